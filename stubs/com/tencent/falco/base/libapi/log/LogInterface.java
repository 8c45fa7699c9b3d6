package com.tencent.falco.base.libapi.log;

// Stand-in for the live SDK's interface LogInterface (not in the first commit).
public interface LogInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    void init(LogAdapter logAdapter);
    void printException(String s, Throwable throwable);
    void printStackTrace(Throwable throwable);
    void printException(Throwable throwable);
    void printException(String s, Throwable throwable, String s1);
    void v(String s, String s1, Object... objects);
    void i(String s, String s1, Object... objects);
    void d(String s, String s1, Object... objects);
    void w(String s, String s1, Object... objects);
    void e(String s, String s1, Object... objects);
    interface LogAdapter {
    }
}
