/*
 * Makes three GET requests to community endpoints. Each emits the response when it is non-null and
 * isSuccess is true, otherwise sends an IOException through onError, and then calls onCompleted in
 * both cases.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.IndoorsyEventResponse;
import com.qq.ac.android.bean.httpresponse.IndoorsyListResponse;
import com.qq.ac.android.bean.httpresponse.TagHistoryInfoResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public class IndoorsyModel {

    /**
     * Sends no parameters; only IOException is caught, so other exceptions leave call before
     * onCompleted runs.
     */
    public Observable<IndoorsyEventResponse> getEventList() {
        return Observable.create(new Observable.OnSubscribe<IndoorsyEventResponse>() {
            @Override
            public void call(Subscriber<? super IndoorsyEventResponse> subscriber) {
                String url = RequestHelper.buildUrlWithParams("Community/getEventList", new HashMap<String, String>());
                try {
                    IndoorsyEventResponse response = RequestHelper.getObject(url, IndoorsyEventResponse.class);
                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                // Reached after the error path as well, so onCompleted follows onError.
                subscriber.onCompleted();
            }
        });
    }

    public Observable<IndoorsyListResponse> getRecommendTopicList() {
        return Observable.create(new Observable.OnSubscribe<IndoorsyListResponse>() {
            @Override
            public void call(Subscriber<? super IndoorsyListResponse> subscriber) {
                String url = RequestHelper.buildUrlWithParams("Community/getRecommendTopicList", new HashMap<String, String>());
                try {
                    IndoorsyListResponse response = RequestHelper.getObject(url, IndoorsyListResponse.class);
                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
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

    /**
     * Sends tag_ids unchanged; like getEventList, it catches only IOException.
     */
    public Observable<TagHistoryInfoResponse> getTagHistoryInfo(String tagIds) {
        return Observable.create(subscriber -> {
            HashMap<String, String> params = new HashMap<>();
            params.put("tag_ids", tagIds);
            String url = RequestHelper.buildUrlWithParams("CommunityTag/baseInfoMap", params);
            try {
                TagHistoryInfoResponse response = RequestHelper.getObject(url, TagHistoryInfoResponse.class);
                if (response != null && response.isSuccess()) {
                    subscriber.onNext(response);
                } else {
                    subscriber.onError(new IOException("response error"));
                }
            } catch (IOException e) {
                subscriber.onError(e);
            }
            // Runs after both success and error, matching the other two methods.
            subscriber.onCompleted();
        });
    }

}
