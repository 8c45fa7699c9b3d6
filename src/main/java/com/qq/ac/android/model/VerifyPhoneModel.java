/*
 * Provides two phone-verification requests as Observables. getVerifyCode sends phone to
 * Community/getVerifyCode, and verifyPhone sends phone and code to Community/verifyPhone. Both use
 * GET query parameters and emit any non-null response without checking isSuccess(), leaving the
 * result code to the subscriber; only a null body or an IOException becomes onError. They behave
 * like GetVerifyCodeOnSubscribe and VerifyPhoneOnSubscribe, which keep the same values in fields.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.VerifyCodeResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public final class VerifyPhoneModel {

    public final Observable<VerifyCodeResponse> getVerifyCode(final String phone) {
        Observable<VerifyCodeResponse> observable = Observable.create(new Observable.OnSubscribe<VerifyCodeResponse>() {
            @Override
            public final void call(Subscriber<? super VerifyCodeResponse> subscriber) {
                HashMap params = new HashMap();
                params.put("phone", phone);
                String url = RequestHelper.buildUrlWithParams("Community/getVerifyCode", params);
                try {
                    VerifyCodeResponse response = RequestHelper.getObject(url, VerifyCodeResponse.class);
                    // There is no status check, so a response whose code reports failure still
                    // arrives through onNext.
                    if (response != null) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                // onCompleted is placed after the try block rather than inside it, so it follows
                // both the onNext branch and the onError branch.
                subscriber.onCompleted();
            }
        });
        return observable;
    }

    public final Observable<BaseResponse> verifyPhone(final String phone, final String code) {
        Observable<BaseResponse> observable = Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public final void call(Subscriber<? super BaseResponse> subscriber) {
                HashMap params = new HashMap();
                params.put("phone", phone);
                params.put("code", code);
                String url = RequestHelper.buildUrlWithParams("Community/verifyPhone", params);
                try {
                    BaseResponse response = RequestHelper.getObject(url, BaseResponse.class);
                    // As with getVerifyCode, a rejected code arrives through onNext, and the
                    // subscriber must judge success from the response.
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
        });
        return observable;
    }
}
