package com.tencent.livetobsdk.module.apprecommend.downloadsdk;

// Stand-in for the live SDK's class DownloadStateToYYB (not in the first commit).
public class DownloadStateToYYB {
    public java.lang.Object/*?*/ packageName;
    public java.lang.Object/*?*/ appstat;
    public java.lang.Object/*?*/ downPercent;
    public java.lang.Object/*?*/ downloadedFileSize;
    public int fileSize;
    public java.lang.Object/*?*/ sllFileSize;
    public java.lang.Object/*?*/ speed;
    public static enum AppState {
        CANCEL, DOWNLOAD, START, INSTALLED, QUEUING, DOWNLOADING, PAUSED, DOWNLOADED, FAIL, ILLEGAL, CLOSEH5
    }
}
