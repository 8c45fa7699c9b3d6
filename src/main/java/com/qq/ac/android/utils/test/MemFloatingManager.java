package com.qq.ac.android.utils.test;

import android.content.Context;

/**
 * Holds the application context that the memory floating window (a debug tool) works with.
 */
public final class MemFloatingManager {
    public static Context context;

    public static void init(Context context) {
        MemFloatingManager.context = context.getApplicationContext();
    }
}
