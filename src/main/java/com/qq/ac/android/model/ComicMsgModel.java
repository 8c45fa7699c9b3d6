/*
 * Loads what the reader needs for a comic as deferred Observables: brief comic info, the chapter
 * list, a chapter's danmu count and a chapter's picture list. Each method builds a query map,
 * fetches with RequestHelper.getObject on the subscribing thread, and emits one response or an
 * error, with onCompleted in a finally block. getComicInfo and getPictureList accept any non-null
 * response, while getChapterList and getDanmuCount also require isSuccess. getPictureList also
 * picks the image resolution from ComicResolutionUtil and composes the picture URLs before
 * emitting.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.httpresponse.ChapterListResponse;
import com.qq.ac.android.bean.httpresponse.ComicInfoResponse;
import com.qq.ac.android.bean.httpresponse.ReadingDanmuCountResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.manager.usertask.UserTaskHelper;
import com.qq.ac.android.reader.comic.data.bean.PicDetail;
import com.qq.ac.android.reader.comic.data.bean.PicListDetailResponse;
import com.qq.ac.android.reader.comic.util.ComicLocalHDType;
import com.qq.ac.android.reader.comic.util.ComicResolutionUtil;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

/**
 * 加载漫画内容信息
 */

public final class ComicMsgModel {
    /**
     * 获取漫画简要信息
     * @param comicId 漫画的id
     */
    public final Observable<ComicInfoResponse> getComicInfo(final String comicId) {
        // A null comicId is replaced by an empty string, and any non-null response is emitted
        // without an isSuccess check.
        Observable<ComicInfoResponse> observable = Observable.create(new Observable.OnSubscribe<ComicInfoResponse>() {
            @Override
            public final void call(Subscriber<? super ComicInfoResponse> subscriber) {
                HashMap hashMap = new HashMap();
                String comicValue = comicId;
                String emptyValue = "";
                if (comicValue == null) {
                    comicValue = emptyValue;
                }
                hashMap.put("comic_id", comicValue);
                String buildUrlWithParams = RequestHelper.buildUrlWithParams("Comic/briefComicInfo", hashMap);
                try {
                    ComicInfoResponse comicInfoResponse = (ComicInfoResponse) RequestHelper.getObject(buildUrlWithParams, ComicInfoResponse.class);
                    if (comicInfoResponse != null) {
                        subscriber.onNext(comicInfoResponse);
                    } else {
                        subscriber.onError(new Exception("null empty"));
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    // onCompleted runs in finally, so it follows onError as well as onNext.
                    subscriber.onCompleted();
                }
            }
        });
        return observable;
    }

    /**
     * 获取章节列表
     * @param comicId 漫画的id
     */
    public final Observable<ChapterListResponse> getChapterList(final String comicId) {
        Observable<ChapterListResponse> observable = Observable.create(new Observable.OnSubscribe<ChapterListResponse>() {
            @Override
            public final void call(Subscriber<? super ChapterListResponse> subscriber) {
                HashMap hashMap = new HashMap();
                // comicId goes into the map as given, null included.
                hashMap.put("comic_id", comicId);
                String buildUrlWithParams = RequestHelper.buildUrlWithParams("Comic/chapterList", hashMap);
                try {
                    ChapterListResponse chapterListResponse = (ChapterListResponse) RequestHelper.getObject(buildUrlWithParams, ChapterListResponse.class);
                    // An unsuccessful response gets the same null empty message as a missing one,
                    // so the two cannot be told apart downstream.
                    if (chapterListResponse == null || !chapterListResponse.isSuccess()) {
                        subscriber.onError(new Exception("null empty"));
                    } else {
                        subscriber.onNext(chapterListResponse);
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
        return observable;
    }

    public final Observable<ReadingDanmuCountResponse> getDanmuCount(final String comicId, final String chapterId) {
        Observable<ReadingDanmuCountResponse> observable = Observable.create(new Observable.OnSubscribe<ReadingDanmuCountResponse>() {
            @Override
            public final void call(Subscriber<? super ReadingDanmuCountResponse> subscriber) {
                HashMap hashMap = new HashMap();
                // The comic id is sent under the key target_id, not comic_id.
                hashMap.put("target_id", comicId);
                hashMap.put("chapter_id", chapterId);
                String buildUrlWithParams = RequestHelper.buildUrlWithParams("Danmu/getDanmuCount", hashMap);
                try {
                    ReadingDanmuCountResponse readingDanmuCountResponse = (ReadingDanmuCountResponse) RequestHelper.getObject(buildUrlWithParams, ReadingDanmuCountResponse.class);
                    if (readingDanmuCountResponse == null || !readingDanmuCountResponse.isSuccess()) {
                        subscriber.onError(new Exception("null empty"));
                    } else {
                        subscriber.onNext(readingDanmuCountResponse);
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
        return observable;
    }

    /**
     * 获取漫画图片列表
     *
     * @param comicId     漫画ID
     * @param chapterId   章节ID
     * @param preloadType 資源是否来自预加载
     */
    public final Observable<PicListDetailResponse> getPictureList(final String comicId, final String chapterId, final int preloadType) {
        Observable<PicListDetailResponse> observable = Observable.create(new Observable.OnSubscribe<PicListDetailResponse>() {
            @Override
            public final void call(Subscriber<? super PicListDetailResponse> subscriber) {
                HashMap hashMap = new HashMap();
                hashMap.put("comic_id", comicId);
                hashMap.put("chapter_id", chapterId);
                // preloadType is sent as preload_state in decimal; for example, 1 becomes "1".
                hashMap.put("preload_state", String.valueOf(preloadType));
                ComicResolutionUtil comicResolutionUtil = ComicResolutionUtil.instance;
                ComicLocalHDType savedType = comicResolutionUtil.getSavedType();
                // When the saved type is NONE, the default type string from ComicResolutionUtil is
                // sent. Any other saved type sends its own getType value.
                if (savedType == ComicLocalHDType.NONE) {
                    hashMap.put("hd_type", comicResolutionUtil.getDefaultTypeString());
                } else {
                    hashMap.put("hd_type", savedType.getType());
                }
                String buildUrlWithParams = RequestHelper.buildUrlWithParams("Chapter/chapterPictureList", hashMap);
                try {
                    PicListDetailResponse picListDetailResponse = (PicListDetailResponse) RequestHelper.getObject(buildUrlWithParams, PicListDetailResponse.class);
                    if (picListDetailResponse != null) {
                        // Picture URLs are composed before onNext, so the subscriber receives the
                        // finished details.
                        PicDetail.composePictureUrl(picListDetailResponse.getPicDetail());
                        subscriber.onNext(picListDetailResponse);
                        // This runs only after onNext returns. If onNext throws, the catch turns
                        // that into onError and this call is skipped.
                        UserTaskHelper.onConsumeTicket();
                    } else {
                        subscriber.onError(new Exception("null empty"));
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
        return observable;
    }
}
