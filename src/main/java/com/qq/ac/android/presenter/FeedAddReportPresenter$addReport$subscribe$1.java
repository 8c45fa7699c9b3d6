package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;

import rx.functions.Action1;

/**
 * Shared stateless handler that ignores the report response.
 */
public final class FeedAddReportPresenter$addReport$subscribe$1<T> implements Action1<BaseResponse> {
    public static final FeedAddReportPresenter$addReport$subscribe$1 INSTANCE = new FeedAddReportPresenter$addReport$subscribe$1<>();

    public final void call(BaseResponse response) {
    }
    
}
