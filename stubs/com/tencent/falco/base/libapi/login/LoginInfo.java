package com.tencent.falco.base.libapi.login;

// Stand-in for the live SDK's class LoginInfo (not in the first commit).
public class LoginInfo {
    public java.lang.Object/*?*/ loginType;
    public java.lang.Object/*?*/ uid;
    public java.lang.Object/*?*/ a2;
    public java.lang.Object/*?*/ tinyid;
    public java.lang.Object/*?*/ access_token;
    public java.lang.Object/*?*/ openId;
}
