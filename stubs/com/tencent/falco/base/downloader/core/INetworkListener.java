package com.tencent.falco.base.downloader.core;

// Stand-in for the live SDK's network change listener of the download service (100 = no network).
public interface INetworkListener {
    void onNetWorkStateChanged(int status);
}
