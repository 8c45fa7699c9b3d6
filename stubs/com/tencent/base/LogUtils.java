package com.tencent.base;

// Stand-in for the live SDK's class LogUtils (not in the first commit).
public class LogUtils {
    public static com.tencent.falco.base.libapi.log.LogInterface getLogger() { return null; }
    public static void setLogger(Object simpleLogTransfer) {}
}
