package com.tencent.falco.base.downloader.utils;

// Stand-in for the live SDK's class LogUtil (not in the first commit).
public class LogUtil {
    public static void printException(java.lang.Exception exception) {}
    public static void e(java.lang.String s, java.lang.String s2) {}
    public static java.lang.Object/*?*/ logImpl;
    public static void i(java.lang.String s, java.lang.String s2) {}
    public static void printStackTrace(java.lang.Exception exception) {}
    public static void w(java.lang.String s, java.lang.String s2) {}
    public static void d(java.lang.String s, java.lang.String s2) {}
}
