package com.tencent.livetobsdk.utils;

// Stand-in for the live SDK's class Closer (not in the first commit).
public class Closer {
    public static void close(java.io.Closeable c) { try { if (c != null) c.close(); } catch (java.io.IOException ignored) { } }
}
