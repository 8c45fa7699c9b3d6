// Stand-in for the ad SDK's error; the stand-in SDK answers every load with "no ad", posted to the main thread.
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;

public class AdError {
    public static final AdError NO_AD = new AdError(5004, "no ad");

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) { this.errorCode = errorCode; this.errorMsg = errorMsg; }
    public int getErrorCode() { return errorCode; }
    public String getErrorMsg() { return errorMsg; }
    @Override public String toString() { return "AdError(" + errorCode + ", " + errorMsg + ")"; }

    /** Runs a "no ad" answer after the caller's load call has returned, as the SDK answers later. */
    public static void later(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
