package com.tencent.okweb.utils;

// Stand-in for the live SDK's class OkWebNetUtil (not in the first commit).
public class OkWebNetUtil {
    public static boolean isNetworkAvailable(android.content.Context context) { return false; }
}
