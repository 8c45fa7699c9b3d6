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
    public static class AppState {
        public java.lang.Object/*?*/ CANCEL;
        public java.lang.Object/*?*/ DOWNLOAD;
        public java.lang.Object/*?*/ START;
        public java.lang.Object/*?*/ INSTALLED;
        public java.lang.Object/*?*/ QUEUING;
        public java.lang.Object/*?*/ DOWNLOADING;
        public java.lang.Object/*?*/ PAUSED;
        public java.lang.Object/*?*/ DOWNLOADED;
        public java.lang.Object/*?*/ FAIL;
        public java.lang.Object/*?*/ ILLEGAL;
        public java.lang.Object/*?*/ CLOSEH5;
    }
}
