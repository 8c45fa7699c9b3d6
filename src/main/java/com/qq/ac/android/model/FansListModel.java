/*
 * Requests one page of a follow list from "Profile/getUserFans" and emits the parsed
 * FansListResponse. An IOException is signalled instead when the read fails or the result parses
 * to null, and onCompleted always follows from a finally block.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.FansListResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class FansListModel {

    public Observable<FansListResponse> getFansList(final boolean isFans, final String hostQq, final int page){
        return Observable.create(new Observable.OnSubscribe<FansListResponse>() {
            @Override
            public void call(Subscriber<? super FansListResponse> subscriber) {
                HashMap<String, String> params = new HashMap();
                // source_type chooses which list is fetched: isFans true sends "2", false sends
                // "1".
                params.put("source_type", (isFans? 2 : 1) + "");
                params.put("host_qq", hostQq);
                // hostQq is sent unchanged, and page is sent as decimal text, e.g. 1 becomes "1".
                params.put("page", page + "");
                String result = RequestHelper.buildUrlWithParams("Profile/getUserFans", params);
                try {
                    FansListResponse response = RequestHelper.getObject(result, FansListResponse.class);
                    if (response != null) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }
}
