/*
 * Fetches one more page of a home-screen comic category as a deferred Observable. The page number
 * and list count are sent as decimal strings along with the category key. The response is emitted
 * only when it carries a non-empty list.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.MoreComicListResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public class ComicMoreListModel {
    public Observable<MoreComicListResponse> getHomeComicListMore(final String categoryKey, final int page, final int listCount) {
        return Observable.create(new Observable.OnSubscribe<MoreComicListResponse>() {
            public void call(Subscriber<? super MoreComicListResponse> subscriber) {
                // Every page from 1 on issues a request. For a page below 1 the subscriber gets no item, no
                // error and no completion.
                if (page >= 1) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("category_key", categoryKey);
                    hashMap.put("page", String.valueOf(page));
                    hashMap.put("listcnt", String.valueOf(listCount));
                    String buildUrlWithParams = RequestHelper.buildUrlWithParams("Home/homeComicListMore", hashMap);
                    try {
                        MoreComicListResponse moreComicListResponse = (MoreComicListResponse) RequestHelper.getObject(buildUrlWithParams, MoreComicListResponse.class);
                        // A failed status, missing data and an empty list all become the same
                        // IOException. An exhausted category therefore reaches onError rather than
                        // an empty onNext.
                        if (moreComicListResponse != null && moreComicListResponse.isSuccess() && moreComicListResponse.getData() != null && ((MoreComicListResponse.MoreComicData) moreComicListResponse.getData()).list != null
                                && !((MoreComicListResponse.MoreComicData) moreComicListResponse.getData()).list.isEmpty()) {
                            subscriber.onNext(moreComicListResponse);
                        } else {
                            subscriber.onError(new IOException("response error"));
                        }
                    } catch (IOException e) {
                        subscriber.onError(e);
                    }
                    // Reached after onNext or onError alike. Only IOException is caught, so an
                    // unchecked exception skips this call.
                    subscriber.onCompleted();
                }
            }
        });
    }
}
