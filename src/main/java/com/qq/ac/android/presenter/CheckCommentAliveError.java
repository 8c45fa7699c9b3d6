/*
 * Shared error callback for the comment-alive check; it drops every failure and leaves the view
 * unchanged.
 */
package com.qq.ac.android.presenter;

import rx.functions.Action1;

public final class CheckCommentAliveError<T> implements Action1<Throwable> {
    public static final CheckCommentAliveError INSTANCE = new CheckCommentAliveError<>();

    @Override
    public final void call(Throwable error) {
        // errors are ignored
    }
}
