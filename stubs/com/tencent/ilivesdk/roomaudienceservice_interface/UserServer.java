package com.tencent.ilivesdk.roomaudienceservice_interface;

// Stand-in for the live SDK's class UserServer (not in the first commit).
public class UserServer {
    public long uin;
    public java.lang.String faceUrl;
    public java.lang.String version;
    public long tinyid;
    public int clientType;
    public java.lang.Object/*?*/ nickName;
    public java.lang.Object/*?*/ enterTime;
    public java.lang.Object/*?*/ businessData;
    public java.lang.Object/*?*/ logoFullUrl;
    public String businessUid;
    public int initialClientType;
}
