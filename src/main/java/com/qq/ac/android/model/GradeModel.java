/*
 * Fetches grade details for a target given by an id and a numeric type. It posts both values and
 * emits the parsed ComicGradeResponse to each subscriber. It emits an IOException when the reply
 * is null or unsuccessful, or when the request throws one.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.ComicGradeResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public class GradeModel {
    public Observable<ComicGradeResponse> getGradeDetail(final String targetId, final int targetType) {
        return Observable.create(new Observable.OnSubscribe<ComicGradeResponse>() {
            @Override
            public void call(Subscriber<? super ComicGradeResponse> subscriber) {
                HashMap map = new HashMap();
                map.put("target_id", targetId);
                // targetType is sent as its decimal string, so 1 becomes "1".
                map.put("target_type", String.valueOf(targetType));

                ComicGradeResponse rst = null;
                String url = RequestHelper.buildUrlWithParams("Grade/getGradeDetail", map);
                try {
                    // As in checkGradeRight, the map is sent both in the URL query and as the POST
                    // form body.
                    rst = (ComicGradeResponse) RequestHelper.postFormObject(url, map, ComicGradeResponse.class);
                    if (rst == null || !rst.isSuccess()) {
                        subscriber.onError(new IOException("response error"));
                    } else {
                        subscriber.onNext(rst);
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }
}
