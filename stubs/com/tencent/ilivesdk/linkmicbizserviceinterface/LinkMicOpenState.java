package com.tencent.ilivesdk.linkmicbizserviceinterface;

// Stand-in for the live SDK's class LinkMicOpenState (not in the first commit).
public class LinkMicOpenState {
    public static final com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicOpenState UNOPEN = null;
    public static final com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicOpenState OPENING = null;
    public org.json.JSONObject ordinal() { return null; }
}
