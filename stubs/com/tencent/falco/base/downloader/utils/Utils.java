package com.tencent.falco.base.downloader.utils;

// Stand-in for the live SDK's class Utils (not in the first commit).
public class Utils {
    public static java.lang.CharSequence getProcesses(android.content.Context context) { return null; }
    public static String getRootDir(android.content.Context context) { return null; }
    public static boolean moveFile(java.lang.String s, java.lang.String s2) { return false; }
}
