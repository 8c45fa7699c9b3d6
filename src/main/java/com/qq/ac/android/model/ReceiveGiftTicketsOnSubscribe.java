/*
 * Claims gift tickets for a comic with one form POST to Pay/receiveGiftTickets and reports the
 * BaseResponse to an RxJava 1 subscriber. The comic id and the integer type are captured at
 * construction, and each subscription sends its own request.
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
public final class ReceiveGiftTicketsOnSubscribe<T> implements Observable.OnSubscribe<BaseResponse> {
    public final String comicId;
    public final int type;

    public ReceiveGiftTicketsOnSubscribe(String comicId, int type) {
        this.comicId = comicId;
        this.type = type;
    }

    @Override
    public final void call(Subscriber<? super BaseResponse> subscriber) {
        HashMap hashMap = new HashMap();
        String comicId = this.comicId;
        // A null id is sent as an empty string rather than being left out of the form.
        if (comicId == null) {
            comicId = "";
        }
        hashMap.put("comic_id", comicId);
        // The type is posted as decimal text, for example 1 becomes "1".
        hashMap.put("type", String.valueOf(this.type));
        String buildUrl = RequestHelper.buildUrl("Pay/receiveGiftTickets");
        try {
            BaseResponse baseResponse = (BaseResponse) RequestHelper.postFormObject(buildUrl, hashMap, BaseResponse.class);
            if (baseResponse != null) {
                subscriber.onNext(baseResponse);
            } else {
                subscriber.onError(new IOException("null empty"));
            }
        } catch (Exception e) {
            subscriber.onError(new IOException("null empty"));
        } finally {
            subscriber.onCompleted();
        }
    }
}
