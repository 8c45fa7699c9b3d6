/*
 * Buys a comic chapter with a ticket through one form POST to Pay/buyChapter and hands the parsed
 * BuyChapterResponse to an RxJava 1 subscriber. The ids, ticket type and auto-buy choice are
 * captured at construction and sent as form fields. Each subscription issues its own request on
 * the subscribing thread.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.BuyChapterResponse;
import com.qq.ac.android.library.common.RequestHelper;

import kotlin.Metadata;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

@Metadata
public final class BuyChapterWithTicketOnSubscribe<T> implements Observable.OnSubscribe<BuyChapterResponse> {
    public final String comicId;
    public final String chapterId;
    public final String ticketType;
    public final boolean autoBuyFlag;

    public BuyChapterWithTicketOnSubscribe(String comicId, String chapterId, String ticketType, boolean autoBuyFlag) {
        this.comicId = comicId;
        this.chapterId = chapterId;
        this.ticketType = ticketType;
        this.autoBuyFlag = autoBuyFlag;
    }

    /**
     * Uses the same result contract as the wait-time purchase: one onNext or one onError, followed
     * by onCompleted in finally, with thrown exceptions passed on as they are.
     */
    @Override
    public final void call(Subscriber<? super BuyChapterResponse> subscriber) {
        HashMap hashMap = new HashMap();
        hashMap.put("comic_id", this.comicId);
        hashMap.put("chapter_id", this.chapterId);
        hashMap.put("ticket_type", this.ticketType);
        // The boolean is always sent as a string code: true posts "2" and false posts "1", so the
        // field is never left out.
        hashMap.put("auto_buy_flag", this.autoBuyFlag ? "2" : "1");
        String buildUrl = RequestHelper.buildUrl("Pay/buyChapter");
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
