package com.tencent.falco.base.libapi.channel;

// Stand-in for the live SDK's interface ChannelCallback (not in the first commit).
public interface ChannelCallback {
    void onRecv(byte[] data);
    void onError(boolean isTimeout, int errorCode, String msg);
}
