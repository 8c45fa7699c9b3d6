package com.tencent.falco.base.libapi.qqsdk;

// Stand-in for the live SDK's class QQLoginInfo (not in the first commit).
public class QQLoginInfo {
    public java.lang.Object/*?*/ rawUserInfoObject;
    public java.lang.String headUrl;
    public java.lang.Object/*?*/ name;
    public java.lang.Object/*?*/ gender;
    public String openID;
    public String accessToken;
    public String expireIn;
}
