package com.qq.ac.android.qqmini.util;

import com.qq.ac.android.utils.LogUtil;

/**
 * Log of the mini-program host, written to the app's log under a "QQMini" prefix.
 */
public final class MiniLog {
    private MiniLog() {
    }

    public static void info(String tag, String msg) {
        LogUtil.infoWithTag("QQMini-" + tag, msg);
    }

    public static void debug(String tag, String msg) {
        LogUtil.debugWithTag("QQMini-" + tag, msg);
    }
}
