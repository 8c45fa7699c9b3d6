package com.tencent.okweb.utils;

// Stand-in for the live SDK's class OkWebLog (not in the first commit).
public class OkWebLog {
    public static void e(String s, String s2) {}
    public static void i(String s, String s2) {}
}
