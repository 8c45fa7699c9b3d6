package com.tencent.falco.utils;

// Stand-in for the live SDK's class FileUtil (not in the first commit).
public class FileUtil {
    public static void createFile(String s) {}
    public static void deleteFile(String s) {}
    public static boolean exists(String s) { return false; }
}
