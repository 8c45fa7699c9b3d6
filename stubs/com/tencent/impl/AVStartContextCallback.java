package com.tencent.impl;

// Stand-in for the live SDK's interface AVStartContextCallback (not in the first commit).
public interface AVStartContextCallback {
    void onSuccess();
}
