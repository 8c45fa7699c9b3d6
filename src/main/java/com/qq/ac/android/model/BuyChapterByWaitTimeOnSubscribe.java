/*
 * Buys a comic chapter through the wait-time endpoint with one form POST and reports the parsed
 * BuyChapterResponse to an RxJava 1 subscriber. The two ids are fixed at construction. Each
 * subscription runs call synchronously on the subscribing thread and sends a fresh request.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.BuyChapterResponse;
import com.qq.ac.android.library.common.RequestHelper;

import kotlin.Metadata;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

@Metadata
public final class BuyChapterByWaitTimeOnSubscribe<T> implements Observable.OnSubscribe<BuyChapterResponse> {
    public final String comicId;
    public final String chapterId;

    public BuyChapterByWaitTimeOnSubscribe(String comicId, String chapterId) {
        this.comicId = comicId;
        this.chapterId = chapterId;
    }

    /**
     * Sends exactly one of onNext(response) or onError, then onCompleted from finally. A null
     * parse result becomes an Exception with message "null empty", and any thrown Exception is
     * forwarded unchanged.
     */
    @Override
    public final void call(Subscriber<? super BuyChapterResponse> subscriber) {
        HashMap hashMap = new HashMap();
        hashMap.put("comic_id", this.comicId);
        hashMap.put("chapter_id", this.chapterId);
        String buildUrl = RequestHelper.buildUrl("Pay/buyChapterByWaitTime");
        try {
            BuyChapterResponse buyChapterResponse = (BuyChapterResponse) RequestHelper.postFormObject(buildUrl, hashMap, BuyChapterResponse.class);
            if (buyChapterResponse != null) {
                subscriber.onNext(buyChapterResponse);
            } else {
                subscriber.onError(new Exception("null empty"));
            }
        } catch (Exception e) {
            subscriber.onError(e);
        } finally {
            subscriber.onCompleted();
        }
    }
}
