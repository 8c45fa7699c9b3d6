// Stand-in for the crash report SDK: caught exceptions are written to the log and uploaded nowhere.
package com.tencent.feedback.eup;

import android.content.Context;
import android.util.Log;

import com.tencent.feedback.upload.UploadHandleListener;

public class CrashReport {
    private static String userId = "", channel = "";

    /**
     * Installs nothing in this stub, so crashListener and uploadListener are never called, unlike
     * the crash report SDK.
     */
    public static void initCrashReport(Context context, CrashHandleListener crashListener, UploadHandleListener uploadListener, boolean debug, CrashStrategyBean strategy) { }
    public static void setAppChannel(Context context, String ch) { channel = ch; }
    public static void setUserId(Context context, String id) { userId = id; }

    public static boolean handleCatchException(Thread thread, Throwable exception, String msg, byte[] extra) {
        Log.w("CrashReport", "caught exception (user " + userId + "): " + msg, exception);
        return true;
    }
}
