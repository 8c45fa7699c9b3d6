/*
 * Rx error callback with an empty body; the static INSTANCE is reused because the action holds no
 * state at all.
 */
package com.qq.ac.android.presenter;

import rx.functions.Action1;

public final class SendMtaErrorAction<T> implements Action1<Throwable> {
    public static final SendMtaErrorAction INSTANCE =
            new SendMtaErrorAction();

    @Override
    public final void call(Throwable throwable) {
    }
}
