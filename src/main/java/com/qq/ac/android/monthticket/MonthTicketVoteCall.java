/*
 * Sends one vote of a given ticket count for a comic when subscribed. It emits whatever response
 * the server returns, including unsuccessful ones, and signals an IOException only for a null
 * response or a failed request.
 */
package com.qq.ac.android.monthticket;

import com.qq.ac.android.bean.httpresponse.VoteMonthTicketResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public final class MonthTicketVoteCall<T> implements Observable.OnSubscribe<VoteMonthTicketResponse> {
    private final String comicId;
    private final int mtCount;
    private final String source;

    @Override
    public final void call(Subscriber<? super VoteMonthTicketResponse> subscriber) {
        HashMap hashMap = new HashMap();
        hashMap.put("comic_id", this.comicId);
        // The count is sent as decimal text, so 3 becomes "3".
        hashMap.put("mt_count", String.valueOf(this.mtCount));
        // A null source is sent as an empty value rather than left out.
        hashMap.put("source", this.source == null ? "" : this.source);
        String url = RequestHelper.buildUrlWithParams("MonthTicket/vote", hashMap);
        try {
            VoteMonthTicketResponse response = RequestHelper.getObject(url, VoteMonthTicketResponse.class);
            // Success is not checked here, so subscribers must read the response's own result to
            // tell a failed vote from a successful one.
            if (response != null) {
                subscriber.onNext(response);
            } else {
                subscriber.onError(new IOException("response error"));
            }
        } catch (IOException e) {
            subscriber.onError(e);
        }
        subscriber.onCompleted();
    }

    public MonthTicketVoteCall(String comicId, int mtCount, String source) {
        this.comicId = comicId;
        this.mtCount = mtCount;
        this.source = source;
    }
}
