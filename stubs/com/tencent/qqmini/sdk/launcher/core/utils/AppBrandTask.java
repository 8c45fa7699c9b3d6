// Stand-in for the mini-program SDK's task runner: posts to the main thread.
package com.tencent.qqmini.sdk.launcher.core.utils;

import android.os.Handler;
import android.os.Looper;

public class AppBrandTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public static void runTaskOnUiThread(Runnable r) { MAIN.post(r); }
}
