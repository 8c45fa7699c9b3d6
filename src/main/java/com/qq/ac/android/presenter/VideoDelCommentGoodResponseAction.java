/*
 * Rx success callback with an empty call, so the BaseResponse is dropped; its one static instance
 * can be passed to any subscribe.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;

import rx.functions.Action1;

public final class VideoDelCommentGoodResponseAction<T> implements Action1<BaseResponse> {
    public static final VideoDelCommentGoodResponseAction instance = new VideoDelCommentGoodResponseAction();

    @Override
    public final void call(BaseResponse response) {
    }
}
