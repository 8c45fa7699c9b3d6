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

    /** Java-serialises obj into the file at path, making its folder; false when that fails. */
    public static boolean writeObj2File(Object obj, String path) {
        java.io.File file = new java.io.File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(new java.io.FileOutputStream(file))) {
            out.writeObject(obj);
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** The object written by writeObj2File, or null when the file is missing or unreadable. */
    public static Object readObjFromFile(String path) {
        try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.FileInputStream(path))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean deleteFile(String path) { return path != null && new java.io.File(path).delete(); }
}
