// Stand-in for the app-store downloader's client listener.
package com.tencent.tmdownloader;

public interface ITMAssistantDownloadClientListener {
    void OnDownloadSDKTaskStateChanged(TMAssistantDownloadClient client, String url, int state, int errorCode, String errorMsg);
    void OnDownloadSDKTaskProgressChanged(TMAssistantDownloadClient client, String url, long receivedBytes, long totalBytes);
    void OnDwonloadSDKServiceInvalid(TMAssistantDownloadClient client);
}
