package com.tencent.ilive.opensdk.callbacks;

// Stand-in for the live SDK's interface RtcInitCallback (not in the first commit).
public interface RtcInitCallback {
    void onInitCompleted();
}
