/*
 * Loads data for the comic's last-page area through three independent deferred requests: the
 * last-page info, the month-ticket user rank and the user's grade card. Each one builds a query
 * and fetches it with RequestHelper.getObject. It emits the response only when it is non-null and
 * isSuccess is true; otherwise it emits an IOException with the message response error. Optional
 * parameters are left out of the query rather than sent empty.
 */
package com.qq.ac.android.model;

import android.text.TextUtils;

import com.qq.ac.android.bean.httpresponse.ComicLastResponse;
import com.qq.ac.android.bean.httpresponse.ComicLastUserGradeResponse;
import com.qq.ac.android.bean.httpresponse.MonthTicketUserRankResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.db.facade.CacheFacade;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.utils.StringUtil;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

/**
 * 获取漫画末页区的某些数据
 */
public class ComicLastModel {
    public Observable<ComicLastResponse> getComicLastInfo(final String comicId, boolean z) {
        return Observable.create(new Observable.OnSubscribe<ComicLastResponse>() {
            public void call(Subscriber<? super ComicLastResponse> subscriber) {
                HashMap hashMap = new HashMap();
                // comic_id is omitted when the id is null or empty, so in that case the server
                // gets no comic key at all.
                if (!StringUtil.isEmptyOrNullString(comicId)) {
                    hashMap.put("comic_id", comicId);
                }
                // The cached recommend_history_uin is read twice, once to test it and once to add
                // it, and is sent only when non-empty.
                if (!TextUtils.isEmpty(CacheFacade.getCacheValue("recommend_history_uin"))) {
                    hashMap.put("recommend_history_uin", CacheFacade.getCacheValue("recommend_history_uin"));
                }
                String buildUrlWithParams = RequestHelper.buildUrlWithParams("Chapter/getComicLastInfo", hashMap);
                try {
                    ComicLastResponse comicLastResponse = (ComicLastResponse) RequestHelper.getObject(buildUrlWithParams, ComicLastResponse.class);
                    if (comicLastResponse == null || !comicLastResponse.isSuccess()) {
                        subscriber.onError(new IOException("response error"));
                    } else {
                        subscriber.onNext(comicLastResponse);
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    public Observable<MonthTicketUserRankResponse> getMonthTicketUserRank(final String comicId, boolean z) {
        return Observable.create(new Observable.OnSubscribe<MonthTicketUserRankResponse>() {
            public void call(Subscriber<? super MonthTicketUserRankResponse> subscriber) {
                MonthTicketUserRankResponse monthTicketUserRankResponse = null;
                HashMap hashMap = new HashMap();
                if (!StringUtil.isEmptyOrNullString(comicId)) {
                    hashMap.put("comic_id", comicId);
                }
                // The faked uin is added only for a logged-in user; otherwise the rank is
                // requested with no user key.
                if (LoginManager.INSTANCE.isLoggedIn()) {
                    hashMap.put("uin", LoginManager.INSTANCE.getFakedUin());
                }
                // The request always asks for the top 3 entries.
                hashMap.put("top_count", "3");
                String buildUrlWithParams = RequestHelper.buildUrlWithParams("MonthTicket/userRank", hashMap);
                try {
                    monthTicketUserRankResponse = (MonthTicketUserRankResponse) RequestHelper.getObject(buildUrlWithParams, MonthTicketUserRankResponse.class);
                } catch (Exception e) {
                    // Any exception is only printed and leaves the response null. The subscriber
                    // then receives the generic response error rather than the original cause.
                    e.printStackTrace();
                }
                if (monthTicketUserRankResponse == null || !monthTicketUserRankResponse.isSuccess()) {
                    subscriber.onError(new IOException("response error"));
                } else {
                    subscriber.onNext(monthTicketUserRankResponse);
                }
                subscriber.onCompleted();
            }
        });
    }

    public Observable<ComicLastUserGradeResponse> getUserGradeCard(final String comicId) {
        return Observable.create(new Observable.OnSubscribe<ComicLastUserGradeResponse>() {
            public void call(Subscriber<? super ComicLastUserGradeResponse> subscriber) {
                ComicLastUserGradeResponse comicLastUserGradeResponse = null;
                HashMap hashMap = new HashMap();
                if (!StringUtil.isEmptyOrNullString(comicId)) {
                    hashMap.put("comic_id", comicId);
                }
                String buildUrlWithParams = RequestHelper.buildUrlWithParams("Grade/getUserGradeCard", hashMap);
                try {
                    comicLastUserGradeResponse = (ComicLastUserGradeResponse) RequestHelper.getObject(buildUrlWithParams, ComicLastUserGradeResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // As in getMonthTicketUserRank, a failed request, a null body and an isSuccess of
                // false all reach onError as the same IOException.
                if (comicLastUserGradeResponse == null || !comicLastUserGradeResponse.isSuccess()) {
                    subscriber.onError(new IOException("response error"));
                } else {
                    subscriber.onNext(comicLastUserGradeResponse);
                }
                subscriber.onCompleted();
            }
        });
    }
}
