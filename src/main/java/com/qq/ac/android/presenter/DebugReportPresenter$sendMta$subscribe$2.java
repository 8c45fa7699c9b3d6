package com.qq.ac.android.presenter;

import n.k.b;

/**
 * Holds no state, so one shared INSTANCE is used. Errors are ignored.
 */
public final class DebugReportPresenter$sendMta$subscribe$2<T> implements b<Throwable> {
    public static final DebugReportPresenter$sendMta$subscribe$2 INSTANCE =
            new DebugReportPresenter$sendMta$subscribe$2();

    @Override
    public final void call(Throwable th) {
    }
}
