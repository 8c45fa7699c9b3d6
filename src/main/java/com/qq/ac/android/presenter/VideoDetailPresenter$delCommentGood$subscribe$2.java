package com.qq.ac.android.presenter;

import rx.functions.Action1;

/**
 * A shared action that drops delCommentGood errors, so a failure stays silent.
 */
public final class VideoDetailPresenter$delCommentGood$subscribe$2<T> implements Action1<Throwable> {
    public static final VideoDetailPresenter$delCommentGood$subscribe$2 instance = new VideoDetailPresenter$delCommentGood$subscribe$2();

    @Override
    public final void call(Throwable it) {
    }
}
