package com.tencent.falco.base.libapi.network;

// Stand-in for the live SDK's interface NetworkStateInterface (not in the first commit).
public interface NetworkStateInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    void init(com.tencent.falco.base.libapi.network.NetworkStateAdapter networkStateAdapter);
}
