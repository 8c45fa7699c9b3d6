package com.tencent.falco.base.libapi.downloader;

// Stand-in for the live SDK's interface IDownLoaderListener (not in the first commit).
public interface IDownLoaderListener {
    void onFail(int i, String s, String s2);
    void onSuccess(String pid, String url);
    void onDownloadStateChanged(int state, String url, String filepath, int errorCode);
    void onNetWorkStateChanged(int status);
    void onProgress(String url, long fileLength, int filePercentage, int filedownloadspeed);
}
