/*
 * Fetches one page of a home-page "more" list as a lazy RxJava Observable. The caller supplies
 * both the endpoint path and the tab key, and the response is emitted only when its error code is
 * 2.
 */
package com.qq.ac.android.readengine.model;

import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.readengine.bean.response.NovelHomeMore;
import com.qq.ac.android.utils.LogUtil;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public final class NovelHomeMoreModel {
    /**
     * requestKey is used as the endpoint path given to buildUrlWithParams, while requestParam is
     * sent as tab_key and page as a decimal string, e.g. page 3 becomes page=3.
     */
    public final Observable<NovelHomeMore> getHomeMoreData(final String requestKey, final String requestParam, final int page) {
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        Intrinsics.checkNotNullParameter(requestParam, "requestParam");
        Observable<NovelHomeMore> observable = Observable.create(new Observable.OnSubscribe<NovelHomeMore>() {
            @Override
            public final void call(Subscriber<? super NovelHomeMore> subscriber) {
                try {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("page", String.valueOf(page));
                    hashMap.put("tab_key", requestParam);
                    String requestUrl = RequestHelper.buildUrlWithParams(requestKey, hashMap);
                    // Logs the full URL, including its query parameters, through LogUtil's debug
                    // tag.
                    LogUtil.debugWithTag("NovelHomeMoreModel requestUrl = ",requestUrl);
                    NovelHomeMore response = RequestHelper.getObject(requestUrl, NovelHomeMore.class);
                    // A null response or any error code other than 2 becomes a plain Exception.
                    if (response != null && response.getErrorCode() == 2) {
                        ((Observer) subscriber).onNext(response);
                    } else {
                        subscriber.onError(new Exception("response error"));
                    }
                    // Completion is sent only if nothing threw; on an exception, onError is the
                    // only terminal event.
                    subscriber.onCompleted();
                } catch (Exception ex) {
                    subscriber.onError(ex);
                }
            }
        });
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create {\n    \u2026)\n            }\n        }");
        return observable;
    }
}
