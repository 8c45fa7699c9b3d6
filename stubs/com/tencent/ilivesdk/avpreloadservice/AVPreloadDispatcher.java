package com.tencent.ilivesdk.avpreloadservice;

// Stand-in for the live SDK's class AVPreloadDispatcher (not in the first commit).
public class AVPreloadDispatcher {
    public static interface Callback<T> {
        void onResponse(boolean result, String returnUrl);
    }
    public AVPreloadDispatcher(com.tencent.falco.base.libapi.http.HttpInterface httpInterface) {}
    public Object setDispatchDomain(String s) { return null; }
    public Object request(String s, com.tencent.ilivesdk.avpreloadservice.AVPreloadDispatcher.Callback callback) { return null; }
}
