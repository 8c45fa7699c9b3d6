/*
 * Covers the notice summary list and the mark-all-read action, each as a cold Observable that
 * performs its GET when subscribed. A response is emitted only when it is non-null and isSuccess()
 * is true; otherwise an IOException is emitted. The finally block calls onCompleted on every path.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.MyMessageResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public final class MyMessageModel {
    /**
     * A null lastCreateTime sends no last_create_time parameter at all. An empty string is not
     * null, so it is still put into the map and sent.
     */
    public final Observable<MyMessageResponse> getMessageList(final String lastCreateTime) {
        Observable<MyMessageResponse> observable = Observable.create(new Observable.OnSubscribe<MyMessageResponse>() {
            public final void call(Subscriber<? super MyMessageResponse> subscriber) {
                HashMap hashMap = new HashMap();
                String str = lastCreateTime;
                if (str != null) {
                    hashMap.put("last_create_time", str);
                }
                String url = RequestHelper.buildUrlWithParams("Notice/getSummarys", hashMap);
                try {
                    MyMessageResponse myMessageResponse = (MyMessageResponse) RequestHelper.getObject(url, MyMessageResponse.class);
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

    /**
     * Sends no parameters and emits the generic BaseResponse, which is checked only for null and
     * isSuccess().
     */
    public final Observable<BaseResponse> setMessageAllRead() {
        Observable<BaseResponse> observable = Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            public final void call(Subscriber<? super BaseResponse> subscriber) {
                String url = RequestHelper.buildUrlWithParams("Notice/markAsReadAll", null);
                try {
                    BaseResponse baseResponse = (BaseResponse) RequestHelper.getObject(url, BaseResponse.class);
                    if (baseResponse == null || !baseResponse.isSuccess()) {
                        subscriber.onError(new IOException("response error"));
                    } else {
                        subscriber.onNext(baseResponse);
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
