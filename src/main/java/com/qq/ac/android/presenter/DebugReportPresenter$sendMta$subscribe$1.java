package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;

import rx.functions.Action1;

/**
 * Holds no state, so the single shared INSTANCE serves every report. The response is ignored.
 */
public final class DebugReportPresenter$sendMta$subscribe$1<T> implements Action1<BaseResponse> {
    public static final DebugReportPresenter$sendMta$subscribe$1 INSTANCE =
            new DebugReportPresenter$sendMta$subscribe$1();

    @Override
    public final void call(BaseResponse response) {
    }
}
