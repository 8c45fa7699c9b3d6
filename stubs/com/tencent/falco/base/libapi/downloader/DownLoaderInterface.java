package com.tencent.falco.base.libapi.downloader;

// Stand-in for the live SDK's interface DownLoaderInterface (not in the first commit).
public interface DownLoaderInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    public interface DownLoaderComponentAdapter {
        com.tencent.falco.base.libapi.log.LogInterface getLog();
        int getAppId();
        boolean isLite();
    }
    void init(DownLoaderComponentAdapter adapter);
    void start(String url, String filePath, int priority, int maxSpeedLimit, com.tencent.falco.base.libapi.downloader.IDownLoaderListener downLoaderListener);
    void resume(String url);
    void pause(String url);
    void cancel(String url);
    int getDownloaderState(String downLoadUrl);
}
