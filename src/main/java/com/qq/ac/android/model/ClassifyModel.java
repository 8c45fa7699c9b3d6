/*
 * Fetches comic classification data as RxJava Observables: the list of classify types, and one
 * page of comics matching a ClassifyParams filter. Both treat a null or unsuccessful response as
 * an IOException and emit the response otherwise. onCompleted follows the try block, so it runs
 * after either outcome when any failure is an IOException. getClassifyDetail stores the filter
 * that produced a page on the response, so the subscriber can match results to their request.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.ClassifyTypeResponse;
import com.qq.ac.android.bean.httpresponse.ComicClassifyDetailResponse;
import com.qq.ac.android.classify.data.ClassifyParams;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class ClassifyModel {
    public Observable<ClassifyTypeResponse> getClassifyTypes() {
        return Observable.create(new Observable.OnSubscribe<ClassifyTypeResponse>() {
            @Override
            public void call(Subscriber<? super ClassifyTypeResponse> subscriber) {
                // An empty map is passed because the type list needs no request-specific
                // parameters, but the URL is still built through buildUrlWithParams.
                String url = RequestHelper.buildUrlWithParams("Classify/comicClassifyList", new HashMap());
                try {
                    ClassifyTypeResponse classifyTypeResponse = (ClassifyTypeResponse) RequestHelper.getObject(url, ClassifyTypeResponse.class);
                    if (classifyTypeResponse == null || !classifyTypeResponse.isSuccess()) {
                        subscriber.onError(new IOException("response error"));
                    } else {
                        ((Observer) subscriber).onNext(classifyTypeResponse);
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * classifyParams is read inside call, so its field values at subscription time, not at method
     * call time, decide the query.
     */
    public Observable<ComicClassifyDetailResponse> getClassifyDetail(final ClassifyParams classifyParams, final int page) {
        return Observable.create(new Observable.OnSubscribe<ComicClassifyDetailResponse>() {
            @Override
            public void call(Subscriber<? super ComicClassifyDetailResponse> subscriber) {
                HashMap hashMap = new HashMap();
                // A non-negative customConditionId overrides every other filter, and only
                // custom_condition_id and page are sent, e.g. customConditionId 5 gives
                // custom_condition_id=5. A negative value such as -1 sends tag_id and the hot,
                // finish, pay, nation and brand condition ids instead.
                if (classifyParams.customConditionId >= 0) {
                    hashMap.put("custom_condition_id", String.valueOf(classifyParams.customConditionId));
                } else {
                    hashMap.put("tag_id", String.valueOf(classifyParams.tagId));
                    hashMap.put("hot_condition_id", String.valueOf(classifyParams.hotConditionId));
                    hashMap.put("finish_condition_id", String.valueOf(classifyParams.finishConditionId));
                    hashMap.put("pay_condition_id", String.valueOf(classifyParams.payConditionId));
                    hashMap.put("nation_condition_id", String.valueOf(classifyParams.nationConditionId));
                    hashMap.put("brand_condition_id", String.valueOf(classifyParams.brandConditionId));
                }
                // page is added in both branches, so every detail request is paged whichever
                // filter form is used.
                hashMap.put("page", String.valueOf(page));
                String url = RequestHelper.buildUrlWithParams("Classify/comicClassifyDetail", hashMap);
                try {
                    // The same map is used both to build the URL and as the posted form body.
                    ComicClassifyDetailResponse comicClassifyDetailResponse = (ComicClassifyDetailResponse) RequestHelper.postFormObject(url, hashMap, ComicClassifyDetailResponse.class);
                    if (comicClassifyDetailResponse == null || !comicClassifyDetailResponse.isSuccess()) {
                        subscriber.onError(new IOException("response error"));
                    } else {
                        // setParams runs before onNext, so the subscriber receives the response
                        // already tagged with the filter that produced it.
                        comicClassifyDetailResponse.setParams(classifyParams);
                        ((Observer) subscriber).onNext(comicClassifyDetailResponse);
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }
}
