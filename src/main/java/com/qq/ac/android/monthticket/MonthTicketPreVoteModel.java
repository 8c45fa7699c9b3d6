/*
 * Exposes the preVote lookup and the vote as Observables whose work lives in
 * MonthTicketPreVoteInfoCall and MonthTicketVoteCall. Each call builds a new Observable, so
 * nothing is sent until something subscribes, and each subscription sends the request again.
 */
package com.qq.ac.android.monthticket;

import com.qq.ac.android.bean.httpresponse.GetMonthTicketPreVoteResponse;
import com.qq.ac.android.bean.httpresponse.VoteMonthTicketResponse;

import rx.Observable;

public final class MonthTicketPreVoteModel {
    public final Observable<GetMonthTicketPreVoteResponse> getMonthTicketPreVoteInfo(String comicId) {
        Observable<GetMonthTicketPreVoteResponse> observable = Observable.create(new MonthTicketPreVoteInfoCall<>(comicId));
        return observable;
    }

    public final Observable<VoteMonthTicketResponse> voteMonthTicket(String comicId, int mtCount, String source) {
        Observable<VoteMonthTicketResponse> observable = Observable.create(new MonthTicketVoteCall<>(comicId, mtCount, source));
        return observable;
    }
}
