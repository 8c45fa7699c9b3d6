/*
 * Loads the current user's feed list from Community/getMyFeedList as an Observable, paged by
 * last_id. Each subscription runs the request and emits the parsed TopicListResponse.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.TopicListResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public class FollowModel {
    public Observable<TopicListResponse> getMyFeedList(final String lastId) {
        return Observable.create(new Observable.OnSubscribe<TopicListResponse>() {
            @Override
            public void call(Subscriber<? super TopicListResponse> subscriber) {
                HashMap map = new HashMap();
                map.put("last_id", lastId);
                String url = RequestHelper.buildUrlWithParams("Community/getMyFeedList", map);
                try {
                    TopicListResponse topicListResponse = (TopicListResponse) RequestHelper.getObject(url, TopicListResponse.class);
                    // A reply that parses but reports isSuccess false is turned into an
                    // IOException, so subscribers see server-side failures as errors.
                    if (topicListResponse != null && topicListResponse.isSuccess()) {
                        subscriber.onNext(topicListResponse);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }
}
