/*
 * Loads teen-mode comic detail either from the network or from a local cache, as RxJava 1
 * observables that do their work only when subscribed, on the subscribing thread. A successful
 * network load saves the raw JSON under "COMIC_DETAIL_" plus the comic id through
 * cacheComicDetail. getComicDetailLocal reads the same key, so one successful remote load feeds
 * later local loads.
 */
package com.qq.ac.android.teen.model;

import com.qq.ac.android.bean.httpresponse.ComicDetailResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.db.facade.CacheFacade;
import com.qq.ac.android.library.manager.memory.CrashReportManager;
import com.qq.ac.android.utils.GsonUtil;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public final class TeenComicModel {

    /**
     * Each subscription repeats the request. On every path a response is emitted before
     * completion: parsed data marked as not from cache when the body reports success, otherwise a
     * response built from null and false.
     */
    public final Observable<ComicDetailResponse> getComicDetail(final String comicId) {
        Observable<ComicDetailResponse> observable = Observable.create(new Observable.OnSubscribe<ComicDetailResponse>() {
            @Override
            public final void call(Subscriber<? super ComicDetailResponse> subscriber) {
                Boolean fromCache = false;
                HashMap<String, String> params = new HashMap<>();
                params.put("comic_id", comicId);
                String url = RequestHelper.buildUrlWithParams("Teen/ComicDetail", params);
                String msg = null;
                try {
                    msg = RequestHelper.getString(url);
                    // Gson returns null for null or empty input, which leads to the failure
                    // branch.
                    ComicDetailResponse data = GsonUtil.getGson().fromJson(msg, ComicDetailResponse.class);
                    if (data != null && data.isSuccess()) {
                        data.setFromCache(fromCache); // 当前不是从缓存中获取的
                        subscriber.onNext(data);
                        // Caching happens after emission, so subscribers see the data before it is
                        // stored, and only successful bodies are cached.
                        cacheComicDetail(comicId, msg);
                    } else {
                        subscriber.onNext(new ComicDetailResponse(null, fromCache)); // 服务器异常
                    }
                } catch (IllegalStateException e) {
                    subscriber.onNext(new ComicDetailResponse(null, fromCache));
                    // For this exception type the raw body is also reported to crash reporting;
                    // the body is still null if the request itself threw.
                    CrashReportManager.instance.reportException(new Exception("ComicDetailActivity"), "msg=" + msg);
                } catch (Exception e) {
                    subscriber.onNext(new ComicDetailResponse(null, fromCache)); // 服务器异常
                } finally {
                    // Completion is signalled on every path, including after the failure
                    // responses.
                    subscriber.onCompleted();
                }
            }
        });
        return observable;
    }

    /**
     * Emits the cached response, marked as from cache, when the entry parses. A missing or
     * unreadable entry only completes, so subscribers must handle a stream with no item.
     */
    public final Observable<ComicDetailResponse> getComicDetailLocal(final String comicId) {
        Observable<ComicDetailResponse> observable = Observable.create(new Observable.OnSubscribe<ComicDetailResponse>() {
            @Override
            public final void call(Subscriber<? super ComicDetailResponse> subscriber) {
                try {
                    String msg = CacheFacade.getCacheValue("COMIC_DETAIL_" + comicId);
                    ComicDetailResponse data = GsonUtil.getGson().fromJson(msg, ComicDetailResponse.class);
                    if (data != null) {
                        data.setFromCache(true);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    subscriber.onCompleted();
                }
            }
        });
        return observable;
    }

    /**
     * Stores the raw JSON as received; getComicDetailLocal parses it on read.
     */
    public final void cacheComicDetail(String comicId, String msg) {
        String key = "COMIC_DETAIL_" + comicId;
        CacheFacade.saveCache(key, msg);
    }

}
