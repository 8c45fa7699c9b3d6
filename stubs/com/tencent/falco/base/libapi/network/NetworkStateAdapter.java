package com.tencent.falco.base.libapi.network;

// Stand-in for the live SDK's interface NetworkStateAdapter (not in the first commit).
public interface NetworkStateAdapter {
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
}
