package com.tencent.livetobsdk.utils;

// Stand-in for the live SDK's class ApkUtils (not in the first commit).
public class ApkUtils {
    public static String readChannelId(java.io.File file) { return null; }
}
