/*
 * Static logger with numeric levels where a smaller number means higher severity. A message passes
 * only if its level is at most logPrintLevel, which starts at DEBUG, so VERBOSE (60) is dropped by
 * default. When a listener is set it gets every passing message whatever isDebug says; otherwise
 * isDebug gates output to the Android system log. Warnings are turned into errors before filtering
 * and routing, and failures while formatting or logging are caught and printed, not thrown to the
 * caller.
 */
package com.tencent.ilivesdk.opengl.render;

import android.text.TextUtils;
import android.util.Log;

import java.util.MissingFormatArgumentException;

public class LogUtils {

    // verbose标记 使用Log.v打印
    public static final int VERBOSE = 60;
    // debug标记 使用Log.d打印
    public static final int DEBUG = 50;
    // info标记 使用Log.i打印
    public static final int INFO = 40;
    // warning标记 按error级别打印
    public static final int WARNING = 20;
    // error标记 使用Log.e打印
    public static final int ERROR = 10;
    /**
     * When set, this replaces the system log as the only output.
     */
    private static OnLogListener onLogListener;
    /**
     * Checked only on the system-log path, not when a listener is set.
     */
    private static boolean isDebug = true;

    /**
     * Threshold compared with level <= logPrintLevel; for example setLogPrintLevel(ERROR) keeps
     * only levels of 10, which includes warnings after they are turned into errors.
     */
    private static int logPrintLevel = DEBUG;

    public static void d(String tag, String msg) {
        printTag(DEBUG, tag, msg);
    }

    public static void e(String tag, String msg) {
        printTag(ERROR, tag, msg);
    }

    public static void i(String tag, String msg) {
        printTag(INFO, tag, msg);
    }

    public static void setDebugEnable(boolean isDebug) {
        LogUtils.isDebug = isDebug;
    }

    public static void setLogPrintLevel(int logPrintLevel) {
        LogUtils.logPrintLevel = logPrintLevel;
    }

    public static void setOnLogListener(OnLogListener onLogListener) {
        LogUtils.onLogListener = onLogListener;
    }

    public static void v(String tag, String msg) {
        printTag(VERBOSE, tag, msg);
    }

    public static void w(String tag, String msg) {
        printTag(WARNING, tag, msg);
    }

    private static void logToLogListener(int level, String tag, String str) {
        switch (level) {
        case VERBOSE:
            onLogListener.v(tag, str);
            break;
        case DEBUG:
            onLogListener.d(tag, str);
            break;
        case INFO:
            onLogListener.i(tag, str);
            break;
        case WARNING:
            onLogListener.w(tag, str);
            break;
        case ERROR:
            onLogListener.e(tag, str);
            break;
        }
    }

    /**
     * The public methods pass no args, so args is an empty array and the message is never run
     * through String.format; a '%' in it is printed as is.
     */
    private static void printTag(int level, String tag, String format, Object... args) {

        // Done before filtering, so a warning passes or fails the threshold as an ERROR (10) and
        // goes out through the error channel.
        if (level == WARNING) {
            level = ERROR;
        }

        try {
            if (args != null && args.length != 0) {
                format = String.format(format, args);
            }

            // The listener path ignores isDebug; only the level threshold applies.
            if (onLogListener != null) {
                if (level <= logPrintLevel) {
                    logToLogListener(level, tag, format);
                }
            } else {

                if (isDebug && level <= logPrintLevel) {
                    Log.println(toSysLevel(level), tag, format);
                }
            }
        } catch (MissingFormatArgumentException e) {
            // Bad format strings, listener exceptions and OutOfMemoryError are caught here, so a
            // failed log call does not throw to the caller.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {

            e.printStackTrace();
        }

    }

    public static void e(String tag, Throwable e) {
        e(tag, e, "");
    }

    /**
     * Builds the message, a newline and then the stack trace; an empty msg adds nothing, a null e
     * adds no trace, and with both empty an empty string is logged at ERROR.
     */
    public static void e(String tag, Throwable e, String msg) {
        String content = "";
        if (!TextUtils.isEmpty(msg)) {
            content += msg + '\n';
        }
        if (e != null) {
            content += android.util.Log.getStackTraceString(e);
        }

        printTag(ERROR, tag, content);
    }

    /**
     * Maps these levels to android.util.Log priorities; any other value gives 0.
     */
    private static int toSysLevel(int level) {
        switch (level) {
        case ERROR:
            return Log.ERROR;
        case WARNING:
            return Log.WARN;
        case INFO:
            return Log.INFO;
        case DEBUG:
            return Log.DEBUG;
        case VERBOSE:
            return Log.VERBOSE;
        default:
            return 0;
        }
    }

    /**
     * The int each method returns is ignored by logToLogListener.
     */
    public interface OnLogListener {

        int d(String tag, String msg);

        int e(String tag, String msg);

        int i(String tag, String msg);

        int v(String tag, String msg);

        int w(String tag, String msg);
    }
}
