package com.tencent.falco.base.downloader.core;

// Stand-in for the live SDK's class HalleyHelper (not in the first commit).
public class HalleyHelper {
    public static java.lang.Object/*?*/ getParam() { return null; }
    public static void init(android.content.Context context, int i) {}
}
