/*
 * Fetches notice details from "Notice/getDetails" as a cold Observable that emits a single
 * MyMessageResponse or an error. Both lastCreateTime and type are optional, and each is omitted
 * from the query when null.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.MyMessageResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public final class MessageDetailModel {
    public final Observable<MyMessageResponse> getMessageList(final String lastCreateTime, final String type) {
        Observable<MyMessageResponse> observable = Observable.create(new Observable.OnSubscribe<MyMessageResponse>() {
            public final void call(Subscriber<? super MyMessageResponse> subscriber) {
                HashMap hashMap = new HashMap();
                if (type != null) {
                    hashMap.put("type", type);
                }
                if (lastCreateTime != null) {
                    hashMap.put("last_create_time", lastCreateTime);
                }
                String url = RequestHelper.buildUrlWithParams("Notice/getDetails", hashMap);
                try {
                    MyMessageResponse myMessageResponse = (MyMessageResponse) RequestHelper.getObject(url,
                            MyMessageResponse.class);
                    // A null response and one with isSuccess() false both surface as
                    // IOException("response error"), so onNext only ever receives a successful
                    // response.
                    if (myMessageResponse == null || !myMessageResponse.isSuccess()) {
                        subscriber.onError(new IOException("response error"));
                    } else {
                        subscriber.onNext(myMessageResponse);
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
