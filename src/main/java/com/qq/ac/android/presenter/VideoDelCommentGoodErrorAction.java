/*
 * Rx error callback whose call leaves the Throwable untouched; the stateless action is reached
 * through its single static instance.
 */
package com.qq.ac.android.presenter;

import rx.functions.Action1;

public final class VideoDelCommentGoodErrorAction<T> implements Action1<Throwable> {
    public static final VideoDelCommentGoodErrorAction instance = new VideoDelCommentGoodErrorAction();

    @Override
    public final void call(Throwable throwable) {
    }
}
