/*
 * Thin wrappers over android.util.Log, one per level. log writes at info level like info, and none
 * of them filter or change the message.
 */
package com.qq.ac.lib.player.controller.util;

import android.util.Log;

/**
 * The player library's log, written to logcat.
 */
public class LogUtils {
    public static void verbose(String tag, String msg) { Log.v(tag, msg); }
    public static void debug(String tag, String msg) { Log.d(tag, msg); }
    public static void info(String tag, String msg) { Log.i(tag, msg); }
    public static void log(String tag, String msg) { Log.i(tag, msg); }
    public static void warn(String tag, String msg) { Log.w(tag, msg); }
    public static void error(String tag, String msg) { Log.e(tag, msg); }
}
