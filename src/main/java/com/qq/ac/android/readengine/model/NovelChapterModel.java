/*
 * Supplies a novel's chapter list as Observables from two sources: the Novel/chapterList request
 * and the local chapter cache read through CacheUtil. The cache path wraps cached chapters in a
 * response tagged with error code 2, so subscribers can tell which source produced it. Both
 * methods emit at most one response, report failure through onError, and call onCompleted
 * afterwards either way.
 */
package com.qq.ac.android.readengine.model;

import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.readengine.bean.NovelChapter;
import com.qq.ac.android.readengine.bean.response.NovelChapterResponse;
import com.qq.ac.android.readengine.bean.response.NovelNetChapterData;
import com.qq.ac.android.utils.CacheUtil;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public final class NovelChapterModel {

    public final Observable<NovelChapterResponse> getChapter(String novelId) {
        Observable<NovelChapterResponse> observable = Observable
                .create(new Observable.OnSubscribe<NovelChapterResponse>() {
                    @Override
                    public final void call(Subscriber<? super NovelChapterResponse> subscriber) {
                        NovelChapterResponse rsp;
                        HashMap getMap = new HashMap();
                        getMap.put("novel_id", novelId);
                        try {
                            rsp = (NovelChapterResponse)RequestHelper
                                    .getObject(RequestHelper
                                            .buildUrlWithParams("Novel/chapterList", getMap),
                                    NovelChapterResponse.class);
                            // A null or unsuccessful response becomes a generic error, while
                            // thrown exceptions are passed on unchanged.
                            if (rsp != null && rsp.isSuccess()) {
                                subscriber.onNext(rsp);
                            } else {
                                subscriber.onError(new Exception("response error"));
                            }

                        } catch (Exception e) {
                            subscriber.onError(e);
                        } finally {
                            // Runs after onNext or onError alike.
                            subscriber.onCompleted();
                        }
                    }
                });
        return observable;
    }


    public final Observable<NovelChapterResponse> getChapterFromLocal(String novelId) {
        Observable<NovelChapterResponse> observable = Observable
                .create(new Observable.OnSubscribe<NovelChapterResponse>() {
                    @Override
                    public final void call(Subscriber<? super NovelChapterResponse> subscriber) {
                        NovelChapterResponse rsp;
                        ArrayList<NovelChapter> localChapters = CacheUtil
                                .readNovelChapterList(novelId);

                        // A missing or empty cached list is reported as an error, so an empty
                        // chapter list is never emitted from this path.
                        if (localChapters != null && !localChapters.isEmpty()) {
                            // The first field is left null; only the chapter list is filled from
                            // the cache.
                            NovelNetChapterData novelNetChapterData = new NovelNetChapterData(
                                    null, localChapters);
                            rsp = new NovelChapterResponse(novelNetChapterData);
                            // error code 2 marks data read from the local cache
                            rsp.setErrorCode(2);
                            subscriber.onNext(rsp);
                        } else {
                            subscriber.onError(new Exception("no local catche"));
                        }

                        subscriber.onCompleted();
                    }
                });
        return observable;
    }
}
