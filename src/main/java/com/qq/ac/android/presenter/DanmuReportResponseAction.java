/*
 * Shared success callback for danmu report requests; its call body is empty, so every response is
 * dropped.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;

import rx.functions.Action1;

public final class DanmuReportResponseAction<T> implements Action1<BaseResponse> {
    public static final DanmuReportResponseAction INSTANCE = new DanmuReportResponseAction<>();

    @Override
    public final void call(BaseResponse baseResponse) {
    }
}
