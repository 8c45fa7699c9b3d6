package com.qq.ac.android.presenter;

import rx.functions.Action1;

/**
 * Shared stateless handler. On failure the view never gets a topic management URL.
 */
public final class TopicManagementUrlError<T> implements Action1<Throwable> {
    public static final TopicManagementUrlError INSTANCE = new TopicManagementUrlError<>();

    @Override
    public final void call(Throwable error) {
        // errors are ignored
    }
}
