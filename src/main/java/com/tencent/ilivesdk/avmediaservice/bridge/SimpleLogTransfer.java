package com.tencent.ilivesdk.avmediaservice.bridge;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.opensdk.loginterface.SimpleLogInterface;

/**
 * Sends every log call to the wrapped LogInterface first, if set, and then always to the
 * superclass.
 */
public class SimpleLogTransfer extends SimpleLogInterface {
    /**
     * Public and reassignable. Setting it to null later stops forwarding without affecting the
     * superclass output.
     */
    public LogInterface logInterface;

    public SimpleLogTransfer(LogInterface log) {
        // The field has no initializer, so it is always null here. A null log leaves it null and
        // only the superclass logs.
        if (logInterface == null) {
            logInterface = log;
        }
    }

    @Override
    public void printException(Throwable tr) {
        if (logInterface != null) {
            logInterface.printException(tr);
        }
        // Called even when no LogInterface is set, so superclass logging never depends on the
        // wrapped logger.
        super.printException(tr);
    }

    @Override
    public void printStackTrace(Throwable e) {
        if (logInterface != null) {
            logInterface.printStackTrace(e);
        }
        super.printStackTrace(e);
    }

    @Override
    public void v(String tag, String msg, Object... args) {
        if (logInterface != null) {
            logInterface.v(tag, msg, args);
        }
        super.v(tag, msg, args);
    }

    @Override
    public void i(String tag, String msg, Object... args) {
        if (logInterface != null) {
            logInterface.i(tag, msg, args);
        }
        super.i(tag, msg, args);
    }

    @Override
    public void d(String tag, String msg, Object... args) {
        if (logInterface != null) {
            logInterface.d(tag, msg, args);
        }
        super.d(tag, msg, args);
    }

    @Override
    public void w(String tag, String msg, Object... args) {
        if (logInterface != null) {
            logInterface.w(tag, msg, args);
        }
        super.w(tag, msg, args);
    }

    @Override
    public void e(String tag, String msg, Object... args) {
        if (logInterface != null) {
            logInterface.e(tag, msg, args);
        }
        super.e(tag, msg, args);
    }

    /**
     * Print an exception and stack trace.
     *
     * @param tag              The tag this message to log with
     * @param throwable        An exception to log
     */
    @Override
    public void printException(String tag, Throwable throwable) {
        if (logInterface != null) {
            logInterface.printException(tag, throwable);
        }
        super.printException(tag, throwable);
    }

    /**
     * Print an exception and stack trace with additional text.
     * @param tag       The tag this message to log with
     * @param throwable An exception to log
     * @param message   The message you would like logged.
     */
    @Override
    public void printException(String tag, Throwable throwable, String message) {
        if (logInterface != null) {
            logInterface.printException(tag, throwable, message);
        }
        super.printException(tag, throwable, message);
    }
}
