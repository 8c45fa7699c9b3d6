package com.tencent.livetobsdk.utils;

// Stand-in for the live SDK's class APKListUtils (not in the first commit).
public class APKListUtils {
    public APKListUtils(android.content.Context context) {}
    public com.tencent.livetobsdk.module.apprecommend.jsbbrowser.LocalApkInfo getLocalApkInfo(String s) { return null; }
    public static java.util.List getForgroundPkgName(android.content.Context context) { return null; }
    public void getLocalApkInfos(android.content.Context context) {}
}
