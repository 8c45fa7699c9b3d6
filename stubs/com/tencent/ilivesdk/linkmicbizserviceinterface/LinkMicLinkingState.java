package com.tencent.ilivesdk.linkmicbizserviceinterface;

// Stand-in for the live SDK's class LinkMicLinkingState (not in the first commit).
public class LinkMicLinkingState {
    public static final com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicLinkingState LINGKING = null;
    public static final com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicLinkingState UNLINKING = null;
}
