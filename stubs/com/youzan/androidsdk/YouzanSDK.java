// Stand-in for the shop SDK: keeps its init state and the synced token; logout drops the token.
package com.youzan.androidsdk;

import android.content.Context;

public class YouzanSDK {
    private static boolean ready;
    private static YouzanToken token;

    public static void init(Context context, String clientId, Object adapter) { ready = true; }
    public static boolean isReady() { return ready; }
    public static void sync(Context context, YouzanToken t) { token = t; }
    public static void userLogout(Context context) { token = null; }
    public static YouzanToken getToken() { return token; }
}
