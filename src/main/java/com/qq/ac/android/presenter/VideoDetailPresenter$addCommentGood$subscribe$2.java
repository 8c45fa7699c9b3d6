package com.qq.ac.android.presenter;

import rx.functions.Action1;

/**
 * A shared action that drops addCommentGood errors, so a failure stays silent.
 */
public final class VideoDetailPresenter$addCommentGood$subscribe$2<T> implements Action1<Throwable> {
    public static final VideoDetailPresenter$addCommentGood$subscribe$2 instance = new VideoDetailPresenter$addCommentGood$subscribe$2();

    @Override
    public final void call(Throwable it) {
    }
}
