package com.qq.ac.android.qqmini;

import android.app.Activity;
import android.content.Context;

import com.qq.ac.android.qqmini.util.MiniLog;
import com.tencent.qqmini.sdk.MiniSDK;

/**
 * The app's door to the mini-program runtime: starts it once per process and opens mini programs
 * by their link. Scene 1001 is the default entry scene.
 */
public final class MINIManager {
    private static final String TAG = "MINIManager";
    private static final int DEFAULT_SCENE = 1001;
    private static boolean initialized = false;

    private MINIManager() {
    }

    public static synchronized void init(Context context) {
        if (!initialized) {
            MiniSDK.init(context.getApplicationContext());
            initialized = true;
        }
    }

    public static synchronized void release(Context context) {
        initialized = false;
    }

    public static void openMiniApp(Activity activity, String link) {
        openMiniAppWithLink(activity, link, 0, DEFAULT_SCENE);
    }

    /**
     * type says what link is: 0 a link fetched for an app id, 2 a whole scheme URI.
     */
    public static void openMiniAppWithLink(Activity activity, String link, int type, int scene) {
        init(activity);
        MiniLog.info(TAG, "open type=" + type + " scene=" + scene + " link=" + link);
        MiniSDK.startMiniAppByLink(activity, link, scene);
    }
}
