package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;

import rx.functions.Action1;

/**
 * A shared, stateless action that discards the delCommentGood response, so the result never
 * reaches the view.
 */
public final class VideoDetailPresenter$delCommentGood$subscribe$1<T> implements Action1<BaseResponse> {
    public static final VideoDetailPresenter$delCommentGood$subscribe$1 instance = new VideoDetailPresenter$delCommentGood$subscribe$1();

    @Override
    public final void call(BaseResponse it) {
    }
}
