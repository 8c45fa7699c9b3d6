package com.tencent.falco.utils;

// Stand-in for the live SDK's class SPUtil (not in the first commit).
public class SPUtil {
    public boolean getBoolean(String s, boolean b) { return false; }
    public void putBoolean(String s, boolean b) {}
    public int getInt(String s, int i) { return 0; }
    public void putInt(String s, int i) {}
    public static com.tencent.falco.utils.SPUtil get(Object devOptionActivity, String s) { return null; }
    public long getLong(String s, long l) { return 0; }
    public void putLong(String s, long l) {}
}
