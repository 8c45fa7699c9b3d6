package com.tencent.falco.utils;

// Stand-in for the live SDK's class AppInfoUtil (not in the first commit).
public class AppInfoUtil {
    public static java.lang.Object/*?*/ getVersionName(android.content.Context context) { return null; }
}
