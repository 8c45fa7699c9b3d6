package com.tencent.falco.base.libapi.wns;

import android.content.Context;

// Stand-in for the live SDK's WNS channel to the live server: started with the app id and environment, sends
// commands with a callback.
public interface WnsInterface {
    void init(Context context, int wnsAppId, boolean isTestEnv);
    void send(String cmd, byte[] data, int timeoutMs, WnsCallbacker callback);
}
