package com.tencent.falco.base.libapi.channel;

// Stand-in for the live SDK's interface ChannelCreateCallback (not in the first commit).
public interface ChannelCreateCallback {
    void onSucceed();
}
