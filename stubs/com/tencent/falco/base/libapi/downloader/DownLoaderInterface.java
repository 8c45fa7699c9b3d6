package com.tencent.falco.base.libapi.downloader;

// Stand-in for the live SDK's interface DownLoaderInterface (not in the first commit).
public interface DownLoaderInterface {
    public interface DownLoaderComponentAdapter {
        com.tencent.falco.base.libapi.log.LogInterface getLog();
        int getAppId();
        boolean isLite();
    }
    void clearEventOutput();
    void onCreate(android.content.Context context);
    void onDestroy();
    void init(DownLoaderComponentAdapter adapter);
    void start(String url, String filePath, int priority, int maxSpeedLimit, com.tencent.falco.base.libapi.downloader.IDownLoaderListener downLoaderListener);
    void resume(String url);
    void pause(String url);
    void cancel(String url);
    int getDownloaderState(String downLoadUrl);
    void onResponse(com.tencent.falco.base.downloader.service.aidl.DownLoadInfo downLoadInfo);
    java.lang.Object/*?*/ DownloaderTaskPriority = null;
    java.lang.Object/*?*/ HalleyAgent = null;
}
