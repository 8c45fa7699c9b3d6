/*
 * Builds an RxJava Observable that, each time it is subscribed, requests one page of
 * "Daily/detail" data and emits the parsed DailyDetailResponse. The request runs synchronously
 * inside the subscribe call, so it uses whatever thread the caller subscribes on.
 */
package com.qq.ac.android.model;

import android.text.TextUtils;

import com.qq.ac.android.bean.httpresponse.DailyDetailResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class DailyDetailModel {
    public Observable<DailyDetailResponse> fetchDetail(final String moduleId,int page){
        return Observable.create(new Observable.OnSubscribe<DailyDetailResponse>() {
            @Override
            public void call(Subscriber<? super DailyDetailResponse> subscriber) {
                HashMap<String, String> params = new HashMap();
                // module_id is sent only when moduleId is non-null and non-empty; page is always
                // sent as its decimal text, e.g. page 3 becomes "3".
                if(!TextUtils.isEmpty(moduleId)){
                    params.put("module_id", moduleId);
                }
                params.put("page",page+"");

                String result = RequestHelper.buildUrlWithParams("Daily/detail", params);
                DailyDetailResponse response = null;
                try {
                    response = RequestHelper.getObject(result, DailyDetailResponse.class);
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                // A null parse result is signalled as an error rather than emitted, so subscribers
                // never receive a null item.
                if(response != null) {
                    subscriber.onNext(response);
                }else{
                    subscriber.onError(new Exception("error"));
                }
                subscriber.onCompleted();
            }
        });
    }
}
