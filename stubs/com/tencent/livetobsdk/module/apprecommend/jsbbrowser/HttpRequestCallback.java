package com.tencent.livetobsdk.module.apprecommend.jsbbrowser;

// Stand-in for the live SDK's interface HttpRequestCallback (not in the first commit).
public interface HttpRequestCallback {
    default void onRequestFinished(java.lang.Object responseData) {}
    java.lang.Object/*?*/ GlobalUtil = null;
}
