package com.tencent.ilivesdk.userinfoservice_interface.model;

// Stand-in for the live SDK's class UserInfo (not in the first commit).
public class UserInfo {
    public java.lang.Object/*?*/ nick;
    public java.lang.Object/*?*/ headUrl;
}
