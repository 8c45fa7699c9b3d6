package com.tencent.ilive.uicomponent.roomswitchui_interface;

// Stand-in for the live SDK's class UserUI (not in the first commit).
public class UserUI {
    public long uin;
    public String businessUid;
    public int clientType;
    public int initialClientType;
    public boolean isrank;
    public String faceUrl;
    public String version;
    public long tinyid;
    public String nickName;
    public long enterTime;
    public byte[] businessData;
    public String logoFullUrl;
    public boolean isactioned;
}
