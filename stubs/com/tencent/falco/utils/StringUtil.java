package com.tencent.falco.utils;

// Stand-in for the live SDK's class StringUtil (not in the first commit).
public class StringUtil {
    public static boolean isEmpty(String s) { return false; }
}
