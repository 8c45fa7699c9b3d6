package com.tencent.ilivesdk.network;

// Stand-in for the live SDK's class NetworkService (not in the first commit).
public class NetworkService implements com.tencent.falco.base.libapi.network.NetworkStateInterface {
    @Override
    public void init(com.tencent.falco.base.libapi.network.NetworkStateAdapter networkStateAdapter) {}
    @Override
    public void onDestroy() {}
    @Override
    public void clearEventOutput() {}
    @Override
    public void onCreate(android.content.Context context) {}
}
