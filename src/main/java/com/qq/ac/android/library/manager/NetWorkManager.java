/*
 * Tracks the device's current network class as a static code from 0 to 6 and tells registered
 * listeners when a connectivity broadcast arrives. getInstance lazily builds the single instance,
 * whose constructor computes the first code and registers one receiver for connectivity and
 * battery broadcasts on the application. refreshNetworkType reads the active NetworkInfo and maps
 * it through resolveNetworkType; the receiver calls it and then decides whether to notify. Battery
 * broadcasts only forward the charge level to DeviceManager. destroy unregisters the receiver and
 * clears the singleton, so the next getInstance registers again.
 */
package com.qq.ac.android.library.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetWorkManager {
    public static NetWorkManager instance;

    /**
     * Guards register so that one instance adds its receiver only once.
     */
    public boolean registered = false;
    /**
     * A copy-on-write list lets listeners add or remove themselves during notifyNetWorkChange
     * without a ConcurrentModificationException; each loop walks a snapshot.
     */
    public CopyOnWriteArrayList<OnNetWorkChangeListener> listeners = new CopyOnWriteArrayList<OnNetWorkChangeListener>();
    // 0 无网络，1 2G，2 3G，3 4G，4 5G，5 WIFI，6 其他
    public static int networkType = 0;
    public ConnectivityManager connectivityManager;

    public static boolean isWifi = false;

    public interface OnNetWorkChangeListener {
        void netWorkChange(int type);
    }

    private NetWorkManager() {
        // Registering here means the first getInstance call already queries the network and
        // installs the receiver.
        register();
    }

    public static synchronized NetWorkManager getInstance() {
        if (instance == null) {
            instance = new NetWorkManager();
        }
        return instance;
    }

    public void addListener(OnNetWorkChangeListener listener) {
        // The contains check, which uses equals, stops a listener from being added twice and so
        // from being called twice per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void destroy() {
        registered = false;
        // Without an application instance, the receiver is neither unregistered nor cleared, but
        // the flag and the singleton are still reset.
        if (ComicApplication.getInstance() != null) {
            ComicApplication.getInstance().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        instance = null;
    }

    public boolean isMobileDataEnabled() {
        try {
            boolean mobileDataEnabled = false; // Assume disabled
            TelephonyManager telephonyService = (TelephonyManager) ComicApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // Calls TelephonyManager's getDataEnabled by reflection; any exception, such as the
            // method being absent or access being denied, makes the result false.
            Method getMobileDataEnabledMethod = telephonyService.getClass().getDeclaredMethod("getDataEnabled");
            if (null != getMobileDataEnabledMethod) {
                mobileDataEnabled = (Boolean) getMobileDataEnabledMethod.invoke(telephonyService);
                LogUtil.debugWithTag("NetWorkManager", "getMobileDataEnable mobileDataEnabled = " + mobileDataEnabled);
            }
            return mobileDataEnabled;
        } catch (Exception ex) {
            LogUtil.debugWithTag("NetWorkManager", "Error getting mobile data state" + ex.getMessage());
            return false;
        }
    }

    public int refreshNetworkType() {
        // Reset to 0 first, so that no active network reports 0, disconnected, and isWifi below
        // turns false.
        networkType = 0;
        ConnectivityManager connectMgr = (ConnectivityManager) ComicApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();

        if (mNetworkInfo != null) {
            networkType = resolveNetworkType(mNetworkInfo);
        }
        isWifi = networkType == 5;

        return networkType;
    }

    /**
     * Maps the connection type and, for mobile, its subtype to the codes: NR gives 4, LTE 3, the
     * 3G group 2, the 2G group 1 and any Wi-Fi 5. An unknown mobile subtype, or a type that is
     * neither mobile nor Wi-Fi such as Ethernet, gives 6, and a null input gives 0.
     */
    public final int resolveNetworkType(NetworkInfo activeInfo) {
        networkType = 0;
        if (activeInfo == null) {
            isWifi = false;
            return networkType;
        }
        int subType = activeInfo.getSubtype();
        switch (activeInfo.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_NR:
                        // 5G
                        networkType = 4;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        // 4G
                        networkType = 3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        // 3G
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        // The 3G label above sits in the middle of the group: every constant from
                        // UMTS down to HSPAP falls through to 2.
                        networkType = 2;
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        // 2G
                        networkType = 1;
                        break;
                    default:
                        networkType = 6;
                        break;
                }
                break;
            case ConnectivityManager.TYPE_WIFI:
                networkType = 5;
                break;
            default:
                networkType = 6;
                break;
        }
        isWifi = networkType == 5;
        return networkType;
    }

    public int getNetworkType() {
        return networkType;
    }

    /**
     * Codes 0 and 6 both give an empty string; only 1 to 5 map to a string resource.
     */
    public String getNetworkTypeName() {
        String netName = "";
        if (networkType == 6) {
        } else if (networkType == 5) {
            netName = ComicApplication.getInstance().getString(R.string.network_wifi);
        } else if (networkType == 1) {
            netName = ComicApplication.getInstance().getString(R.string.network_2g);
        } else if (networkType == 2) {
            netName = ComicApplication.getInstance().getString(R.string.network_3g);
        } else if (networkType == 3) {
            netName = ComicApplication.getInstance().getString(R.string.network_4g);
        } else if (networkType == 4) {
            netName = ComicApplication.getInstance().getString(R.string.network_5g);
        }
        return netName;
    }

    public void register() {
        if (registered) {
            return;
        }
        registered = true;
        // The code is computed before the receiver is registered, so queries made before the first
        // broadcast already see a real value.
        refreshNetworkType();
        if (networkType == 5) {
            isWifi = true;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Battery changes share the receiver; because ACTION_BATTERY_CHANGED is a sticky
        // broadcast, the receiver gets the latest battery state right after registering.
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        ComicApplication.getInstance().registerReceiver(networkReceiver, filter);

    }

    public void register(OnNetWorkChangeListener listener) {
        register();
        addListener(listener);
    }

    public boolean isLowSpeedNetwork() {
        // Only 2G and 3G count as slow; 4G, 5G, Wi-Fi and the other code 6 do not.
        return networkType == 1 || networkType == 2;
    }

    public boolean isConnectedMobile() {
        // Any connection that is not Wi-Fi counts, so code 6, for example Ethernet, is treated as
        // mobile here.
        return isNetworkConnected() && !isWifi();
    }

    public boolean isNetworkConnected() {
        // Registers on first use; the answer is the code from the last refresh, not a fresh system
        // query.
        if (!registered) {
            register();
        }
        return networkType != 0;

    }

    public boolean isWifi() {
        return isWifi;
    }

    public void init() { register(); }
    public void release() { destroy(); }
    public boolean isNetworkAvailable() { return isNetworkConnected(); }
    public boolean isNetWorkAvailable() { return isNetworkConnected(); }
    public boolean networkAvailable() { return isNetworkConnected(); }
    public boolean isConnected() { return isNetworkConnected(); }
    public boolean net() { return isNetworkConnected(); }
    public boolean isMobileNetwork() { return isConnectedMobile(); }
    public boolean isWifiConnected() { return isWifi(); }
    public boolean isWifiNetWork() { return isWifi(); }
    public int getNetworkState() { return getNetworkType(); }
    public int getNetWorkType() { return getNetworkType(); }
    public int getNetType() { return getNetworkType(); }
    public void addNetWorkChangeListener(OnNetWorkChangeListener listener) { addListener(listener); }
    public void addOnNetWorkChangeListener(OnNetWorkChangeListener listener) { addListener(listener); }
    public void removeNetWorkChangeListener(OnNetWorkChangeListener listener) { removeListener(listener); }
    public void removeOnNetWorkChangeListener(OnNetWorkChangeListener listener) { removeListener(listener); }

    public void notifyNetWorkChange(int type) {
        LogUtil.debugWithTag("NetWorkManager", "onReceive netstat NetWorkChange type = " + type);
        // Each listener is called in the order it was added, on the thread that delivers the
        // broadcast.
        if (listeners != null && listeners.size() > 0) {
            for (OnNetWorkChangeListener listener : listeners) {
                listener.netWorkChange(type);
            }
        }
    }

    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo info = null;
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivityManager.getActiveNetworkInfo();
                Bundle bundle = intent.getExtras();
                NetworkInfo netInfo = (NetworkInfo) bundle.get(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    LogUtil.debugWithTag("NetWorkManager", "onReceive netstat = " + networkType + "\n info isAvailable = " + info.isAvailable() + "\n info state = " + info.getState() + "\n info type = " + info.getType()
                            + "\n info typeName = " + info.getTypeName() + "\n info isConnectedOrConnecting = " + info.isConnectedOrConnecting() + "\n info isConnected = " + info.isConnected() + "\n");
                } else {
                    LogUtil.debugWithTag("NetWorkManager", "onReceive netstat info == null");
                }
                // Refreshing before any notify means listeners receive the new code, not the old
                // one.
                int netType = refreshNetworkType();
                if (netInfo != null) {
                    LogUtil.debugWithTag("NetWorkManager", "onReceive netstat = " + netType + "\n netInfo isAvailable = " + netInfo.isAvailable() + "\n netInfo state = " + netInfo.getState() + "\n netInfo type = " + netInfo.getType()
                            + "\n netInfo typeName = " + netInfo.getTypeName() + "\n netInfo isConnectedOrConnecting = " + netInfo.isConnectedOrConnecting() + "\n netInfo isConnected = " + netInfo.isConnected() + "\n");
                } else {
                    LogUtil.debugWithTag("NetWorkManager", "onReceive netstat netInfo == null");
                }
                // With an available active network, a Wi-Fi network notifies only when its state
                // matches the broadcast's own NetworkInfo, and any other type always notifies.
                // With none available, listeners hear of it only when mobile data reads as
                // disabled or unreadable; if it reads as enabled, the drop to 0 is stored but not
                // announced.
                if (info != null && info.isAvailable()) {
                    if ("WIFI".equals(info.getTypeName())) {
                        if (info.getState() == netInfo.getState()) {
                            notifyNetWorkChange(networkType);
                        }
                    } else {
                        notifyNetWorkChange(networkType);
                    }
                } else {
                    if (isMobileDataEnabled()) {

                    } else {
                        notifyNetWorkChange(networkType);
                    }
                }

            } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                //当前剩余电量
                int level = intent.getIntExtra("level", 0);
                DeviceManager.getInstance().onScreenChanged(level);
            }
        }
    };

    public void removeListener(OnNetWorkChangeListener listener) {
        listeners.remove(listener);
    }

}
