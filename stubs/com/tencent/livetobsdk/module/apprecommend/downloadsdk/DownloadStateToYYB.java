package com.tencent.livetobsdk.module.apprecommend.downloadsdk;

// Stand-in for the live SDK's class DownloadStateToYYB (not in the first commit).
public class DownloadStateToYYB {
    public String packageName;
    public AppState appstat;
    public int downPercent;
    public long downloadedFileSize;
    public long fileSize;
    public Object sllFileSize;
    public Object speed;
    public static enum AppState {
        CANCEL, DOWNLOAD, START, INSTALLED, QUEUING, DOWNLOADING, PAUSED, DOWNLOADED, FAIL, ILLEGAL, CLOSEH5, START_FAIL_NOWiFi
    }
}
