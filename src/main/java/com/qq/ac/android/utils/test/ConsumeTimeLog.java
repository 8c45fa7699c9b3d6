package com.qq.ac.android.utils.test;

import com.qq.ac.android.utils.LogUtil;

/**
 * Start-up timing in the debug log: each mark logs the time since the previous one.
 */
public class ConsumeTimeLog {
    private static long last = System.currentTimeMillis();

    public static synchronized void mark(String tag) {
        long now = System.currentTimeMillis();
        LogUtil.debugWithTag("ConsumeTimeLog", tag + " +" + (now - last) + " ms");
        last = now;
    }

    public static void log(String tag) {
        mark(tag);
    }

    public static void log() {
        mark("end");
    }
}
