/*
 * Fetches sign-in data with a GET to Task/getSignInData that carries no parameters. The response
 * is emitted only when it is non-null and isSuccess() holds; a null or unsuccessful body becomes
 * an IOException. An IOException thrown by the fetch reaches onError unchanged. The class holds no
 * state, so the single INSTANCE can be shared.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.SignResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public final class GetSignInfoOnSubscribe<T> implements Observable.OnSubscribe<SignResponse> {
    public static final GetSignInfoOnSubscribe INSTANCE = new GetSignInfoOnSubscribe();

    @Override
    public final void call(Subscriber<? super SignResponse> subscriber) {
        String url = RequestHelper.buildUrlWithParams("Task/getSignInData", new HashMap());
        try {
            SignResponse response = RequestHelper.getObject(url, SignResponse.class);
            if (response != null && response.isSuccess()) {
                subscriber.onNext(response);
            } else {
                subscriber.onError(new IOException("response error"));
            }
        } catch (IOException e) {
            subscriber.onError(e);
        }

    }
}
