/*
 * Loads one page of highlighted community topics for a comic with a GET request and returns it as
 * a cold RxJava 1 Observable. The comic id, page number and page size are captured when the
 * Observable is built and sent on every subscription.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.TopicInfoListResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public class TopicInfoModel {

    /**
     * For example, currentPage 2 and size 20 send page=2 and listcnt=20. No range checks are made
     * on either number.
     */
    public Observable<TopicInfoListResponse> getTopicInfoList(final String comicId, int currentPage, int size) {

        // The request runs in call, each time it is invoked, with comic_id, page and listcnt built
        // into the URL.
        Observable<TopicInfoListResponse> observable = Observable.create(new Observable.OnSubscribe<TopicInfoListResponse>() {
            @Override
            public void call(Subscriber<? super TopicInfoListResponse> subscriber) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("comic_id", comicId);
                map.put("page", String.valueOf(currentPage));
                map.put("listcnt", String.valueOf(size));
                String url = RequestHelper.buildUrlWithParams("Community/getComicGoodTopicList", map);

                try {
                    TopicInfoListResponse response = RequestHelper.getObject(url, TopicInfoListResponse.class);
                    // A response is emitted only if it parsed and isSuccess is true. Otherwise the
                    // subscriber gets IOException("response error"), even if a body arrived.
                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }

                } catch (IOException e) {
                    subscriber.onError(e);
                }

                // onCompleted follows both the success path and the error path, because it sits
                // after the try block rather than in a finally.
                subscriber.onCompleted();
            }
        });
        return observable;

    }
}
