/*
 * Requests end-of-book recommendations for a novel from Novel/getEndPageRecommend as a lazy RxJava
 * Observable. The response is emitted only when isSuccess() holds.
 */
package com.qq.ac.android.readengine.model;

import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.readengine.bean.response.NovelLastRecommendResponse;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class NovelLastRecommendModel {

    public Observable<NovelLastRecommendResponse> getEndPageRecommend(final String novelId) {
        Observable<NovelLastRecommendResponse> observable = Observable.create(
                new Observable.OnSubscribe<NovelLastRecommendResponse>() {
                    @Override
                    public void call(Subscriber<? super NovelLastRecommendResponse> subscriber) {
                        // novelId is sent as the novel_id query parameter, and no null check is
                        // made on it here.
                        HashMap<String, String> params = new HashMap();
                        params.put("novel_id", novelId);
                        String url = RequestHelper.buildUrlWithParams("Novel/getEndPageRecommend", params);
                        try {
                            NovelLastRecommendResponse responseObj = (NovelLastRecommendResponse) RequestHelper.getObject(url, NovelLastRecommendResponse.class);
                            // Neither branch calls onCompleted, so a successful subscriber
                            // receives onNext without a completion event.
                            if (responseObj != null && responseObj.isSuccess()) {
                                ((Observer) subscriber).onNext(responseObj);
                            } else {
                                subscriber.onError(new IOException("response error"));
                            }
                        } catch (IOException ex) {
                            subscriber.onError(ex);
                        }
                    }
                }
        );
        return observable;
    }

}
