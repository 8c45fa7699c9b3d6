// Stand-in for the log SDK's profile.
package com.tencent.mtt.log.access;

public class LogSdkProfile {
    boolean reserveUploadedLogs;
    long logDirCapacity = 100L * 1024 * 1024;

    public void reserveUploadedLogs(boolean reserve) { reserveUploadedLogs = reserve; }
    public void setLogDirCapacity(long bytes) { logDirCapacity = bytes; }
}
