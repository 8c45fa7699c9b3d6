// Stand-in for the mini-program SDK's log: hands on to android.util.Log.
package com.tencent.qqmini.sdk.launcher.log;

public class QMLog {
    public static void d(String tag, String msg) { android.util.Log.d(tag, msg); }
    public static void e(String tag, String msg) { android.util.Log.e(tag, msg); }
}
