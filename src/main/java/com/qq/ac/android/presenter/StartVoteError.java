/*
 * Shared error callback for topic votes; it drops every failure, so the view gets no vote-failure
 * signal.
 */
package com.qq.ac.android.presenter;

import rx.functions.Action1;

public final class StartVoteError<T> implements Action1<Throwable> {
    public static final StartVoteError INSTANCE = new StartVoteError<>();

    @Override
    public final void call(Throwable error) {
        // errors are ignored
    }
}
