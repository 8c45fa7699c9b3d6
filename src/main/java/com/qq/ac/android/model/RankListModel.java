/*
 * Loads ranking data as cold Observables that run their GET on subscribe: one call fetches the
 * list of rank types and the other fetches one page of a given ranking. Each emits the response
 * once or an IOException("response error"), then calls onCompleted.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.RankTypeResponse;
import com.qq.ac.android.bean.httpresponse.RankResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public class RankListModel {
    /**
     * rankId and page are always sent as decimal strings; for example, rankId 3 and page 1 give
     * rank_id=3 and page=1.
     */
    public Observable<RankResponse> getRankDetail(final int rankId, final int page) {
        return Observable.create(new Observable.OnSubscribe<RankResponse>() {
            @Override
            public void call(Subscriber<? super RankResponse> subscriber) {
                HashMap<String, String> map = new HashMap<>();
                map.put("rank_id", String.valueOf(rankId));
                map.put("page", String.valueOf(page));
                String url = RequestHelper.buildUrlWithParams("Rank/rankDetail", map);
                try {
                    RankResponse response = RequestHelper.getObject(url, RankResponse.class);
                    // An empty list counts as failure, so a page with no entries arrives at the
                    // subscriber as an IOException rather than as an empty onNext.
                    if (response != null && response.isSuccess() && response.getData() != null
                            && !response.getData().list.isEmpty()) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Returns the available rank types from a parameterless GET. Only a null response or one with
     * isSuccess() false is rejected.
     */
    public Observable<RankTypeResponse> getRankType() {
        return Observable.create(new Observable.OnSubscribe<RankTypeResponse>() {
            @Override
            public void call(Subscriber<? super RankTypeResponse> subscriber) {
                RankTypeResponse response;
                String url = RequestHelper.buildUrl("Rank/getRankType");
                try {
                    response = RequestHelper.getObject(url, RankTypeResponse.class);
                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }
}
