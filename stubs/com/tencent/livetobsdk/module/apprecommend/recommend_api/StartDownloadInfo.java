package com.tencent.livetobsdk.module.apprecommend.recommend_api;

// Stand-in for the live SDK's class StartDownloadInfo (not in the first commit).
public class StartDownloadInfo {
    public java.lang.Object/*?*/ uri;
    public java.lang.Object/*?*/ seqid;
    public java.lang.Object/*?*/ method;
    public java.lang.Object/*?*/ callbackFun;
    public java.lang.Object/*?*/ jsb;
    public StartDownloadInfo(android.net.Uri uri, int i, java.lang.String s, java.lang.String s2, java.lang.Object jsBridge) {}
}
