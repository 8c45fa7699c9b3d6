/*
 * Rx error callback whose call does nothing with the Throwable; it keeps no state, so one INSTANCE
 * is shared.
 */
package com.qq.ac.android.presenter;

import rx.functions.Action1;

public final class DanmuPraiseErrorAction<T> implements Action1<Throwable> {
    public static final DanmuPraiseErrorAction INSTANCE = new DanmuPraiseErrorAction<>();

    @Override
    public final void call(Throwable e) {
    }
}
