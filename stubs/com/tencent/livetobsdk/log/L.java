package com.tencent.livetobsdk.log;

// Stand-in for the live SDK's class L (not in the first commit).
public class L {
    public static void i(String s, String s2) {}
    public static void e(String s, String s2) {}
    public static void d(String s, String s2) {}
    public static void w(String s, String s2) {}
}
