package com.tencent.livetobsdk.utils;

// Stand-in for the live SDK's class FileUtil (not in the first commit).
public class FileUtil {
    public static boolean isSDCardExistAndCanWrite() { return false; }
    public static boolean isSDCardExistAndCanRead() { return false; }
    public static String getCommonRootDir(android.content.Context context) { return null; }
    public static String read(String s) {
        try { return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(s)), java.nio.charset.StandardCharsets.UTF_8); }
        catch (Exception e) { return null; }
    }
    public static boolean write(String path, String text) {
        try { java.nio.file.Files.write(java.nio.file.Paths.get(path), text.getBytes(java.nio.charset.StandardCharsets.UTF_8)); return true; }
        catch (Exception e) { return false; }
    }
}
