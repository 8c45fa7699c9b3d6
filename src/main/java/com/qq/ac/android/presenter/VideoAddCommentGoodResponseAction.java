/*
 * Rx success callback that takes a BaseResponse and does nothing with it; holding no state, its
 * shared instance serves every subscriber.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;

import rx.functions.Action1;

public final class VideoAddCommentGoodResponseAction<T> implements Action1<BaseResponse> {
    public static final VideoAddCommentGoodResponseAction instance = new VideoAddCommentGoodResponseAction();

    @Override
    public final void call(BaseResponse response) {
    }
}
