/*
 * Serves download screens in two ways: it makes network calls for a comic's downloadable chapter
 * list, its brief info and paid chapter purchases, and it makes local queries and updates through
 * DownloadFacade. Each network call and storage query is wrapped in Observable.create and runs on
 * the subscribing thread. It emits one value or an error and then calls onCompleted. The delete
 * and status methods are plain synchronous calls. Each one changes a chapter's stored validity and
 * then saves chapter info as a DetailId for the same comic and chapter. deleteDownloadChapters
 * repeats deleteDownloadChapter for each chapter id.
 */
package com.qq.ac.android.model;

import com.qq.ac.android.bean.DetailId;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.BuyChapterResponse;
import com.qq.ac.android.bean.httpresponse.ComicApiResponse;
import com.qq.ac.android.bean.httpresponse.ComicResponse;
import com.qq.ac.android.bean.httpresponse.DownloadChapterListResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.db.facade.DownloadFacade;
import com.qq.ac.android.utils.GsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class DownloadModel {
    /**
     * Sends comic_id as a query param. Unlike the other fetches here, a response is emitted only
     * if it is non-null and also reports isSuccess(); otherwise the subscriber gets an
     * IOException.
     */
    public Observable<DownloadChapterListResponse> getDownloadChapterList(final String comicId){
        return Observable.create(new Observable.OnSubscribe<DownloadChapterListResponse>() {
            @Override
            public void call(Subscriber<? super DownloadChapterListResponse> subscriber) {
                HashMap<String, String> params = new HashMap();
                params.put("comic_id", comicId);

                String result = RequestHelper.buildUrlWithParams("Comic/downloadChapterList", params);
                try {
                    // The response is held as the ComicApiResponse base type so isSuccess() can be
                    // called. The cast back relies on getObject returning an instance of the class
                    // it was given.
                    ComicApiResponse response = RequestHelper.getObject(result, DownloadChapterListResponse.class);
                    if (response != null && response.isSuccess()) {
                        subscriber.onNext((DownloadChapterListResponse) response);
                    } else {
                        subscriber.onError(new IOException("null empty"));
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Emits every downloaded comic id ordered by that comic's latest download time, earliest
     * first. The ordering is computed from DownloadFacade on the subscribing thread.
     */
    public Observable<List<String>> getSortedDownloadIds(){

        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                List<String> downloadComicIds = DownloadFacade.getAllComicIds();
                // Parallel list: latestDownloadTime.get(i) is the time for
                // downloadComicIds.get(i). The sort below swaps both lists together so this
                // pairing holds.
                List<Long> latestDownloadTime = new ArrayList<Long>();
                int idsLength = downloadComicIds.size();
                for (int i = 0; i < idsLength; i++) {
                    String comicId = downloadComicIds.get(i);
                    long time = DownloadFacade.getLatestDownloadTime(comicId);
                    latestDownloadTime.add(time);
                }
                // 按最近下载时间从早到晚排列漫画id
                for (int i = 0; i < idsLength - 1; i++) {
                    // Exchange sort: for each position i, any later j with an earlier time is
                    // swapped into i, so position i ends up holding the smallest remaining time.
                    // Example: times [30,10,20] become [10,30,20] at i=0, j=1, then [10,20,30] at
                    // i=1, j=2. Equal times are never swapped, and the number of comparisons grows
                    // with the square of the count.
                    for (int j = i + 1; j < idsLength; j++) {
                        if (latestDownloadTime.get(i) > latestDownloadTime.get(j)) {
                            long temp = latestDownloadTime.get(i);
                            latestDownloadTime.set(i, latestDownloadTime.get(j));
                            latestDownloadTime.set(j, temp);

                            String tempId = downloadComicIds.get(i);
                            downloadComicIds.set(i, downloadComicIds.get(j));
                            downloadComicIds.set(j, tempId);
                        }
                    }
                }
                // The list returned by getAllComicIds is reordered in place with set and then
                // emitted as that same list.
                subscriber.onNext(downloadComicIds);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits the total download size from DownloadFacade.getTotalSize as a single Long and then
     * completes. The method has no onError branch of its own.
     */
    public Observable<Long> getDownloadCacheSize(){
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                long size = DownloadFacade.getTotalSize();
                subscriber.onNext(new Long(size));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Fetches brief comic info by comic_id. Any non-null ComicResponse is emitted without a
     * success check, so that check is left to the subscriber.
     */
    public Observable<ComicResponse> getBriefComicInfo(final String comicId){
        return Observable.create(new Observable.OnSubscribe<ComicResponse>() {
            @Override
            public void call(Subscriber<? super ComicResponse> subscriber) {
                HashMap<String, String> params = new HashMap();
                params.put("comic_id", comicId);

                String result = RequestHelper.buildUrlWithParams("Comic/briefComicInfo", params);
                try {
                    ComicResponse response = RequestHelper.getObject(result, ComicResponse.class);
                    if (response != null) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("null empty"));
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * 批量购买付费章节
     * @param comicId 漫画id
     * @param chapterIdList 要购买的章节列表
     * @param ticketType 购买类型
     */
    public Observable<BaseResponse> batchBuyChapters(final String comicId,final String chapterIdList,final int ticketType){
        // The purchase is a form POST. chapterIdList is passed through as one string value, and
        // ticketType is sent as its decimal text, e.g. 2 becomes "2".
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                HashMap<String, String> params = new HashMap();
                params.put("comic_id", comicId);
                params.put("chapter_id_list", chapterIdList);
                params.put("ticket_type", ticketType + "");

                String result = RequestHelper.buildUrl("Pay/batchBuyChapter");
                try {
                    // A non-null response is emitted even when the server reports failure, so
                    // callers must inspect the BaseResponse.
                    BaseResponse response = RequestHelper.postFormObject(result, params, BaseResponse.class);
                    if (response != null) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("null empty"));
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * 购买付费章节，ticket_type 为 1
     */
    public Observable<BuyChapterResponse> buyChapterByTicketType1(final String comicId,final String chapterId){
        // Posts comic_id and a single chapter_id to Pay/buyChapter with ticket_type fixed to "1".
        // A non-null BuyChapterResponse is emitted without a success check.
        return Observable.create(new Observable.OnSubscribe<BuyChapterResponse>() {
            @Override
            public void call(Subscriber<? super BuyChapterResponse> subscriber) {
                HashMap<String, String> params = new HashMap();
                params.put("comic_id", comicId);
                params.put("chapter_id", chapterId);
                params.put("ticket_type", 1+"");

                String result = RequestHelper.buildUrl("Pay/buyChapter");
                try {
                    BuyChapterResponse response = RequestHelper.postFormObject(result, params, BuyChapterResponse.class);
                    if (response != null) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("null empty"));
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * 购买付费章节，ticket_type 为 2
     */
    public Observable<BuyChapterResponse> buyChapterByTicketType2(final String comicId,final String chapterId){
        // Identical to buyChapterByTicketType1 except that ticket_type is fixed to "2".
        return Observable.create(new Observable.OnSubscribe<BuyChapterResponse>() {
            @Override
            public void call(Subscriber<? super BuyChapterResponse> subscriber) {
                HashMap<String, String> params = new HashMap();
                params.put("comic_id", comicId);
                params.put("chapter_id", chapterId);
                params.put("ticket_type", 2+"");

                String result = RequestHelper.buildUrl("Pay/buyChapter");
                try {
                    BuyChapterResponse response = RequestHelper.postFormObject(result, params, BuyChapterResponse.class);
                    if (response != null) {
                        subscriber.onNext(response);
                    } else {
                        subscriber.onError(new IOException("null empty"));
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * 删除已下载话
     * @param comicId 删除章节所属漫画
     * @param chapterId 删除章节Id
     */
    public void deleteDownloadChapter(String comicId,String chapterId) {
        // Two facade calls run in this order: markValidForever for the chapter, then
        // saveChapterInfo with a DetailId for the same comic and chapter, using GsonUtil's shared
        // Gson.
        DownloadFacade.markValidForever(comicId, chapterId);
        DownloadFacade.saveChapterInfo(GsonUtil.getGson(), new DetailId(comicId, chapterId));
    }

    public void updateDownloadStatus(String comicId, String chapterId, String validForever){
        // Follows the same two-step pattern as deleteDownloadChapter. The difference is that
        // validity is set to the caller's validForever string instead of being marked forever.
        DownloadFacade.setValidTime(comicId, chapterId,validForever);
        DownloadFacade.saveChapterInfo(GsonUtil.getGson(), new DetailId(comicId, chapterId));
    }

    public void deleteDownloadChapters(String comicId, List<String> chapterIds){
        // Each chapter goes through its own deleteDownloadChapter call, so n chapters make 2n
        // facade calls. An empty list does nothing, and a null list throws on size().
        int chapterLength = chapterIds.size();
        for (int i = 0; i < chapterLength; i++) {
            deleteDownloadChapter(comicId, chapterIds.get(i));
        }
    }

}
