package com.tencent.livetobsdk.utils;

// Stand-in for the live SDK's class TextUtil (not in the first commit).
public class TextUtil {
    public static int parseIntValue(String s) { return 0; }
}
