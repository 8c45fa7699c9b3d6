package com.tencent.livetobsdk.utils;

// Stand-in for the live SDK's class ExternalStorage (not in the first commit).
public class ExternalStorage {
    public static java.util.List getExternalSDCardPaths() { return null; }
    public static java.lang.Object/*?*/ getAvailableExternalSdCardSize() { return null; }
    public static java.lang.Object/*?*/ getTotalExternalSdCardSize() { return null; }
    public static boolean isAvailable() { return false; }
}
