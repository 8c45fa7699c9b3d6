package com.tencent.ilive.sharecomponent_interface;

// Stand-in for the live SDK's class ShareUtils (not in the first commit).
public class ShareUtils {
    public static Object getShareWords(String s) { return null; }
}
