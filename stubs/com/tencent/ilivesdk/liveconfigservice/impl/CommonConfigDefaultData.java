package com.tencent.ilivesdk.liveconfigservice.impl;

import java.util.concurrent.ConcurrentHashMap;

// Stand-in for the live SDK's built-in default config values; the SDK's defaults are not known, so there are none.
public class CommonConfigDefaultData {
    public static ConcurrentHashMap<String, String> getData(int clientType, boolean isTestEnv) {
        return new ConcurrentHashMap<>();
    }
}
