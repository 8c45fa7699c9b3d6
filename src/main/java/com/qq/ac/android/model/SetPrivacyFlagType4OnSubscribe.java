/*
 * Sets one privacy flag on the server through a GET with type and flag query parameters. On
 * success the result reaches the subscriber through onNext, otherwise through onError, and
 * onCompleted follows in either case.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * Same as SetPrivacyFlagType2OnSubscribe, but with type fixed to "4". An unset privacyFlag is
 * false and sends flag 2.
 */
public class SetPrivacyFlagType4OnSubscribe implements Observable.OnSubscribe<BaseResponse> {

    @Override
    public void call(Subscriber<? super BaseResponse> subscriber) {
        HashMap<String, String> params = new HashMap();
        params.put("type", "4");
        // privacyFlag is read at subscription time, so the value sent is whatever the field holds
        // when call runs, not when the object was built.
        params.put("flag", String.valueOf(this.privacyFlag ? 1 : 2));
        String url = RequestHelper.buildUrlWithParams("Profile/setPrivacyFlag", params);

        try {
            BaseResponse response = RequestHelper.getObject(url, BaseResponse.class);
            // A non-null body that fails isSuccess() is turned into an IOException, so subscribers
            // only ever receive successful responses through onNext.
            if(response != null && response.isSuccess()) {
                subscriber.onNext(response);
            } else {
                subscriber.onError(new IOException("response error"));
            }
        } catch (IOException e) {
            subscriber.onError(e);
        } finally {
            subscriber.onCompleted();
        }

    }

    public boolean privacyFlag;
}
