package com.tencent.ilive.uicomponent.roomswitchui_interface;

// Stand-in for the live SDK's class UserUI (not in the first commit).
public class UserUI {
    public long uin;
    public String businessUid;
    public int clientType;
    public int initialClientType;
    public Object isrank;
    public String faceUrl;
    public String version;
    public long tinyid;
    public Object nickName;
    public Object enterTime;
    public Object businessData;
    public Object logoFullUrl;
    public Object isactioned;
}
