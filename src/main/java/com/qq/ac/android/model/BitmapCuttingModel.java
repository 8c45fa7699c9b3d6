/*
 * Returns an Observable that fetches share QR data for comicID through GetComicQROnSubscribe each
 * time it is subscribed.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.ComicQRResponse;

import rx.Observable;

public final class BitmapCuttingModel {
    public final Observable<ComicQRResponse> getComicQR(String comicID) {
        return Observable.create(new GetComicQROnSubscribe<>(comicID));
    }
}
