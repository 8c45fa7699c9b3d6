/*
 * Shared error callback for removing a like from a comment; it drops every failure without telling
 * the view.
 */
package com.qq.ac.android.presenter;

import rx.functions.Action1;

public final class DelCommentGoodError<T> implements Action1<Throwable> {
    public static final DelCommentGoodError INSTANCE = new DelCommentGoodError<>();

    @Override
    public final void call(Throwable error) {
        // errors are ignored
    }
}
