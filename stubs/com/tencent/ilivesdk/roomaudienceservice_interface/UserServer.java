package com.tencent.ilivesdk.roomaudienceservice_interface;

// Stand-in for the live SDK's class UserServer (not in the first commit).
public class UserServer {
    public long uin;
    public String faceUrl;
    public String version;
    public long tinyid;
    public int clientType;
    public String nickName;
    public long enterTime;
    public byte[] businessData;
    public String logoFullUrl;
    public String businessUid;
    public int initialClientType;
}
