package com.utils;

import com.tencent.feedback.eup.CrashReport;

/**
 * Reports exceptions the app has caught, with a message and optionally an attached file.
 */
public class CrashReportUtils {
    public static void reportException(Throwable exception, String msg) {
        CrashReport.handleCatchException(Thread.currentThread(), exception, msg, null);
    }

    public static void reportExceptionWithAttachment(Throwable exception, String msg, byte[] attachment) {
        CrashReport.handleCatchException(Thread.currentThread(), exception, msg, attachment);
    }
}
