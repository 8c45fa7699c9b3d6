package com.tencent.ilivesdk.linkmicbizserviceinterface;

// Stand-in for the live SDK's class LinkMicUserNative (not in the first commit).
public class LinkMicUserNative {
    public int uid;
    public long startLinkTime;
    public java.lang.Object/*?*/ roomid;
    public java.lang.Object/*?*/ userType;
    public java.lang.Object/*?*/ muteType;
    public java.lang.Object/*?*/ mediaType;
}
