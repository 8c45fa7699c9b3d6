/*
 * Requests the link for a mini-app id from the MiniGame/getFakeUrl endpoint and delivers it to an
 * ILink listener. createLinkInfoObservable wraps a blocking request that runs only when
 * subscribed. requestLinkInfo subscribes on the IO thread, receives the result on the main looper,
 * and registers the subscription with the presenter through addSubscribes. The listener sees
 * onStart first, then onSuccess with data.fakeUrl or onFailed.
 */
package com.qq.ac.android.qqmini.network;

import com.qq.ac.android.bean.httpresponse.QQMiniResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.presenter.BasePresenter;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public final class QQMiniLinkInfo extends BasePresenter {

    public final void requestLinkInfo(final String appid, final ILink linkListener) {
        try {
            // onStart runs synchronously on the caller's thread, before any network work begins.
            linkListener.onStart(appid);
            Subscription subScribe = createLinkInfoObservable(appid).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<QQMiniResponse>() {
                @Override
                public final void call(QQMiniResponse qqMiniResponse) {
                    // A response flagged as success but carrying null data falls through to
                    // onFailed as well.
                    if (qqMiniResponse != null && qqMiniResponse.isSuccess()) {
                        QQMiniResponse.QQMiniData data = qqMiniResponse.data;
                        if (data != null) {
                            linkListener.onSuccess(appid, data.fakeUrl);
                            return;
                        }
                    }
                    linkListener.onFailed(appid);
                }
            }, new Action1<Throwable>() {
                @Override
                public final void call(Throwable throwable) {
                    linkListener.onFailed(appid);
                }
            });
            // Hands the subscription to BasePresenter so its lifetime is tracked with the
            // presenter's other subscriptions.
            addSubscribes(subScribe);
        } catch (Exception e) {
            // An exception thrown while setting up the chain is only printed. In that case the
            // listener gets no onSuccess or onFailed after its onStart.
            e.printStackTrace();
        }
    }

    public final Observable<QQMiniResponse> createLinkInfoObservable(final String appId) {
        Observable<QQMiniResponse> observable = Observable.create(new Observable.OnSubscribe<QQMiniResponse>() {
            @Override
            public final void call(Subscriber<? super QQMiniResponse> subscriber) {
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("app_id", appId);
                // The app id travels as the app_id query parameter, built by RequestHelper onto
                // the endpoint path.
                String url = RequestHelper.buildUrlWithParams("MiniGame/getFakeUrl", paramsMap);
                try {
                    QQMiniResponse response = RequestHelper.getObject(url, QQMiniResponse.class);
                    // A null or unsuccessful response is turned into an IOException, so the error
                    // action reports onFailed for it.
                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (Exception e) {
                    subscriber.onError(new IOException("response error"));
                } finally {
                    // Ends the stream after onNext. After onError, RxJava's wrapping subscriber
                    // ignores this call.
                    subscriber.onCompleted();
                }
            }
        });
        return observable;
    }
}
