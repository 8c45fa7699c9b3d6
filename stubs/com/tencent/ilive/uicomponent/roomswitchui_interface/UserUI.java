package com.tencent.ilive.uicomponent.roomswitchui_interface;

// Stand-in for the live SDK's class UserUI (not in the first commit).
public class UserUI {
    public long uin;
    public String businessUid;
    public int clientType;
    public int initialClientType;
    public java.lang.Object/*?*/ isrank;
    public java.lang.String faceUrl;
    public java.lang.String version;
    public long tinyid;
    public java.lang.Object/*?*/ nickName;
    public java.lang.Object/*?*/ enterTime;
    public java.lang.Object/*?*/ businessData;
    public java.lang.Object/*?*/ logoFullUrl;
    public java.lang.Object/*?*/ isactioned;
}
