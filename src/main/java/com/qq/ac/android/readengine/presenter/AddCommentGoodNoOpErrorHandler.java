/*
 * Supplies one shared error callback that ignores any Throwable, so a failed add-like request is
 * silently dropped.
 */
package com.qq.ac.android.readengine.presenter;

import kotlin.Metadata;

import rx.functions.Action1;

@Metadata
public final class AddCommentGoodNoOpErrorHandler<T> implements Action1<Throwable> {
    public static final AddCommentGoodNoOpErrorHandler noOpErrorHandler = new AddCommentGoodNoOpErrorHandler();

    @Override
    public final void call(Throwable it) {
    }
}
