/*
 * Wraps two novel purchase requests as RxJava 1 Observables. buyNovel posts the novel id as a form
 * field, and getBuyNovelInfo sends it as a query parameter. Each request runs only when
 * subscribed, on the subscribing thread unless a scheduler is applied, and it repeats for every
 * subscription. A successful response is emitted and then completed; an unsuccessful one ends in
 * onError with the server error code as the message.
 */
package com.qq.ac.android.readengine.model;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.readengine.bean.response.BuyNovelInfoResponse;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public final class BuyNovelModel {

    public final Observable<BaseResponse> buyNovel(String novelId) {
        Observable<BaseResponse> observable = Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public final void call(Subscriber<? super BaseResponse> subscriber) {
                BaseResponse baseResponse;
                HashMap postMap = new HashMap();
                postMap.put("novel_id", novelId);
                // Network failures, and a null response that throws at isSuccess, both reach
                // onError through this catch.
                try {
                    baseResponse = (BaseResponse)RequestHelper.postFormObject(
                            RequestHelper.buildUrl("NovelPay/buyNovel"),
                            postMap,
                            BaseResponse.class);
                    if (baseResponse.isSuccess()) {
                        subscriber.onNext(baseResponse);
                        subscriber.onCompleted();
                    } else {
                        // The message is only the numeric error code, so subscribers have to parse
                        // it to react to specific codes.
                        subscriber.onError(new Exception(
                                String.valueOf(baseResponse.getErrorCode())));
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }

        });
        return observable;
    }

    public final Observable<BuyNovelInfoResponse> getBuyNovelInfo(
            String novelId) {
        Observable<BuyNovelInfoResponse> rsp = Observable
                .create(new Observable.OnSubscribe<BuyNovelInfoResponse>() {
            @Override
            public final void call(Subscriber<? super BuyNovelInfoResponse> subscriber) {
                BuyNovelInfoResponse rsp;
                HashMap getMap = new HashMap();
                getMap.put("novel_id", novelId);
                try {
                    rsp = RequestHelper.getObject(
                            RequestHelper.buildUrlWithParams("NovelPay/getBuyNovelInfo",
                          getMap ), BuyNovelInfoResponse.class);
                    // Unlike buyNovel, a null response is checked explicitly here rather than left
                    // to throw.
                    if (rsp != null && rsp.isSuccess()) {
                        subscriber.onNext(rsp);
                        subscriber.onCompleted();
                    } else {
                        // A null response produces the message "null", because String.valueOf
                        // receives a null object.
                        subscriber.onError(new Exception(
                                String.valueOf(rsp != null ? rsp.getErrorCode() : null)));
                    }

                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
        return rsp;
    }
}
