package com.tencent.livetobsdk.module.apprecommend.recommend_api;

// Stand-in for the live SDK's class StartDownloadInfo (not in the first commit).
public class StartDownloadInfo {
    public android.net.Uri uri;
    public int seqid;
    public String method;
    public String callbackFun;
    public Object jsb;
    public StartDownloadInfo(android.net.Uri uri, int i, String s, String s2, Object jsBridge) {}
}
