package com.tencent.livetobsdk.module.apprecommend.recommend_api;

// Stand-in for the live SDK's class APPQueryDownloadCallBack (not in the first commit).
public class APPQueryDownloadCallBack {
    public void onFail(int i, java.lang.String s) {}
    public void onSuccess(long l, java.lang.Object o, java.lang.String s, java.lang.Object o2, java.lang.Object o3) {}
}
