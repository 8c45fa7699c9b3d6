/*
 * Each method discards its input, so nothing is logged.
 */
package com.tencent.ilive.opensdk.loginterface;

// Stand-in for the live SDK's class SimpleLogInterface (not in the first commit).
public class SimpleLogInterface {
    public void printException(Throwable tr) {}
    public void printStackTrace(Throwable e) {}
    public void v(String tag, String msg, Object... args) {}
    public void i(String tag, String msg, Object... args) {}
    public void d(String tag, String msg, Object... args) {}
    public void w(String tag, String msg, Object... args) {}
    public void e(String tag, String msg, Object... args) {}
    public void printException(String tag, Throwable throwable) {}
    public void printException(String tag, Throwable throwable, String message) {}
}
