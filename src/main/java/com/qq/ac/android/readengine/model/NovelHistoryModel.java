/*
 * Supplies novel reading history either from the server, one page at a time, or from the local
 * history database. Each source is exposed as a lazy RxJava Observable that does its work when it
 * is subscribed. The server path filters out null or unsuccessful responses, and the local path
 * emits whatever list the database facade returns.
 */
package com.qq.ac.android.readengine.model;

import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.readengine.bean.NovelHistory;
import com.qq.ac.android.readengine.bean.response.NovelHistoryListResponse;
import com.qq.ac.android.readengine.db.facade.NovelHistoryFacade;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

/**
 * 小说历史记录
 */
public class NovelHistoryModel {

    public Observable<NovelHistoryListResponse> getHistoryList(final int page) {
        Observable<NovelHistoryListResponse> observable = Observable.create(
                new Observable.OnSubscribe<NovelHistoryListResponse>() {
                    @Override
                    public void call(Subscriber<? super NovelHistoryListResponse> subscriber) {
                        HashMap<String, String> params = new HashMap();
                        // The page number is sent as a decimal string query parameter, e.g. page 2
                        // becomes page=2.
                        params.put("page", (new StringBuilder()).append("").append(page).toString());
                        String url = RequestHelper.buildUrlWithParams("Bookshelf/getNovelReadHistory", params);
                        try {
                            NovelHistoryListResponse responseObj = (NovelHistoryListResponse) RequestHelper.getObject(url, NovelHistoryListResponse.class);
                            // Null or unsuccessful responses become an IOException, while
                            // exceptions thrown during the request are forwarded unchanged.
                            if (responseObj != null && responseObj.isSuccess()) {
                                ((Observer) subscriber).onNext(responseObj);
                            } else {
                                subscriber.onError(new IOException("response error"));
                            }
                        } catch (Exception ex) {
                            subscriber.onError(ex);
                        } finally {
                            // Completion is signalled after both the success branch and the error
                            // branch.
                            subscriber.onCompleted();
                        }
                    }
                }
        );
        return observable;
    }

    public Observable<ArrayList<NovelHistory>> getLocalHistoryList() {
        Observable<ArrayList<NovelHistory>> observable = Observable.create(new Observable.OnSubscribe<ArrayList<NovelHistory>>() {
            @Override
            public void call(Subscriber<? super ArrayList<NovelHistory>> subscriber) {
                try {
                    // Passes 1 and 1000 to NovelHistoryFacade.getPage and emits the returned list
                    // in a single onNext, with no further paging here.
                    ArrayList<NovelHistory> list = NovelHistoryFacade.INSTANCE.getPage(1, 1000);
                    subscriber.onNext(list);
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
        return observable;
    }

}
