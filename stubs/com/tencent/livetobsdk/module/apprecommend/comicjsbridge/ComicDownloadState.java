package com.tencent.livetobsdk.module.apprecommend.comicjsbridge;

// Stand-in for the live SDK's class ComicDownloadState (not in the first commit).
public class ComicDownloadState {
    public void setDownloadedFileSize(long l) {}
    public int getDownloadedFileSize() { return 0; }
    public void setDownloadPercent(int i) {}
    public void setDownloadStatus(int i) {}
    public void setPackageName(java.lang.String s) {}
    public java.lang.Object/*?*/ getDownloadPercent() { return null; }
    public java.lang.Object/*?*/ getPackageName() { return null; }
    public java.lang.Object/*?*/ getDownloadStatus() { return null; }
    public void setFileSize(long l) {}
}
