package com.tencent.falco.utils;

// Stand-in for the live SDK's class PreloadUtil (not in the first commit).
public class PreloadUtil {
    public static boolean isUseLocalServerPreload() { return false; }
    public static boolean isUseLocalServerPreload(String s, int i) { return false; }
}
