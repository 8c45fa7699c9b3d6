/*
 * Empty Rx error callback: passing INSTANCE as the error action lets a stream fail with the
 * Throwable left unhandled.
 */
package com.qq.ac.android.presenter;

import rx.functions.Action1;

public final class DanmuReportErrorAction<T> implements Action1<Throwable> {
    public static final DanmuReportErrorAction INSTANCE = new DanmuReportErrorAction<>();

    @Override
    public final void call(Throwable e) {
    }
}
