package com.tencent.ilivesdk.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.falco.base.libapi.network.NetworkStateAdapter;
import com.tencent.falco.base.libapi.network.NetworkStateInterface;
import com.tencent.falco.base.libapi.network.OnNetworkListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Stand-in for the live SDK's network state service: watches connectivity broadcasts and tells its listeners.
public class NetworkService implements NetworkStateInterface {
    private final List<OnNetworkListener> listeners = new CopyOnWriteArrayList<>();
    private Context context;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            boolean closed = info == null || !info.isConnected();
            boolean wifi = !closed && info.getType() == ConnectivityManager.TYPE_WIFI;
            for (OnNetworkListener l : listeners) l.onNetWorkChange(closed, wifi);
        }
    };

    @Override
    public void init(NetworkStateAdapter adapter) {}

    @Override
    public void addListener(OnNetworkListener listener) { listeners.add(listener); }

    @Override
    public void removeListener(OnNetworkListener listener) { listeners.remove(listener); }

    @Override
    public void onCreate(Context context) {
        this.context = context.getApplicationContext();
        this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        if (context != null) context.unregisterReceiver(receiver);
        context = null;
    }

    @Override
    public void clearEventOutput() { listeners.clear(); }
}
