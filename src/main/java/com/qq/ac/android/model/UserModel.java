/*
 * Wraps a parameterless GET to User/getAccount in an Observable. getAccountInfo builds a new
 * Observable on each call, and the request runs once per subscription.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.UserAccountInfoResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public class UserModel {
    public Observable<UserAccountInfoResponse> getAccountInfo() {
        return Observable.create(new Observable.OnSubscribe<UserAccountInfoResponse>() {
            @Override
            public void call(Subscriber<? super UserAccountInfoResponse> subscriber) {
                String url = RequestHelper.buildUrlWithParams("User/getAccount", new HashMap());
                try {
                    UserAccountInfoResponse response = RequestHelper.getObject(url, UserAccountInfoResponse.class);
                    // Any non-null response is emitted without checking isSuccess(), so callers
                    // must inspect its status themselves. Only a null body or an IOException
                    // becomes onError.
                    if (response != null) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
