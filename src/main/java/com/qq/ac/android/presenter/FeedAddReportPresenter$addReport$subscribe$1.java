package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;

import n.k.b;

/**
 * Shared stateless handler that ignores the report response.
 */
public final class FeedAddReportPresenter$addReport$subscribe$1<T> implements b<BaseResponse> {
    public static final FeedAddReportPresenter$addReport$subscribe$1 INSTANCE = new FeedAddReportPresenter$addReport$subscribe$1<>();

    public final void call(BaseResponse response) {
    }
    
}
