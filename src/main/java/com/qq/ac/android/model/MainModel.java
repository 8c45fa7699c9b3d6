/*
 * Wraps two parameterless GET endpoints, the unread notice state and the user read info, as cold
 * Observables whose request runs inside subscribe. A non-null successful response is emitted once,
 * a null or unsuccessful one becomes an IOException, and onCompleted is called afterwards in both
 * cases.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.MsgNumResponse;
import com.qq.ac.android.bean.httpresponse.UserReadInfoResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

public class MainModel {


    public Observable<MsgNumResponse> getUnreadState() {
        return Observable.create(new Observable.OnSubscribe<MsgNumResponse>() {
            @Override
            public void call(Subscriber<? super MsgNumResponse> subscriber) {
                MsgNumResponse response;
                // No query parameter map is supplied for this endpoint.
                String url = RequestHelper.buildUrlWithParams("Notice/getUnreadState", null);
                try {
                    response = RequestHelper.getObject(url, MsgNumResponse.class);
                    if (response != null && response.isSuccess()) {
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
    }

    public Observable<UserReadInfoResponse> getUserReadInfo() {
        return Observable.create(new Observable.OnSubscribe<UserReadInfoResponse>() {
            @Override
            public void call(Subscriber<? super UserReadInfoResponse> subscriber) {
                UserReadInfoResponse response;
                // This URL is built with buildUrl and no parameter map, unlike getUnreadState,
                // which uses buildUrlWithParams with null.
                String url = RequestHelper.buildUrl("User/getUserReadInfo");
                try {
                    response = RequestHelper.getObject(url, UserReadInfoResponse.class);
                    if (response != null && response.isSuccess()) {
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
    }
}
