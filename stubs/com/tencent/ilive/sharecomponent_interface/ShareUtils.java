package com.tencent.ilive.sharecomponent_interface;

// Stand-in for the live SDK's class ShareUtils (not in the first commit).
public class ShareUtils {
    public static java.lang.Object/*?*/ getShareWords(java.lang.String s) { return null; }
}
