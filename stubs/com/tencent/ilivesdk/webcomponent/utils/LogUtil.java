package com.tencent.ilivesdk.webcomponent.utils;

// Stand-in for the live SDK's class LogUtil (not in the first commit).
public class LogUtil {
    public static void e(java.lang.String s, java.lang.String s2) {}
    public static void i(java.lang.String s, java.lang.String s2) {}
}
