package com.tencent.ilivesdk.linkmicbizserviceinterface;

// Stand-in for the live SDK's linked user: who, in which room, since when and with what media.
public class LinkMicUserNative {
    public long uid;
    public long startLinkTime;
    public long roomid;
    public int userType;
    public int muteType;
    public int mediaType;
}
