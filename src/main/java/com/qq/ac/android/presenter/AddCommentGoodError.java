/*
 * Shared error callback for adding a like to a comment; it drops every failure without telling the
 * view.
 */
package com.qq.ac.android.presenter;

import rx.functions.Action1;

public final class AddCommentGoodError<T> implements Action1<Throwable> {
    public static final AddCommentGoodError INSTANCE = new AddCommentGoodError<>();

    @Override
    public final void call(Throwable error) {
        // errors are ignored
    }
}
