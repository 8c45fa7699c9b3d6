/*
 * Requests the user's publish rights from "User/getPublishRight" as a cold Observable, emitting
 * the response once or an IOException.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.GetUserPublishRightResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public final class PrivilegeModel {
    public final Observable<GetUserPublishRightResponse> getUserPublishRight() {
        Observable<GetUserPublishRightResponse> observable = Observable.create(new Observable.OnSubscribe<GetUserPublishRightResponse>() {
            public final void call(Subscriber<? super GetUserPublishRightResponse> subscriber) {
                String url = RequestHelper.buildUrlWithParams("User/getPublishRight", new HashMap());
                try {
                    GetUserPublishRightResponse getUserPublishRightResponse = (GetUserPublishRightResponse) RequestHelper.getObject(url, GetUserPublishRightResponse.class);
                    // Besides the success flag, a missing data payload is also treated as failure,
                    // so onNext always receives a response whose getData() is non-null.
                    if (getUserPublishRightResponse == null || !getUserPublishRightResponse.isSuccess() || getUserPublishRightResponse.getData() == null) {
                        subscriber.onError(new IOException("response error"));
                    } else {
                        subscriber.onNext(getUserPublishRightResponse);
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
        return observable;
    }
}
