/*
 * call has an empty body, so null, successful and failed report responses all end here with no
 * effect on state or view.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;

import rx.functions.Action1;

/**
 * Shared stateless handler that ignores the report response.
 */
public final class FeedAddReportResponseAction<T> implements Action1<BaseResponse> {
    public static final FeedAddReportResponseAction INSTANCE = new FeedAddReportResponseAction<>();

    public final void call(BaseResponse response) {
    }
    
}
