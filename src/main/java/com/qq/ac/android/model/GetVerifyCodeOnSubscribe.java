package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.VerifyCodeResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

/**
 * Captures phone at construction and sends it as the phone query parameter to
 * Community/getVerifyCode. Any non-null response is emitted, and status checks are left to the
 * subscriber.
 */
public final class GetVerifyCodeOnSubscribe<T> implements Observable.OnSubscribe<VerifyCodeResponse> {
    public final String phone;

    @Override
    public final void call(Subscriber<? super VerifyCodeResponse> subscriber) {
        HashMap params = new HashMap();
        params.put("phone", this.phone);
        String url = RequestHelper.buildUrlWithParams("Community/getVerifyCode", params);
        try {
            VerifyCodeResponse response = RequestHelper.getObject(url, VerifyCodeResponse.class);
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

    public GetVerifyCodeOnSubscribe(String phone) {
        this.phone = phone;
    }
}
