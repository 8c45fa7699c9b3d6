/*
 * Builds a lazily executed request for the comic month-ticket ranking list at
 * "MonthTicket/comicRankList". Nothing runs until subscription. Each subscribe builds the query
 * map, fetches the body as text, parses it with Gson into LastWeekComicMtRankResponse and emits it
 * once. If parsing yields null or the response reports failure, it emits an error instead.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.LastWeekComicMtRankResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.utils.GsonUtil;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public final class LastWeekComicMtRankModel {
    /**
     * page is always sent, while size and tabKey are optional and left out of the query when null;
     * for example getData(2, null, "x") sends page=2 and tab_key=x only.
     */
    public final Observable<LastWeekComicMtRankResponse> getData(final int page,
                                                                  final Integer size,
                                                                  final String tabKey) {
        Observable<LastWeekComicMtRankResponse> observable = Observable.create(new Observable.OnSubscribe<LastWeekComicMtRankResponse>() {
            public final void call(Subscriber<? super LastWeekComicMtRankResponse> subscriber) {
                HashMap hashMap = new HashMap();
                hashMap.put("page", String.valueOf(page));
                Integer num = size;
                if (num != null) {
                    hashMap.put("size", String.valueOf(num.intValue()));
                }
                String str = tabKey;
                if (str != null) {
                    hashMap.put("tab_key", str);
                }
                String url = RequestHelper.buildUrlWithParams("MonthTicket/comicRankList", hashMap);
                try {
                    // The raw body is fetched as text and parsed here
                    LastWeekComicMtRankResponse lastWeekComicMtRankResponse = (LastWeekComicMtRankResponse) GsonUtil.getGson().fromJson(
                            RequestHelper.getString(url),
                            LastWeekComicMtRankResponse.class);
                    // A null parse result and a response whose isSuccess() is false both become an
                    // IOException, so subscribers handle them on the error path.
                    if (lastWeekComicMtRankResponse == null || !lastWeekComicMtRankResponse.isSuccess()) {
                        subscriber.onError(new IOException("fail"));
                    } else {
                        subscriber.onNext(lastWeekComicMtRankResponse);
                    }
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
