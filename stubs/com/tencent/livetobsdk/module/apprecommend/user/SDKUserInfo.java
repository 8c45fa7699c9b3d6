package com.tencent.livetobsdk.module.apprecommend.user;

// Stand-in for the live SDK's class SDKUserInfo (not in the first commit).
public class SDKUserInfo {
    public Platform getPf() { return null; }
    public String getAppID() { return null; }
    public String getUserID() { return null; }
    public String getUserToken() { return null; }
    public static enum Platform {
        QQ, WX
    }
}
