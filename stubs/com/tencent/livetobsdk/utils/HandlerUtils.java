package com.tencent.livetobsdk.utils;

// Stand-in for the live SDK's class HandlerUtils (not in the first commit).
public class HandlerUtils {
    public static Object getMainHandler() { return null; }
    public static Object getHandler(String s) { return null; }
}
