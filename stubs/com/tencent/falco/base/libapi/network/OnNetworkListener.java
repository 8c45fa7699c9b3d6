package com.tencent.falco.base.libapi.network;

// Stand-in for the live SDK's interface OnNetworkListener (not in the first commit).
public interface OnNetworkListener {
    void onNetWorkChange(boolean closed, boolean isWifi);
}
