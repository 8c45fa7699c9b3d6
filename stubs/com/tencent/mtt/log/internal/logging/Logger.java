// Stand-in for the log SDK's own diagnostics: hands on to android.util.Log.
package com.tencent.mtt.log.internal.logging;

import android.util.Log;

public class Logger {
    public static void debug(String tag, String msg) { Log.d(tag, msg); }
    public static void info(String tag, String msg) { Log.i(tag, msg); }
    public static void warn(String tag, String msg) { Log.w(tag, msg); }
    public static void error(String tag, String msg) { Log.e(tag, msg); }
}
