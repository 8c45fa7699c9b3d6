/*
 * Fetches a comic chapter preview as an Observable that issues the request once per subscription.
 * The response is emitted both on success and on error code 403, so subscribers must inspect the
 * code themselves. Any other outcome, including a thrown exception, becomes onError with a fixed
 * message.
 */
package com.qq.ac.android.readengine.model;

import com.qq.ac.android.bean.httpresponse.ComicSpeedReadResponse;
import com.qq.ac.android.library.common.RequestHelper;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public final class ComicSpeedReadModel {
    public final Observable<ComicSpeedReadResponse> getDetail(String comicId,
                                                              String chapterId) {
        Observable<ComicSpeedReadResponse> observable = Observable
                .create(new Observable.OnSubscribe<ComicSpeedReadResponse>() {
                    @Override
                    public final void call(Subscriber<? super ComicSpeedReadResponse> subscriber) {
                        ComicSpeedReadResponse rsp;
                        HashMap getMap = new HashMap();
                        getMap.put("comic_id", comicId);
                        // The chapter_id parameter is sent only when given, so a null id asks for
                        // the preview without it.
                        if (chapterId != null) {
                            getMap.put("chapter_id", chapterId);
                        }
                        String url = RequestHelper.buildUrlWithParams("Chapter/preview", getMap);

                        try {
                            rsp = RequestHelper.getObject(url, ComicSpeedReadResponse.class);
                            // a 403 response is passed on as well
                            if ((rsp != null && rsp.isSuccess())
                                    || (rsp != null && rsp.getErrorCode() == 403)) {
                                subscriber.onNext(rsp);
                            } else {
                                subscriber.onError(new Exception("response error"));
                            }

                        } catch (Exception e) {
                            // The caught exception is dropped, and subscribers see only the fixed
                            // message.
                            subscriber.onError(new Exception("response error"));
                        } finally {
                            // Runs on every path, after onNext and after onError alike.
                            subscriber.onCompleted();
                        }
                    }


                });
        return observable;
    }
}
