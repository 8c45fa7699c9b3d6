package com.tencent.falco.base.downloader.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.falco.base.downloader.utils.NetworkUtil;

// Stand-in for the live SDK's connectivity receiver: tells the listener 100 when the network is gone, else 0.
public class NetworkReceiver extends BroadcastReceiver {
    private INetworkListener listener;

    public void setListener(INetworkListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onNetWorkStateChanged(NetworkUtil.isNetworkConnected(context) ? 0 : 100);
        }
    }
}
