/*
 * Buys a number of read tickets for a comic with one form POST to Pay/buyReadTicket and reports
 * the BaseResponse to an RxJava 1 subscriber. The comic id, ticket type and count are fixed at
 * construction, and each subscription sends the request again.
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
public final class BuyReadTicketOnSubscribe<T> implements Observable.OnSubscribe<BaseResponse> {
    public final String comicId;
    public final String ticketType;
    public final int ticketNum;

    public BuyReadTicketOnSubscribe(String comicId, String ticketType, int ticketNum) {
        this.comicId = comicId;
        this.ticketType = ticketType;
        this.ticketNum = ticketNum;
    }

    @Override
    public final void call(Subscriber<? super BaseResponse> subscriber) {
        HashMap hashMap = new HashMap();
        hashMap.put("comic_id", this.comicId);
        hashMap.put("ticket_type", this.ticketType);
        // The count is sent as its decimal text, for example 3 becomes "3". No range check is
        // made, so 0 or -1 are posted as given.
        hashMap.put("ticket_num", String.valueOf(this.ticketNum));
        String buildUrl = RequestHelper.buildUrl("Pay/buyReadTicket");
        try {
            BaseResponse baseResponse = (BaseResponse) RequestHelper.postFormObject(buildUrl, hashMap, BaseResponse.class);
            if (baseResponse != null) {
                subscriber.onNext(baseResponse);
            } else {
                subscriber.onError(new IOException("response error"));
            }
        } catch (IOException e) {
            subscriber.onError(e);
        } finally {
            subscriber.onCompleted();
        }
    }
}
