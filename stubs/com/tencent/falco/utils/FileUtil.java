package com.tencent.falco.utils;

// Stand-in for the live SDK's class FileUtil (not in the first commit).
public class FileUtil {
    public static void createFile(java.lang.String s) {}
    public static void deleteFile(java.lang.String s) {}
    public static boolean exists(java.lang.String s) { return false; }
}
