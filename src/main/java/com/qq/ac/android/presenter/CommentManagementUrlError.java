/*
 * Shared error callback for the comment-management URL request; failures are dropped and the view
 * is never told.
 */
package com.qq.ac.android.presenter;

import rx.functions.Action1;

public final class CommentManagementUrlError<T> implements Action1<Throwable> {
    public static final CommentManagementUrlError INSTANCE = new CommentManagementUrlError<>();

    @Override
    public final void call(Throwable error) {
        // errors are ignored
    }
}
