/*
 * Error callback for Rx subscribe whose call discards the Throwable; the static instance field is
 * the one shared object.
 */
package com.qq.ac.android.presenter;

import rx.functions.Action1;

public final class VideoAddCommentGoodErrorAction<T> implements Action1<Throwable> {
    public static final VideoAddCommentGoodErrorAction instance = new VideoAddCommentGoodErrorAction();

    @Override
    public final void call(Throwable throwable) {
    }
}
