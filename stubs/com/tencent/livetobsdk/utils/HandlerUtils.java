package com.tencent.livetobsdk.utils;

// Stand-in for the live SDK's class HandlerUtils (not in the first commit).
public class HandlerUtils {
    public static java.lang.Object/*?*/ getMainHandler() { return null; }
    public static java.lang.Object/*?*/ getHandler(java.lang.String s) { return null; }
}
