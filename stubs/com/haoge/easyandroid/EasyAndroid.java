// Stand-in for EasyAndroid's entry point: keeps the application context for its tools.
package com.haoge.easyandroid;

import android.content.Context;

public class EasyAndroid {
    private static Context context;

    public static void init(Context ctx) { context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx; }

    public static Context getApplicationContext() {
        if (context == null) throw new IllegalStateException("EasyAndroid.init() was not called");
        return context;
    }
}
