/*
 * Performs the preVote lookup for one comic as an Observable source. It builds the URL from the
 * comic id and parses the response, emitting it when it succeeded or reports an expired login and
 * otherwise signalling an IOException. It then calls onCompleted in both cases.
 */
package com.qq.ac.android.monthticket;

import com.qq.ac.android.bean.httpresponse.GetMonthTicketPreVoteResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public final class MonthTicketPreVoteInfoCall<T> implements Observable.OnSubscribe<GetMonthTicketPreVoteResponse> {
    private final String comicId;

    @Override
    public final void call(Subscriber<? super GetMonthTicketPreVoteResponse> subscriber) {
        HashMap hashMap = new HashMap();
        hashMap.put("comic_id", this.comicId);
        String url = RequestHelper.buildUrlWithParams("MonthTicket/preVote", hashMap);
        try {
            GetMonthTicketPreVoteResponse response = (GetMonthTicketPreVoteResponse) RequestHelper.getObject(url, GetMonthTicketPreVoteResponse.class);
            // Error -1003 and expired-login responses are emitted as values rather than errors, so
            // the subscriber can handle them itself.
            if (response != null && (response.isSuccess() || response.getErrorCode() == -1003 || response.isLoginStateExpired())) {
                subscriber.onNext(response);
            } else {
                subscriber.onError(new IOException("response error"));
            }
        } catch (IOException e) {
            subscriber.onError(e);
        }
        subscriber.onCompleted();
    }

    public MonthTicketPreVoteInfoCall(String comicId) {
        this.comicId = comicId;
    }
}
