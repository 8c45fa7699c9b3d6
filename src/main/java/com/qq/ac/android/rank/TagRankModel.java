/*
 * Wraps the blocking tag ranking request in an RxJava 1 Observable. The request runs only when the
 * Observable is subscribed, on whatever thread the subscriber chose, and emits either one parsed
 * response or an error.
 */
package com.qq.ac.android.rank;

import com.qq.ac.android.bean.httpresponse.TagRankComicListResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

/**
 * 标签排行数据层
 */
public final class TagRankModel {

    /**
     * 加载排行榜列表
     *
     * @param tagId 标签id
     * @param page 页码
     */
    public final Observable<TagRankComicListResponse> loadComicList(final String tagId, final int page) {
        Observable<TagRankComicListResponse> observable = Observable.create(new Observable.OnSubscribe<TagRankComicListResponse>() {
            @Override
            public final void call(Subscriber<? super TagRankComicListResponse> subscriber) {
                // The query carries the tag id and the page number, both as strings. Page 2, for
                // example, is sent as "2".
                HashMap<String, String> params = new HashMap<>();
                params.put("tag_id", tagId);
                params.put("page", String.valueOf(page));
                String rankUrl = RequestHelper.buildUrlWithParams("Rank/TagRank", params);
                TagRankComicListResponse tagRankComicListResponse;

                try {
                    tagRankComicListResponse =
                            RequestHelper.getObject(rankUrl,
                                    TagRankComicListResponse.class);
                    // A null parse result is turned into an IOException, so onNext only ever
                    // receives a non-null response.
                    if (tagRankComicListResponse != null) {
                        subscriber.onNext(tagRankComicListResponse);
                    } else {
                        subscriber.onError(new IOException("response is empty"));
                    }
                } catch (Exception e) {
                    // Any request or parse failure goes to onError rather than being thrown out of
                    // call.
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
        return observable;
    }
}
