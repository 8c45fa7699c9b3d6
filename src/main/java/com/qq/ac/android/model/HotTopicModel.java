/*
 * Fetches one page of ranking topics: ranking_type is "1" with no tag id when tagId is empty, and
 * "2" plus tag_id otherwise. next_page_id is always sent, and the result, possibly null, is
 * emitted.
 */
package com.qq.ac.android.model;

import android.text.TextUtils;

import com.qq.ac.android.bean.httpresponse.RankingTopicResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public final class HotTopicModel {
    public final Observable<RankingTopicResponse> getHotTopic(final String tagId, final String nextPageId) {
        Observable<RankingTopicResponse> observable = Observable.create(new Observable.OnSubscribe<RankingTopicResponse>() {
            @Override
            public final void call(Subscriber<? super RankingTopicResponse> subscriber) {
                HashMap<String, String> map = new HashMap<>();
                // For example, a null or empty tagId sends ranking_type=1 with no tag_id, while
                // tagId "5" sends ranking_type=2 and tag_id=5.
                map.put("ranking_type", TextUtils.isEmpty(tagId) ? "1" : "2");
                if (!TextUtils.isEmpty(tagId)) {
                    String str = tagId;
                    if (str == null) {
                        str = "";
                    }
                    map.put("tag_id", str);
                }
                map.put("next_page_id", nextPageId);
                // The URL is built before the try block, so an exception thrown while building it
                // is not turned into onError.
                String url = RequestHelper.buildUrlWithParams("Community/getRankingTopicList", map);
                try {
                    // Emits the result, or null when none came back, then completes. Exceptions
                    // are printed and passed to the subscriber through onError.
                    RankingTopicResponse result = RequestHelper.getObject(url, RankingTopicResponse.class);
                    if (result != null) {
                        subscriber.onNext(result);
                    } else {
                        subscriber.onNext(null);
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
        return observable;
    }
}
