package com.tencent.ilivesdk.liveconfigservice.impl;

import android.content.Context;

import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceAdapter;

/**
 * The config service's shared state, set while a ConfigCenter is alive (the live SDK's class, kept beside
 * ConfigCenter because it points at it).
 */
public class Constant {
    public static LiveConfigServiceAdapter adapter;
    public static Context context;
    public static ConfigCenter configCenter;
}
