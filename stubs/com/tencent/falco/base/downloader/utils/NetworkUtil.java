package com.tencent.falco.base.downloader.utils;

// Stand-in for the live SDK's class NetworkUtil (not in the first commit).
public class NetworkUtil {
    public static boolean isNetworkConnected(android.content.Context context) { return false; }
    public static boolean isWiFi() { return false; }
    public static void init(android.content.Context context) {}
}
