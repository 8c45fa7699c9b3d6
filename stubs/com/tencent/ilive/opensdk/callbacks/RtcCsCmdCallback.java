package com.tencent.ilive.opensdk.callbacks;

// Stand-in for the live SDK's interface RtcCsCmdCallback (not in the first commit).
public interface RtcCsCmdCallback {
    void onSuccess(byte[] byteArray);
    void onError(int i, String s);
}
