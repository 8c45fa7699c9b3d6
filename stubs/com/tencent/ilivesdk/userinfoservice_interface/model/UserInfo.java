package com.tencent.ilivesdk.userinfoservice_interface.model;

// Stand-in for the live SDK's class UserInfo (not in the first commit).
public class UserInfo {
    public java.lang.String nick;
    public java.lang.String headUrl;
    public long uid;
    public java.lang.String businessUid;
    public java.lang.Object/*?*/ clientType;
}
