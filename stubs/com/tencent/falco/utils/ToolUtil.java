package com.tencent.falco.utils;

import android.os.SystemClock;

// Stand-in for the live SDK's small tools: tells a second tap within half a second from a fresh one.
public class ToolUtil {
    private static long lastClickTime;

    public static boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean dbl = now - lastClickTime < 500;
        lastClickTime = now;
        return dbl;
    }
}
