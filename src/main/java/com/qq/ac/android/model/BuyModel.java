/*
 * Wraps two pay endpoints in RxJava Observables. One reads the auto-buy comic list a page at a
 * time, and the other sets the auto-buy flag for one comic. Both build a URL with
 * buildUrlWithParams, fetch it through RequestHelper.getObject on subscription, and emit the
 * response only when it is non-null and reports success. Otherwise they send an Exception.
 * onCompleted is called from finally in both cases, so it follows errors too.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.AutoBuyComicListResponse;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.util.HashMap;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class BuyModel {
    /**
     * page and listCount travel as the parameters page and listcnt. For example, page 2 with 20
     * items yields page=2 and listcnt=20.
     */
    public Observable<AutoBuyComicListResponse> getAutoBuyComicList(final int page, final int listCount) {
        return Observable.create(new Observable.OnSubscribe<AutoBuyComicListResponse>() {
            @Override
            public void call(Subscriber<? super AutoBuyComicListResponse> subscriber) {
                HashMap hashMap = new HashMap();
                hashMap.put("page", String.valueOf(page));
                hashMap.put("listcnt", String.valueOf(listCount));
                String url = RequestHelper.buildUrlWithParams("Pay/getAutoBuyComicList", hashMap);
                try {
                    AutoBuyComicListResponse autoBuyComicListResponse = (AutoBuyComicListResponse) RequestHelper.getObject(url, AutoBuyComicListResponse.class);
                    if (autoBuyComicListResponse == null || !autoBuyComicListResponse.isSuccess()) {
                        subscriber.onError(new Exception("null empty"));
                    } else {
                        ((Observer) subscriber).onNext(autoBuyComicListResponse);
                    }
                } catch (Exception e) {
                    // Catching Exception rather than only IOException also turns an exception
                    // thrown by the subscriber's onNext into onError.
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Changes the auto-buy setting through a GET carrying comic_id, ticket_type and auto_buy_flag
     * as strings. The int values are not range-checked here, so whatever the caller passes is sent
     * as is.
     */
    public Observable<BaseResponse> setAutoBuy(final String comicId, final int ticketType, final int autoBuyFlag) {
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                HashMap hashMap = new HashMap();
                hashMap.put("comic_id", comicId);
                hashMap.put("ticket_type", String.valueOf(ticketType));
                hashMap.put("auto_buy_flag", String.valueOf(autoBuyFlag));
                String url = RequestHelper.buildUrlWithParams("Pay/setAutoBuy", hashMap);
                try {
                    BaseResponse baseResponse = (BaseResponse) RequestHelper.getObject(url, BaseResponse.class);
                    if (baseResponse == null || !baseResponse.isSuccess()) {
                        subscriber.onError(new Exception("null empty"));
                    } else {
                        ((Observer) subscriber).onNext(baseResponse);
                    }
                } catch (Exception e) {
                    // As in the list method, the broad catch also covers failures raised inside
                    // onNext.
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }
}
