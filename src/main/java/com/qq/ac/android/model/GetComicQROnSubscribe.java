/*
 * Implements the subscribe action that requests share QR data for comicID from
 * Comic/getComicShareQRCode. A non-null, successful response is emitted and followed by
 * onCompleted. A null or unsuccessful response, or any exception, ends the stream with onError
 * only.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.ComicQRResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public final class GetComicQROnSubscribe<T> implements Observable.OnSubscribe<ComicQRResponse> {
    /**
     * The comic id, fixed at construction and sent as comic_id on each subscription.
     */
    public final String comicID;

    public GetComicQROnSubscribe(String comicID) {
        this.comicID = comicID;
    }

    @Override
    public final void call(Subscriber<? super ComicQRResponse> subscriber) {
        HashMap params = new HashMap();
        params.put("comic_id", this.comicID);
        String url = RequestHelper.buildUrlWithParams("Comic/getComicShareQRCode", params);
        try {
            ComicQRResponse comicQRResponse = RequestHelper.getObject(url, ComicQRResponse.class);
            if (comicQRResponse == null || !comicQRResponse.isSuccess()) {
                subscriber.onError(new IOException("response error"));
            } else {
                subscriber.onNext(comicQRResponse);
                subscriber.onCompleted();
            }
        } catch (Exception e) {
            // Every exception is replaced by an IOException with a fixed message, including one
            // thrown by onNext or onCompleted, so the cause is lost. If onNext already ran, the
            // subscriber sees an item followed by an error.
            subscriber.onError(new IOException("response error"));
        }
    }
}
