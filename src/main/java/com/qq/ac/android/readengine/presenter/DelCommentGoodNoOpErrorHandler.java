/*
 * Supplies one shared error callback that ignores any Throwable, so a failed remove-like request
 * is silently dropped.
 */
package com.qq.ac.android.readengine.presenter;

import kotlin.Metadata;

import rx.functions.Action1;

@Metadata
public final class DelCommentGoodNoOpErrorHandler<T> implements Action1<Throwable> {
    public static final DelCommentGoodNoOpErrorHandler noOpErrorHandler = new DelCommentGoodNoOpErrorHandler();

    @Override
    public final void call(Throwable it) {
    }
}
