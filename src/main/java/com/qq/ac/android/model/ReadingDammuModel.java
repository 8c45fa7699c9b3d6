/*
 * Builds cold observables that post danmu actions to the server: praising one danmu and reporting
 * one. Each method only captures its arguments. The form map, URL and blocking POST through
 * RequestHelper run on the subscribing thread each time the observable is subscribed, so a second
 * subscription sends a second request.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public final class ReadingDammuModel {
    public final Observable<BaseResponse> doDanmuPraise(final String targetId, final String danmuId) {
        Observable<BaseResponse> create = Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public final void call(final Subscriber<? super BaseResponse> subscriber) {
                HashMap hashMap = new HashMap();
                hashMap.put("target_id", targetId);
                hashMap.put("danmu_id", danmuId);
                String buildUrl = RequestHelper.buildUrl("Danmu/addDanmuGood");
                try {
                    // postFormObject parses the reply into a BaseResponse. Any non-null result is
                    // passed on whatever its success flag, so the caller has to inspect it.
                    BaseResponse baseResponse = (BaseResponse) RequestHelper.postFormObject(buildUrl, hashMap, BaseResponse.class);
                    if (baseResponse != null) {
                        subscriber.onNext(baseResponse);
                    } else {
                        // A null parse result is turned into an IOException, so subscribers see it
                        // through onError instead of receiving a null item.
                        subscriber.onError(new IOException("null empty"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                // Runs after whichever branch ran above, so a successful subscriber gets one
                // onNext followed by completion.
                subscriber.onCompleted();
            }
        });
        return create;
    }

    public final Observable<BaseResponse> doDanmuReport(final String targetId, final String chapterId, final String imgId, final String danmuId) {
        Observable<BaseResponse> create = Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public final void call(final Subscriber<? super BaseResponse> subscriber) {
                HashMap hashMap = new HashMap();
                hashMap.put("target_id", targetId);
                hashMap.put("chapter_id", chapterId);
                hashMap.put("img_id", imgId);
                hashMap.put("danmu_id", danmuId);
                String buildUrl = RequestHelper.buildUrl("Danmu/addDanmuReport");
                try {
                    // Only IOException is caught around the post; the null check and its onError
                    // mirror the praise request.
                    BaseResponse baseResponse = (BaseResponse) RequestHelper.postFormObject(buildUrl, hashMap, BaseResponse.class);
                    if (baseResponse != null) {
                        subscriber.onNext(baseResponse);
                    } else {
                        subscriber.onError(new IOException("null empty"));
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
        return create;
    }
}
