/*
 * Fetches the community tag list as a SuperTagResponse with a GET request and passes it to an
 * RxJava 1 subscriber. The class holds no state, so the single shared instance serves every
 * subscription.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.SuperTagResponse;
import com.qq.ac.android.library.common.RequestHelper;

import kotlin.Metadata;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

@Metadata
public final class GetSuperTopicTypeOnSubscribe<T> implements Observable.OnSubscribe<SuperTagResponse> {
    /**
     * One instance is shared by every Observable built from it. This works because call reads no
     * fields.
     */
    public static final GetSuperTopicTypeOnSubscribe instance = new GetSuperTopicTypeOnSubscribe<>();

    @Override
    public final void call(Subscriber<? super SuperTagResponse> subscriber) {
        HashMap<String, String> params = new HashMap<>();
        // The type value "2" is placed in the query string by buildUrlWithParams rather than in a
        // form body, because this request is a GET.
        params.put("type", "2");
        String url = RequestHelper.buildUrlWithParams("Community/getTagList", params);
        try {
            SuperTagResponse superTagResponse = RequestHelper.getObject(url, SuperTagResponse.class);
            if (superTagResponse != null) {
                subscriber.onNext(superTagResponse);
            } else {
                subscriber.onError(new IOException("response error"));
            }
        } catch (IOException e) {
            subscriber.onError(e);
        } finally {
            subscriber.onCompleted();
        }
    }
}
