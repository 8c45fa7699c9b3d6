// Stand-in for the video player SDK's log: hands on to android.util.Log.
package com.tencent.superplayer.utils;

public class LogUtil {
    public static void d(String tag, String msg) { android.util.Log.d(tag, msg); }
    public static void i(String tag, String msg) { android.util.Log.i(tag, msg); }
    public static void e(String tag, String msg) { android.util.Log.e(tag, msg); }
}
