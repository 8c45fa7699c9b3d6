package com.tencent.livetobsdk.utils;

// Stand-in for the live SDK's class ExternalStorage (not in the first commit).
public class ExternalStorage {
    public static java.util.List<String> getExternalSDCardPaths() { java.util.List<String> l = new java.util.ArrayList<>(); if (isAvailable()) l.add(android.os.Environment.getExternalStorageDirectory().getPath()); return l; }
    public static long getAvailableExternalSdCardSize() { android.os.StatFs s = new android.os.StatFs(android.os.Environment.getExternalStorageDirectory().getPath()); return s.getAvailableBytes(); }
    public static long getTotalExternalSdCardSize() { android.os.StatFs s = new android.os.StatFs(android.os.Environment.getExternalStorageDirectory().getPath()); return s.getTotalBytes(); }
    public static boolean isAvailable() { return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState()); }
}
