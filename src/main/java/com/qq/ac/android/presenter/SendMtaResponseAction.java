package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;

import rx.functions.Action1;

/**
 * Shared singleton Action1 that accepts a BaseResponse and takes no action on it;
 * DebugReportPresenter uses INSTANCE as its success callback.
 */
public final class SendMtaResponseAction<T> implements Action1<BaseResponse> {
    public static final SendMtaResponseAction INSTANCE =
            new SendMtaResponseAction();

    @Override
    public final void call(BaseResponse response) {
    }
}
