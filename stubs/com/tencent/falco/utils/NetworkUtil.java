package com.tencent.falco.utils;

// Stand-in for the live SDK's class NetworkUtil (not in the first commit).
public class NetworkUtil {
    public static boolean isNetworkAvailable(android.content.Context context) { return false; }
    public static boolean isWiFi(android.content.Context context) { return false; }
}
