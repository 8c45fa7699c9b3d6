// Stand-in for the mini-program SDK's loader: holds the environment (the application context) it was given.
package com.tencent.qqmini.sdk.launcher;

import android.content.Context;

public class AppLoaderFactory {
    public static class MiniAppEnv {
        private Context context;
        public Context getContext() { return context; }
    }

    private static final AppLoaderFactory INSTANCE = new AppLoaderFactory();
    private final MiniAppEnv env = new MiniAppEnv();

    public static AppLoaderFactory g() { return INSTANCE; }
    public void init(Context context) { env.context = context.getApplicationContext(); }
    public MiniAppEnv getMiniAppEnv() { return env; }
}
