package com.tencent.ilive.opensdk.reporterinterface;

// Stand-in for the live SDK's interface SimpleCoreDownloadCallback (not in the first commit).
public interface SimpleCoreDownloadCallback {
    void onFail(int i);
    void onProgress(long l, long l2, int i);
    void onSuccess(java.io.File file);
}
