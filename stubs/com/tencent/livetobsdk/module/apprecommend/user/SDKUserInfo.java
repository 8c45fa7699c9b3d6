package com.tencent.livetobsdk.module.apprecommend.user;

// Stand-in for the live SDK's class SDKUserInfo (not in the first commit).
public class SDKUserInfo {
    public java.lang.Object/*?*/ getPf() { return null; }
    public String getAppID() { return null; }
    public java.lang.String getUserID() { return null; }
    public java.lang.String getUserToken() { return null; }
    public static enum Platform {
        QQ, WX
    }
}
