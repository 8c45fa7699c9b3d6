package com.tencent.falco.base.downloader.core;

// Stand-in for the live SDK's class NetworkReceiver (not in the first commit).
public class NetworkReceiver {
    public void setListener(java.lang.Object downLoadServiceCenter) {}
    public void removeListener() {}
}
