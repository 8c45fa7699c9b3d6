package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

/**
 * Captures phone and code at construction and sends both as query parameters to
 * Community/verifyPhone. Any non-null response is emitted unchecked. Only a null body or an
 * IOException becomes an error.
 */
public final class VerifyPhoneOnSubscribe<T> implements Observable.OnSubscribe<BaseResponse> {
    public final String phone;
    public final String code;

    @Override
    public final void call(Subscriber<? super BaseResponse> subscriber) {
        HashMap params = new HashMap();
        params.put("phone", this.phone);
        params.put("code", this.code);
        String url = RequestHelper.buildUrlWithParams("Community/verifyPhone", params);
        try {
            BaseResponse response = RequestHelper.getObject(url, BaseResponse.class);
            if (response != null) {
                subscriber.onNext(response);
            } else {
                subscriber.onError(new IOException("response error"));
            }
        } catch (IOException e) {
            subscriber.onError(e);
        }

        subscriber.onCompleted();
    }

    public VerifyPhoneOnSubscribe(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
