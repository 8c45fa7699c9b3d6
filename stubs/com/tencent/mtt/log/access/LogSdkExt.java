// Stand-in for the log SDK's switch for its own diagnostics.
package com.tencent.mtt.log.access;

public class LogSdkExt {
    static boolean sdkLog;
    public static void enableSdkLog(boolean enable) { sdkLog = enable; }
}
