// Stand-in for the mini-program SDK's entry: it keeps the context; there is no mini-program runtime, so a link opens nothing.
package com.tencent.qqmini.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tencent.qqmini.sdk.launcher.AppLoaderFactory;

public class MiniSDK {
    public static void init(Context context) { AppLoaderFactory.g().init(context); }

    public static void startMiniAppByLink(Activity activity, String link, int scene) {
        Log.w("MiniSDK", "no mini-program runtime: not opening " + link);
    }
}
