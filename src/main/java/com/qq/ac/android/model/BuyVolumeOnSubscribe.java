/*
 * Buys one volume of a comic with a form POST of comic_id and volume_id to Pay/buyVolume. The
 * BaseResponse, or an IOException, goes to an RxJava 1 subscriber, and each subscription sends a
 * new request.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.library.common.RequestHelper;

import kotlin.Metadata;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

@Metadata
public final class BuyVolumeOnSubscribe<T> implements Observable.OnSubscribe<BaseResponse> {
    public final String comicId;
    public final String volumeId;

    public BuyVolumeOnSubscribe(String comicId, String volumeId) {
        this.comicId = comicId;
        this.volumeId = volumeId;
    }

    @Override
    public final void call(Subscriber<? super BaseResponse> subscriber) {
        HashMap hashMap = new HashMap();
        hashMap.put("comic_id", this.comicId);
        hashMap.put("volume_id", this.volumeId);
        String buildUrl = RequestHelper.buildUrl("Pay/buyVolume");
        try {
            BaseResponse baseResponse = (BaseResponse) RequestHelper.postFormObject(buildUrl, hashMap, BaseResponse.class);
            if (baseResponse != null) {
                subscriber.onNext(baseResponse);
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
