package com.tencent.ilive.uicomponent.roomswitchui_interface;

// Stand-in for the live SDK's class UserUI (not in the first commit).
public class UserUI {
    public java.lang.Object/*?*/ uin;
    public java.lang.Object/*?*/ businessUid;
    public java.lang.Object/*?*/ clientType;
    public java.lang.Object/*?*/ initialClientType;
    public java.lang.Object/*?*/ isrank;
    public java.lang.Object/*?*/ faceUrl;
    public java.lang.Object/*?*/ version;
    public java.lang.Object/*?*/ tinyid;
    public java.lang.Object/*?*/ nickName;
    public java.lang.Object/*?*/ enterTime;
    public java.lang.Object/*?*/ businessData;
    public java.lang.Object/*?*/ logoFullUrl;
    public java.lang.Object/*?*/ isactioned;
}
