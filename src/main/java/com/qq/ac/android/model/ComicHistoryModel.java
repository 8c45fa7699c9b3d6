/*
 * Fetches comic reading history from two sources as RxJava Observables. One fetches a page from
 * Bookshelf/getComicReadHistory and emits it only when non-null and successful, raising an
 * IOException otherwise. The other emits the local history list read through ComicFacade. Each
 * does its work on subscription and calls onCompleted in finally, so completion follows errors as
 * well.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.History;
import com.qq.ac.android.bean.httpresponse.HistoryListResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.db.facade.ComicFacade;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class ComicHistoryModel {
    public Observable<HistoryListResponse> getComicReadHistory(final int page) {
        return Observable.create(new Observable.OnSubscribe<HistoryListResponse>() {
            @Override
            public void call(Subscriber<? super HistoryListResponse> subscriber) {
                HashMap hashMap = new HashMap();
                // The page number is concatenated into a string before it goes into the query,
                // e.g. 4 becomes "4".
                hashMap.put("page", "" + page);
                String url = RequestHelper.buildUrlWithParams("Bookshelf/getComicReadHistory", hashMap);
                try {
                    HistoryListResponse historyListResponse = (HistoryListResponse) RequestHelper.getObject(url, HistoryListResponse.class);
                    if (historyListResponse == null || !historyListResponse.isSuccess()) {
                        subscriber.onError(new IOException("response error"));
                    } else {
                        ((Observer) subscriber).onNext(historyListResponse);
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }

    public Observable<ArrayList<History>> getLocalHistory() {
        return Observable.create(new Observable.OnSubscribe<ArrayList<History>>() {
            @Override
            public void call(Subscriber<? super ArrayList<History>> subscriber) {
                try {
                    // getHistoryPage is a static call with the fixed arguments 1 and 1000. Any
                    // exception it throws, or one thrown by onNext, is passed to onError.
                    subscriber.onNext(ComicFacade.getHistoryPage(1, 1000));
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }
}
