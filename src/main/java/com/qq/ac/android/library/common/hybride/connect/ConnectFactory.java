/*
 * Hands out one connect object per hybrid type. It creates a WeexConnect or H5Connect on first
 * request and caches it in a shared static map, so later calls get the same object.
 */
package com.qq.ac.android.library.common.hybride.connect;

import com.qq.ac.android.library.common.hybride.base.EHybridType;

import java.util.HashMap;

/**
 * @description:  工厂类
 */
public final class ConnectFactory {

    public static final ConnectFactory instance = new ConnectFactory();

    /**
     * Static and shared by every caller, keyed by type. An entry is added only the first time its
     * type is requested.
     */
    public static HashMap<EHybridType, IConnectInterface<Object>> connectors  = new HashMap<>();

    /**
     * The type must not be null, because switching on a null enum throws. Types other than WEEX
     * and WEB get null, and nothing is cached for them.
     */
    public final <T> IConnectInterface<T> getConnect(EHybridType type) {
        IConnectInterface connect = connectors.get(type);
        switch (type) {
            case WEEX:
                if (connect == null) {
                    connect = new WeexConnect();
                    connectors.put(type, connect);
                }
                return connect;
            case WEB:
                if (connect == null) {
                    connect = new H5Connect();
                    connectors.put(type, connect);
                }
                return connect;
            default:
                return null;
        }
    }

    private ConnectFactory() {
    }
}
