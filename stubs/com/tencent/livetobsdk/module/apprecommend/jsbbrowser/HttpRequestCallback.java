package com.tencent.livetobsdk.module.apprecommend.jsbbrowser;

// Stand-in for the live SDK's interface HttpRequestCallback (not in the first commit).
public interface HttpRequestCallback {
    default void onRequestFinished(java.lang.Object responseData) {}
    void onRequestFinished(com.tencent.livetobsdk.utils.HttpUtils.ResponseData data);
}
