package com.tencent.livetobsdk.module.apprecommend.recommend_api;

import com.tencent.livetobsdk.module.apprecommend.jsbbrowser.JsBridge;

// Stand-in for the live SDK's class StartDownloadInfo (not in the first commit): the arguments of a
// download start held back for want of WiFi, which DownloadSDK replays once WiFi-only is switched off.
public class StartDownloadInfo {
    public android.net.Uri uri;
    public int seqid;
    public String method;
    public String callbackFun;
    public JsBridge jsb;

    public StartDownloadInfo(android.net.Uri uri, int seqid, String method, String callbackFun, JsBridge jsb) {
        this.uri = uri;
        this.seqid = seqid;
        this.method = method;
        this.callbackFun = callbackFun;
        this.jsb = jsb;
    }
}
