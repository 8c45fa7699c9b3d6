package com.tencent.falco.utils;

// Stand-in for the live SDK's class AppInfoUtil (not in the first commit).
public class AppInfoUtil {
    public static int getVersionName(android.content.Context context) { return 0; }
}
