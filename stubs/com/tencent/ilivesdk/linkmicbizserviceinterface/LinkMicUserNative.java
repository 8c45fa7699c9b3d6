package com.tencent.ilivesdk.linkmicbizserviceinterface;

// Stand-in for the live SDK's class LinkMicUserNative (not in the first commit).
public class LinkMicUserNative {
    public int uid;
    public long startLinkTime;
    public Object roomid;
    public Object userType;
    public Object muteType;
    public Object mediaType;
}
