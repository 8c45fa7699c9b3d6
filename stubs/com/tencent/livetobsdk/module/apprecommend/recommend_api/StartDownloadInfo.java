package com.tencent.livetobsdk.module.apprecommend.recommend_api;

// Stand-in for the live SDK's class StartDownloadInfo (not in the first commit).
public class StartDownloadInfo {
    public android.net.Uri uri;
    public int seqid;
    public java.lang.String method;
    public java.lang.String callbackFun;
    public java.lang.Object jsb;
    public StartDownloadInfo(android.net.Uri uri, int i, java.lang.String s, java.lang.String s2, java.lang.Object jsBridge) {}
}
