// Stand-in for the shared util library's crash-report helper: hands on to the crash report SDK.
package com.utils;

import com.tencent.feedback.eup.CrashReport;

public class CrashReportUtils {
    public static void reportException(Throwable e, String msg) { CrashReport.handleCatchException(Thread.currentThread(), e, msg, null); }

    public static void reportExceptionWithAttachment(Throwable e, String msg, byte[] attachment) { CrashReport.handleCatchException(Thread.currentThread(), e, msg, attachment); }
}
