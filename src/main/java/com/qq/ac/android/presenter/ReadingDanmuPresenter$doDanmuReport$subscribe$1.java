package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;

import rx.functions.Action1;

public final class ReadingDanmuPresenter$doDanmuReport$subscribe$1<T> implements Action1<BaseResponse> {
    public static final ReadingDanmuPresenter$doDanmuReport$subscribe$1 INSTANCE = new ReadingDanmuPresenter$doDanmuReport$subscribe$1<>();

    /**
     * The report response is discarded, whether it succeeded or not.
     */
    @Override
    public final void call(BaseResponse baseResponse) {
    }
}
