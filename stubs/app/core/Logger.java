// Stand-in for the SDK's logger, writing to android.util.Log.
package app.core;

import android.util.Log;

public final class Logger {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, Throwable th) {
        Log.e(tag, "", th);
    }

    public static void logError() {
        Log.e("Logger", "error");
    }
}
