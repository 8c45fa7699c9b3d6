package com.tencent.ilive.beautyfilter.resloader;

// Stand-in for the live SDK's interface ResLoadListener (not in the first commit).
public interface ResLoadListener {
    void onSuccess();
    void onFail();
}
