/*
 * Lets the SDK's SimpleLogInterface logging also reach a LogInterface. Each override forwards to
 * logInterface when it is non-null, then calls the superclass. Both therefore receive every call,
 * in that order. OpenSdkPlayerService.init installs it through LogUtils.setLogger, using the
 * adapter's logger.
 */
package com.tencent.ilivesdk.opensdkplayerservice;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.opensdk.loginterface.SimpleLogInterface;

public class SimpleLogTransfer extends SimpleLogInterface {
    /**
     * Public and mutable. Setting it to null makes every method behave like the superclass alone.
     */
    public LogInterface logInterface;
    public SimpleLogTransfer(LogInterface logInterface) {
        this.logInterface = logInterface;
    }

    @Override
    public void d(String tag, String msg, Object... reason) {
        if (logInterface != null) {
            logInterface.d(tag, msg, reason);
        }
        super.d(tag, msg, reason);
    }

    @Override
    public void e(String tag, String msg, Object... reason) {
        if (logInterface != null) {
            logInterface.e(tag, msg, reason);
        }
        super.e(tag, msg, reason);
    }

    @Override
    public void i(String tag, String msg, Object... reason) {
        if (logInterface != null) {
            logInterface.i(tag, msg, reason);
        }
        super.i(tag, msg, reason);
    }

    @Override
    public void printException(Throwable throwable) {
        if (logInterface != null) {
            logInterface.printException(throwable);
        }
        super.printException(throwable);
    }

    @Override
    public void printStackTrace(Throwable throwable) {
        if (logInterface != null) {
            logInterface.printStackTrace(throwable);
        }
        super.printStackTrace(throwable);
    }

    @Override
    public void v(String tag, String msg, Object... reason) {
        if (logInterface != null) {
            logInterface.v(tag, msg, reason);
        }
        super.v(tag, msg, reason);
    }

    @Override
    public void w(String tag, String msg, Object... reason) {
        if (logInterface != null) {
            logInterface.w(tag, msg, reason);
        }
        super.w(tag, msg, reason);
    }

    @Override
    public void printException(String tag, Throwable throwable) {
        if (logInterface != null) {
            logInterface.printException(tag, throwable);
        }
        super.printException(tag, throwable);
    }

    @Override
    public void printException(String tag, Throwable throwable, String hint) {
        if (logInterface != null) {
            logInterface.printException(tag, throwable, hint);
        }
        super.printException(tag, throwable, hint);
    }
}
