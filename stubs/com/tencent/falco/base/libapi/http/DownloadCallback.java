package com.tencent.falco.base.libapi.http;

// Stand-in for the live SDK's interface DownloadCallback (not in the first commit).
public interface DownloadCallback {
    void onFail(int i);
    void onProgress(long l, long l1, int i);
    void onSuccess(java.io.File file);
}
