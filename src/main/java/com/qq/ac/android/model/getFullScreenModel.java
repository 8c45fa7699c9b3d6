/*
 * Loads the full-screen feed list from "Community/getFullScreenList" as an Rx Observable, which
 * sends the request only when someone subscribes. A topic id can be supplied to filter the list.
 * Unlike the works detail request, any parsed response that is non-null is emitted, with no
 * success flag checked.
 */
package com.qq.ac.android.model;

import android.text.TextUtils;

import com.qq.ac.android.bean.httpresponse.FeedRecommendResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Subscriber;

public final class getFullScreenModel {
    @NotNull
    public final Observable<FeedRecommendResponse> getFullScreenList(@Nullable final String topicId) {
        Observable<FeedRecommendResponse> create = Observable.create(new Observable.OnSubscribe<FeedRecommendResponse>() {
            @Override // rx.functions.Action1
            public final void call(Subscriber<? super FeedRecommendResponse> subscriber) {
                HashMap<String, String> buildParamsMap = new HashMap<>();
                // When the id is null or empty, topic_id is left out entirely and the request is
                // sent with no parameters.
                if (!TextUtils.isEmpty(topicId)) {
                    String str = topicId;
                    // isEmpty has already rejected null at this point, so the topic id itself is
                    // what gets stored.
                    buildParamsMap.put("topic_id", str != null ? str : "");
                }
                String buildUrlWithParams = RequestHelper.buildUrlWithParams("Community/getFullScreenList", buildParamsMap);
                try {
                    FeedRecommendResponse response = (FeedRecommendResponse) RequestHelper.getObject(buildUrlWithParams, FeedRecommendResponse.class);
                    // Only a null result counts as a failure; a parsed response is passed on
                    // whatever its contents.
                    if (response != null) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                } finally {
                    // This runs on every path through the try block, after onNext or after
                    // onError.
                    subscriber.onCompleted();
                }
            }
        });
        Intrinsics.checkNotNullExpressionValue(create, "Observable.create { subs…)\n            }\n        }");
        return create;
    }
}
