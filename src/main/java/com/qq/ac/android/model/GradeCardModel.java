/*
 * Provides two Observables for a comic's grade card. One GETs the card detail and the other POSTs
 * a permission check, and each sends only the comic id. Both run their request inside call once
 * per subscription. They emit the parsed response only when it is non-null and isSuccess is true,
 * and otherwise emit an IOException.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.ComicGradeCardResponse;
import com.qq.ac.android.bean.httpresponse.ComicGradeRightResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public final class GradeCardModel {
    /**
     * 获取评价卡详情
     *
     * @param comicID 漫画号
     */
    public final Observable<ComicGradeCardResponse> getGradeCardDetail(final String comicID) {
        // Building the Observable sends nothing; every subscriber triggers its own request.
        Observable<ComicGradeCardResponse> observable = Observable.create(new Observable.OnSubscribe<ComicGradeCardResponse>() {
            @Override
            public final void call(Subscriber<? super ComicGradeCardResponse> subscriber) {
                HashMap hashMap = new HashMap();
                hashMap.put("comic_id", comicID);
                String urlWithParams = RequestHelper.buildUrlWithParams("Grade/getComicGradeCard", hashMap);
                try {
                    ComicGradeCardResponse response = RequestHelper.getObject(urlWithParams, ComicGradeCardResponse.class);
                    if (response != null && response.isSuccess()) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
        return observable;
    }

    /**
     * 检测评价卡权限
     *
     * @param comicId 漫画号
     */
    public final Observable<ComicGradeRightResponse> checkGradeRight(final String comicId) {
        return Observable.create(new Observable.OnSubscribe<ComicGradeRightResponse>() {
            @Override
            public final void call(Subscriber<? super ComicGradeRightResponse> subscriber) {
                HashMap map = new HashMap();
                map.put("comic_id", comicId);
                // The same map is encoded into the URL and also posted as the form body on the
                // next call, so comic_id reaches the server twice.
                String url = RequestHelper.buildUrlWithParams("Grade/getGradeRight", map);
                try {
                    ComicGradeRightResponse comicGradeRightResponse = (ComicGradeRightResponse) RequestHelper.postFormObject(url, map, ComicGradeRightResponse.class);
                    if (comicGradeRightResponse != null && comicGradeRightResponse.isSuccess()) {
                        subscriber.onNext(comicGradeRightResponse);
                    } else {
                        subscriber.onError(new IOException("response error"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }
}
