package com.tencent.ilivesdk.avpreloadservice;

import android.util.Log;

// Stand-in for the live SDK's preload log: writes to the Android log.
public class AVPreloadLog {
    public static void d(String tag, String msg) { Log.d(tag, msg); }
    public static void i(String tag, String msg) { Log.i(tag, msg); }
    public static void e(String tag, String msg) { Log.e(tag, msg); }
}
