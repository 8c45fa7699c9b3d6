package com.tencent.ilivesdk.webcomponent.utils;

// Stand-in for the live SDK's class LogUtil (not in the first commit).
public class LogUtil {
    public static void e(String s, String s2) {}
    public static void i(String s, String s2) {}
}
