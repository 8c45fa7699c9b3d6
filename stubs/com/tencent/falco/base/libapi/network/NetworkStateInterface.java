package com.tencent.falco.base.libapi.network;

// Stand-in for the live SDK's network state service: tells listeners when the connection drops or changes.
public interface NetworkStateInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    void init(NetworkStateAdapter networkStateAdapter);
    void addListener(OnNetworkListener listener);
    void removeListener(OnNetworkListener listener);
}
