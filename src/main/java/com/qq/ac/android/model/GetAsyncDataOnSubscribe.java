package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.UserCenterResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

/**
 * Subscribe action that posts modules as module_names to User/async. Only a non-null response
 * with error_code 2 is emitted. Any other result, including a thrown exception of any type, goes
 * to onError.
 */
public final class GetAsyncDataOnSubscribe<T> implements Observable.OnSubscribe<UserCenterResponse> {
    public final String modules;

    @Override
    public final void call(Subscriber<? super UserCenterResponse> subscriber) {
        try {
            HashMap params = new HashMap();
            params.put("module_names", this.modules);
            String url = RequestHelper.buildUrl("User/async");
            UserCenterResponse response = RequestHelper.postFormObject(url, params, UserCenterResponse.class);
            if (response != null && response.getErrorCode() == 2) {
                subscriber.onNext(response);
            } else {
                subscriber.onError(new Exception("response error"));
            }
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }

    }

    public GetAsyncDataOnSubscribe(String modules) {
        this.modules = modules;
    }
}
