/*
 * Optionally traces a block: when ENABLED is on, the block runs inside a TraceCompat section and
 * its elapsed milliseconds are logged. With the constant false, every tracing branch is skipped
 * and only the block runs. A section opened by beginTrace must be closed by endTrace on the same
 * thread.
 */
package com.qq.ac.android.utils;

import androidx.core.os.TraceCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class TraceUtil {

    public static final boolean ENABLED = false;

    public static final TraceUtil INSTANCE = new TraceUtil();

    public static final boolean isEnabled() {
        return ENABLED;
    }

    // 执行 method，开启时记录 trace 区段并打印耗时
    public final void runTraced(String name, Function0<Unit> method) {
        // startAt matters only when tracing is on; the 0 in the other branch just gives the
        // variable a value.
        long startAt;
        if (isEnabled()) {
            Intrinsics.checkNotNull(name);
            TraceCompat.beginSection(name);
            startAt = System.currentTimeMillis();
        } else {
            startAt = 0L;
        }

        method.invoke();
        if (isEnabled()) {
            LogUtil.debugWithTag("TraceUtil", Intrinsics.stringPlus(name, " time " + (System.currentTimeMillis() - startAt) + " ms"));
            TraceCompat.endSection();
        }

    }

    /**
     * Like runTraced, for a method whose result the caller needs.
     */
    public static <T> T traceWithTime(String name, Function0<T> method) {
        beginTrace(name);
        long startAt = System.currentTimeMillis();
        // The finally block logs and closes the section even if the block throws, keeping begin
        // and end paired.
        try {
            return method.invoke();
        } finally {
            if (ENABLED) {
                LogUtil.debugWithTag("TraceUtil", name + " time " + (System.currentTimeMillis() - startAt) + " ms");
            }
            endTrace();
        }
    }

    public static final void beginTrace(String name) {
        if (ENABLED) {
            Intrinsics.checkNotNull(name);
            TraceCompat.beginSection(name);
        }

    }

    public static final void endTrace() {
        if (ENABLED) {
            TraceCompat.endSection();
        }

    }

    private TraceUtil() {
    }
}
