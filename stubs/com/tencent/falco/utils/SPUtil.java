package com.tencent.falco.utils;

// Stand-in for the live SDK's class SPUtil (not in the first commit).
public class SPUtil {
    public boolean getBoolean(java.lang.String s, boolean b) { return false; }
    public void putBoolean(java.lang.String s, boolean b) {}
    public int getInt(java.lang.String s, int i) { return 0; }
    public void putInt(java.lang.String s, int i) {}
    public static com.tencent.falco.utils.SPUtil get(java.lang.Object devOptionActivity, java.lang.String s) { return null; }
    public long getLong(java.lang.String s, long l) { return 0; }
    public void putLong(java.lang.String s, long l) {}
}
