/*
 * Buys a whole comic with a single form POST to Pay/buyComic and reports the BaseResponse to an
 * RxJava 1 subscriber. The only input is the comic id given at construction, and each subscription
 * sends a new request.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.library.common.RequestHelper;

import kotlin.Metadata;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

@Metadata
public final class BuyFullComicOnSubscribe<T> implements Observable.OnSubscribe<BaseResponse> {
    public final String comicId;

    public BuyFullComicOnSubscribe(String comicId) {
        this.comicId = comicId;
    }

    @Override
    public final void call(Subscriber<? super BaseResponse> subscriber) {
        HashMap hashMap = new HashMap();
        String comicId = this.comicId;
        // A null id is posted as an empty string, so the comic_id field is always present in the
        // form.
        if (comicId == null) {
            comicId = "";
        }
        hashMap.put("comic_id", comicId);
        String buildUrl = RequestHelper.buildUrl("Pay/buyComic");
        try {
            BaseResponse baseResponse = (BaseResponse) RequestHelper.postFormObject(buildUrl, hashMap, BaseResponse.class);
            if (baseResponse != null) {
                subscriber.onNext(baseResponse);
            } else {
                subscriber.onError(new IOException("null empty"));
            }
        } catch (Exception e) {
            // Every exception is replaced with a new IOException("null empty"). The subscriber
            // therefore sees the same error for a thrown failure and a null response, and the
            // original cause is dropped.
            subscriber.onError(new IOException("null empty"));
        } finally {
            subscriber.onCompleted();
        }
    }
}
