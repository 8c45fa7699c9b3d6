package com.tencent.livetobsdk.utils;

// Stand-in for the live SDK's class FileUtil (not in the first commit).
public class FileUtil {
    public static boolean isSDCardExistAndCanWrite() { return false; }
    public static boolean isSDCardExistAndCanRead() { return false; }
    public static String getCommonRootDir(android.content.Context context) { return null; }
    public static String read(String s) { return null; }
}
