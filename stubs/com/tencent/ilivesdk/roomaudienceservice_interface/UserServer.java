package com.tencent.ilivesdk.roomaudienceservice_interface;

// Stand-in for the live SDK's class UserServer (not in the first commit).
public class UserServer {
    public long uin;
    public String faceUrl;
    public String version;
    public long tinyid;
    public int clientType;
    public Object nickName;
    public Object enterTime;
    public Object businessData;
    public Object logoFullUrl;
    public String businessUid;
    public int initialClientType;
}
