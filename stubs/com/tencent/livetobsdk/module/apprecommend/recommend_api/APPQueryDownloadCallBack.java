package com.tencent.livetobsdk.module.apprecommend.recommend_api;

// Stand-in for the live SDK's class APPQueryDownloadCallBack (not in the first commit).
public class APPQueryDownloadCallBack {
    public void onFail(int i, String s) {}
    public void onSuccess(long l, Object o, String s, Object o2, Object o3) {}
}
