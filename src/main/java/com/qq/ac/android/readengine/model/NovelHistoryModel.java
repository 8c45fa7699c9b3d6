package com.qq.ac.android.readengine.model;

import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.readengine.bean.NovelHistory;
import com.qq.ac.android.readengine.bean.response.NovelHistoryListResponse;
import com.qq.ac.android.readengine.db.facade.NovelHistoryFacade;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import n.c_2;
import n.d_2;
import n.g_2;

/**
 * 小说历史记录
 */
public class NovelHistoryModel {

    public c_2<NovelHistoryListResponse> getHistoryList(final int page) {
        c_2<NovelHistoryListResponse> observable = c_2.b(
                new c_2.a<NovelHistoryListResponse>() {
                    @Override
                    public void call(g_2<? super NovelHistoryListResponse> subscriber) {
                        HashMap<String, String> params = new HashMap();
                        // page is sent as its decimal string, e.g. 3 becomes "3".
                        params.put("page", (new StringBuilder()).append("").append(page).toString());
                        String url = RequestHelper.buildUrlWithParams("Bookshelf/getNovelReadHistory", params);
                        try {
                            NovelHistoryListResponse responseObj = (NovelHistoryListResponse) RequestHelper.getObject(url, NovelHistoryListResponse.class);
                            // Both a null response and a non-success response are reported as
                            // IOException("response error").
                            if (responseObj != null && responseObj.isSuccess()) {
                                ((d_2) subscriber).onNext(responseObj);
                            } else {
                                subscriber.onError(new IOException("response error"));
                            }
                        } catch (IOException ex) {
                            subscriber.onError(ex);
                        } finally {
                            subscriber.onCompleted();
                        }
                    }
                }
        );
        return observable;
    }

    /**
     * Reads history from the local database, with no network access.
     */
    public c_2<ArrayList<NovelHistory>> getLocalHistoryList() {
        c_2<ArrayList<NovelHistory>> observable = c_2.b(new c_2.a<ArrayList<NovelHistory>>() {
            @Override
            public void call(g_2<? super ArrayList<NovelHistory>> subscriber) {
                try {
                    // A single getPage(1, 1000) call is made. No further pages are requested.
                    ArrayList<NovelHistory> list = NovelHistoryFacade.INSTANCE.getPage(1, 1000);
                    subscriber.onNext(list);
                } catch (Exception e) {
                    // A database failure is passed to onError unchanged.
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
        return observable;
    }

}
