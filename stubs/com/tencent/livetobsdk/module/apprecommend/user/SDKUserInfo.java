package com.tencent.livetobsdk.module.apprecommend.user;

// Stand-in for the live SDK's class SDKUserInfo (not in the first commit).
public class SDKUserInfo {
    public boolean getPf() { return false; }
    public static java.lang.Object/*?*/ Platform;
    public String getAppID() { return null; }
    public java.lang.Object/*?*/ getUserID() { return null; }
    public java.lang.Object/*?*/ getUserToken() { return null; }
}
