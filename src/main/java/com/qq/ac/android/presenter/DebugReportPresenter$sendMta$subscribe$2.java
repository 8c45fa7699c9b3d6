package com.qq.ac.android.presenter;

import rx.functions.Action1;

/**
 * Holds no state, so one shared INSTANCE is used. Errors are ignored.
 */
public final class DebugReportPresenter$sendMta$subscribe$2<T> implements Action1<Throwable> {
    public static final DebugReportPresenter$sendMta$subscribe$2 INSTANCE =
            new DebugReportPresenter$sendMta$subscribe$2();

    @Override
    public final void call(Throwable th) {
    }
}
