package com.tencent.ilivesdk.linkmicbizserviceinterface;

// Stand-in for the live SDK's class LinkMicUserStatus (not in the first commit).
public class LinkMicUserStatus {
    public static final com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicUserStatus PAUSE = null;
    public static final com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicUserStatus OTHER = null;
}
