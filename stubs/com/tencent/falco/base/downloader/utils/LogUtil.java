package com.tencent.falco.base.downloader.utils;

import android.util.Log;

import com.tencent.falco.base.libapi.log.LogInterface;

// Stand-in for the live SDK's downloader log helper: to the host's logger when set, else android.util.Log.
public class LogUtil {
    public static LogInterface logImpl;

    public static void d(String tag, String msg) {
        if (logImpl != null) logImpl.d(tag, msg); else Log.d(tag, msg);
    }

    public static void debugWithTag(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (logImpl != null) logImpl.i(tag, msg); else Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (logImpl != null) logImpl.w(tag, msg); else Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (logImpl != null) logImpl.e(tag, msg); else Log.e(tag, msg);
    }

    public static void printStackTrace(Exception e) {
        Log.e("Downloader", "", e);
    }

    public static void printException(Exception e) {
        printStackTrace(e);
    }
}
