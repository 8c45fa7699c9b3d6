package com.tencent.falco.base.libapi.qqsdk;

// Stand-in for the live SDK's class QQLoginInfo (not in the first commit).
public class QQLoginInfo {
    public java.lang.Object/*?*/ rawUserInfoObject;
    public java.lang.Object/*?*/ headUrl;
    public java.lang.Object/*?*/ name;
    public java.lang.Object/*?*/ gender;
    public java.lang.Object/*?*/ openID;
    public java.lang.Object/*?*/ accessToken;
    public java.lang.Object/*?*/ expireIn;
}
