package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.SuperTagResponse;
import com.qq.ac.android.library.common.RequestHelper;

import kotlin.Metadata;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

@Metadata
public final class SuperTopicTypeModel$getSuperTopicType$1<T> implements Observable.OnSubscribe<SuperTagResponse> {
    /**
     * Holds no state, so one shared instance serves every call.
     */
    public static final SuperTopicTypeModel$getSuperTopicType$1 instance = new SuperTopicTypeModel$getSuperTopicType$1<>();

    @Override
    public final void call(Subscriber<? super SuperTagResponse> subscriber) {
        HashMap<String, String> hashMap = new HashMap<>();
        // Every request asks for the tag list with type fixed to "2".
        hashMap.put("type", "2");
        String buildUrlWithParams = RequestHelper.buildUrlWithParams("Community/getTagList", hashMap);
        try {
            SuperTagResponse superTagResponse = (SuperTagResponse) RequestHelper.getObject(buildUrlWithParams, SuperTagResponse.class);
            if (superTagResponse != null) {
                subscriber.onNext(superTagResponse);
            } else {
                subscriber.onError(new IOException("response error"));
            }
        } catch (IOException e) {
            subscriber.onError(e);
        } finally {
            // Runs after onError too, so a failed request also ends with onCompleted. Exceptions
            // other than IOException still leave call, after this block runs.
            subscriber.onCompleted();
        }
    }
}
