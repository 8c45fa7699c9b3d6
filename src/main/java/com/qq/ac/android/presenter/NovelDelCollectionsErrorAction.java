/*
 * Stateless Rx Action1 for the error slot of subscribe; one shared INSTANCE is enough because call
 * keeps nothing.
 */
package com.qq.ac.android.presenter;

public final class NovelDelCollectionsErrorAction<T> implements rx.functions.Action1<Throwable> {
    public static final NovelDelCollectionsErrorAction INSTANCE = new NovelDelCollectionsErrorAction();

    // errors are ignored
    @Override
    public final void call(Throwable throwable) {
    }
}
