package com.tencent.livetobsdk.log;

// Stand-in for the live SDK's class L (not in the first commit).
public class L {
    public static void i(java.lang.String s, java.lang.String s2) {}
    public static void e(java.lang.String s, java.lang.String s2) {}
    public static void d(java.lang.String s, java.lang.String s2) {}
    public static void w(java.lang.String s, java.lang.String s2) {}
}
