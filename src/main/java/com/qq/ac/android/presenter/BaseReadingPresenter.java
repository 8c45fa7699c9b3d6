/*
 * Runs the comic reader's network requests. Each public method builds an RxJava Observable from
 * ComicInterceptModel or a new ComicMsgModel, subscribes on the IO thread, delivers on the main
 * looper, and registers the Subscription through addSubscribes. Results and failures go back to
 * the IBaseReading view; buy results reach it only when the view also implements
 * IBuyComicAdChapter. Four pay methods share one pattern: they stamp the returned ReadPayInfo with
 * the caller's comic id, chapter id, picture list, last-chapter flag and an error code, then pass
 * it to a view callback chosen per method. Other state lives outside the class: local comic
 * records in ComicFacade, danmu counts in the DanmuManager the caller passes in, and pay state in
 * ComicChapterManager.
 */
package com.qq.ac.android.presenter;

import android.text.TextUtils;

import com.qq.ac.android.bean.Chapter;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.DanmuInfo;
import com.qq.ac.android.bean.DetailId;
import com.qq.ac.android.bean.Picture;
import com.qq.ac.android.bean.ReadPayInfo;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.BuyChapterResponse;
import com.qq.ac.android.bean.httpresponse.ChapterListResponse;
import com.qq.ac.android.bean.httpresponse.ComicInfoResponse;
import com.qq.ac.android.bean.httpresponse.DanmuCountInfo;
import com.qq.ac.android.bean.httpresponse.ReadPayResopnse;
import com.qq.ac.android.bean.httpresponse.ReadingDanmuCountResponse;
import com.qq.ac.android.library.db.facade.ComicFacade;
import com.qq.ac.android.library.db.facade.DownloadFacade;
import com.qq.ac.android.library.manager.ComicChapterManager;
import com.qq.ac.android.model.ComicInterceptModel;
import com.qq.ac.android.model.ComicMsgModel;
import com.qq.ac.android.reader.comic.data.bean.PicDetail;
import com.qq.ac.android.reader.comic.data.bean.PicListDetailResponse;
import com.qq.ac.android.view.danmu.DanmuManager;
import com.qq.ac.android.view.interfacev.IBaseReading;
import com.qq.ac.android.view.interfacev.IBuyComicAdChapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Holds only the view and the intercept model. Requests are independent, so callbacks from
 * separate calls are not ordered relative to each other.
 */
public final class BaseReadingPresenter extends BasePresenter {
    public final IBaseReading view;
    /**
     * Public and not final, so it can be replaced after construction. Every buy, pay and report
     * method reads it when called.
     */
    public ComicInterceptModel interceptModel;

    public BaseReadingPresenter(IBaseReading iview) {
        this.view = iview;
        interceptModel = new ComicInterceptModel();
    }

    /**
     * A successful purchase passes the response and both ids to onBuyChapterResult. A failed
     * request calls onAdChapter with the same ids instead. Both callbacks are skipped without
     * notice when the view does not implement IBuyComicAdChapter.
     */
    public final void buyChapter(final String comicId, final String chapterId) {
        addSubscribes(interceptModel.buyChapter(comicId, chapterId).subscribeOn(getIOThread()).observeOn(getMainLooper())
                .subscribe(new Action1<BuyChapterResponse>() {
                    @Override
                    public final void call(BuyChapterResponse response) {
                        if (view instanceof IBuyComicAdChapter) {
                            ((IBuyComicAdChapter)view).onBuyChapterResult(response, comicId, chapterId);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable error) {
                        if (view instanceof IBuyComicAdChapter) {
                            ((IBuyComicAdChapter)view).onAdChapter(comicId, chapterId);
                        }
                    }
                }));
    }

    /**
     * Fetches the chapter list and keeps the locally stored Comic's latedSeqno equal to the
     * fetched chapter count before notifying the view. comicId must be a decimal integer string,
     * because Integer.parseInt is applied to it in the success callback.
     */
    public final void loadChapterList(final String comicId) {
        addSubscribes(new ComicMsgModel().getChapterList(comicId).subscribeOn(getIOThread()).observeOn(getMainLooper())
                .subscribe(new Action1<ChapterListResponse>() {
                    @Override
                    public final void call(ChapterListResponse response) {
                        // Only comics already saved locally are updated. An unknown id returns
                        // null, and control goes straight to the view callback.
                        Comic comic = ComicFacade.getComic(Integer.parseInt(comicId));
                        if (comic != null) {
                            int latedSeqno = comic.latedSeqno;
                            ChapterListResponse.ChapterListData data = response.getData();
                            ArrayList<Chapter> list = data != null ? data.list : null;
                            // A missing data block or list counts as 0 chapters. For example, a
                            // stored latedSeqno of 12 and a response with no list writes 0 back.
                            // The comic is saved only when the two counts differ, so an unchanged
                            // list causes no database write.
                            if (latedSeqno != (list != null ? list.size() : 0)) {
                                ChapterListResponse.ChapterListData data2 = response.getData();
                                ArrayList<Chapter> list2 = data2 != null ? data2.list : null;
                                comic.latedSeqno = list2 != null ? list2.size() : 0;
                                ComicFacade.saveComic(comic);
                            }
                        }
                        // The view gets the response whether or not a local comic was found or
                        // updated.
                        view.onChapterListLoaded(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable error) {
                        // On failure the view gets only onLoadFinish, with no error detail and no
                        // chapter list.
                        view.onLoadFinish();
                    }
                }));
    }

    /**
     * Success forwards the raw response, and any failure becomes onNetworkError. updateComicInfo
     * issues the same request but hands the result to a callback instead.
     */
    public final void loadComicInfo(final String comicId) {
        addSubscribes(new ComicMsgModel().getComicInfo(comicId).subscribeOn(getIOThread()).observeOn(getMainLooper())
                .subscribe(new Action1<ComicInfoResponse>() {
                    @Override
                    public final void call(ComicInfoResponse response) {
                        view.onComicInfoLoaded(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable error) {
                        view.onNetworkError();
                    }
                }));
    }

    /**
     * Checks the cache first. If the DanmuManager already holds a count for this comic and
     * chapter, the view gets it synchronously and no request is made. Otherwise the count is
     * fetched, cached in the same manager and then delivered.
     */
    public final void getDanmuCount(final DanmuManager danmuManager, final String comicId,
                                    final String chapterId) {
        if (danmuManager.hasDanmuCount(comicId, chapterId)) {
            view.onDanmuCountLoaded(chapterId, danmuManager.getDanmuCount(comicId, chapterId));
        } else {
            addSubscribes(new ComicMsgModel().getDanmuCount(comicId, chapterId).subscribeOn(getIOThread()).observeOn(getMainLooper())
                    .subscribe(new Action1<ReadingDanmuCountResponse>() {
                        @Override
                        public final void call(ReadingDanmuCountResponse response) {
                            // A null response or null data block counts as 0 danmu.
                            int danmuCount;
                            if (response != null) {
                                DanmuCountInfo data = response.getData();
                                danmuCount = data != null ? data.getDanmuCount() : 0;
                            } else {
                                danmuCount = 0;
                            }
                            // Only chapters with more than 10 danmu get a lead DanmuInfo stored as
                            // the newest entry: a count of 11 qualifies, 10 does not.
                            if (danmuCount > 10) {
                                DanmuInfo danmuInfo = new DanmuInfo();
                                danmuInfo.setLeadDanmu(comicId, chapterId, response != null ? response.getData() != null ?
                                        response.getData().getDanmuCount() : 0 : 0);
                                danmuManager.putNewestDanmu(comicId, chapterId, danmuInfo);
                            }

                            // The count is cached and delivered only when the data block exists. A
                            // null response or data leaves the cache empty and the view uncalled,
                            // so the next call for that chapter requests again.
                            if (response != null) {
                                DanmuCountInfo data2 = response.getData();
                                if (data2 != null) {
                                    danmuManager.putDanmuCount(comicId, chapterId, data2);
                                    DanmuCountInfo data3 = response.getData();
                                    if (data3 != null) {
                                        view.onDanmuCountLoaded(chapterId, data3);
                                    }
                                }
                            }

                        }
                    }, new Action1<Throwable>() {
                        // Errors are swallowed: nothing is cached and the view hears nothing.
                        @Override
                        public final void call(Throwable error) {

                        }
                    }));
        }
    }

    /**
     * Empty or null ids return before any request is made. On success each picture gets its
     * position in the list as its local index, plus a DetailId for the comic and chapter. The
     * chapter's pay state is then recorded and the response goes to onPicListLoaded together with
     * the requested position.
     */
    public final void loadPictureList(String comicId, String chapterId, int position) {
        if (TextUtils.isEmpty(comicId) || TextUtils.isEmpty(chapterId)) {
            return;
        }
        addSubscribes(new ComicMsgModel().getPictureList(comicId, chapterId, position).subscribeOn(getIOThread())
                .observeOn(getMainLooper()).subscribe(new Action1<PicListDetailResponse>() {
                    @Override
                    public final void call(PicListDetailResponse response) {
                        String chapterId1 = chapterId;
                        PicDetail picDetail = null;
                        // A null response is handled like a failed request, through
                        // onChapterBought with 0.
                        if (response != null) {
                            picDetail = response.getPicDetail();
                            ArrayList<Picture> list = picDetail != null ? picDetail.getPictureList() : null;
                            if (list != null) {
                                // One DetailId instance is shared by every picture in the list.
                                DetailId detailId = new DetailId(comicId, chapterId1);
                                int i = 0;
                                for (int size = list.size(); i < size; ++i) {
                                    list.get(i).setLocalIndex(i);
                                    list.get(i).setDetailId(detailId);
                                }
                            }
                            // chapterId passed the emptiness check, so it is normally non-null.
                            // The fallback keeps every view callback's chapter argument non-null.
                            chapterId1 = chapterId1 != null ? chapterId1 : "";
                            // Pay state is recorded as whether the chapter's downloaded file
                            // exists locally. This happens even when the response carried no
                            // picture list.
                            boolean downloaded = DownloadFacade.isChapterFileExists(comicId, chapterId1);
                            ComicChapterManager.getInstance().putPayState(new DetailId(comicId, chapterId1), downloaded);
                            view.onPicListLoaded(response, chapterId1, position);
                            return;
                        }
                        chapterId1 = chapterId1 != null ? chapterId1 : "";
                        view.onChapterBought(0, chapterId1, position);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable error) {
                        // Same fallback and callback as the null-response path, so the view cannot
                        // tell a failed request from an empty reply.
                        String chapterId1 = chapterId == null ? "" : chapterId;
                        view.onChapterBought(0, chapterId1, position);
                    }
                }));
    }

    /**
     * Calls vClubFreeIntercept. A response without data is reported as onNetworkError, the same as
     * a failed request. Otherwise the ReadPayInfo is stamped with the caller's values and the code
     * -130, then sent to onPayInfo.
     */
    public final void loadReadPayFallback(final String comicId, final String chapterId,
                                          final List<Picture> picList, final boolean lastChapter) {
        addSubscribes(interceptModel.vClubFreeIntercept(comicId, chapterId).subscribeOn(getIOThread()).observeOn(getMainLooper())
                .subscribe(new Action1<ReadPayResopnse>() {
                    @Override
                    public final void call(ReadPayResopnse resopnse) {
                        if (resopnse.getData() == null) {
                            view.onNetworkError();
                            return;
                        }
                        if (resopnse.getData() != null) {
                            ReadPayInfo data = resopnse.getData();
                            if (data != null) {
                                data.setComicId(comicId);
                            }
                            ReadPayInfo data2 = resopnse.getData();
                            if (data2 != null) {
                                data2.setChapterId(chapterId);
                            }
                            ReadPayInfo data3 = resopnse.getData();
                            if (data3 != null) {
                                data3.setPictureList(picList);
                            }
                            ReadPayInfo data4 = resopnse.getData();
                            if (data4 != null) {
                                data4.setLastChapter(lastChapter);
                            }
                            ReadPayInfo data5 = resopnse.getData();
                            if (data5 != null) {
                                // The fixed code -130 replaces whatever error code the ReadPayInfo
                                // held, so the view sees -130 on every result from this method.
                                data5.setErrCode(-130);
                            }
                            ReadPayInfo payInfo = resopnse.getData();
                            if (payInfo == null) {
                                return;
                            }
                            view.onPayInfo(payInfo);
                            return;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable error) {
                        view.onNetworkError();
                    }
                }));
    }

    /**
     * buyAllIntercept is given only the comic id; the chapter id and pictures stamped on the
     * result come from the caller. A reply without data and a failed request both end in
     * onReadStart. A reply with data gets the code -123 and goes to onPayResult.
     */
    public final void requestReadPay(final String comicId, final String chapterId,
                                     final List<Picture> picList, final boolean lastChapter) {
        addSubscribes(interceptModel.buyAllIntercept(comicId).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<ReadPayResopnse>() {
            @Override
            public final void call(ReadPayResopnse resopnse) {
                if (resopnse.getData() == null) {
                    view.onReadStart();
                    return;
                }
                if (resopnse.getData() != null) {
                    ReadPayInfo data = resopnse.getData();
                    if (data != null) {
                        data.setComicId(comicId);
                    }
                    ReadPayInfo data2 = resopnse.getData();
                    if (data2 != null) {
                        data2.setChapterId(chapterId);
                    }
                    ReadPayInfo data3 = resopnse.getData();
                    if (data3 != null) {
                        data3.setPictureList(picList);
                    }
                    ReadPayInfo data4 = resopnse.getData();
                    if (data4 != null) {
                        data4.setLastChapter(lastChapter);
                    }
                    ReadPayInfo data5 = resopnse.getData();
                    if (data5 != null) {
                        data5.setErrCode(-123);
                    }
                    ReadPayInfo payInfo = resopnse.getData();
                    if (payInfo == null) {
                        return;
                    }
                    view.onPayResult(payInfo);
                    return;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable error) {
                view.onReadStart();
            }
        }));
    }

    /**
     * The caller's code is sent to payIntercept and also written into the returned ReadPayInfo, so
     * onPayCheck sees the same code the request used. A reply without data passes the server's
     * error code to onProgressChanged. A failed request passes 0, which the view cannot tell apart
     * from a server error code of 0.
     */
    public final void loadReadPayWithCode(final String comicId, final String chapterId,
                                          final List<Picture> picList, final boolean lastChapter, final int code) {
        addSubscribes(interceptModel.payIntercept(comicId, chapterId, code).subscribeOn(getIOThread()).observeOn(getMainLooper())
                .subscribe(new Action1<ReadPayResopnse>() {
                    @Override
                    public final void call(ReadPayResopnse resopnse) {
                        if (resopnse.getData() == null) {
                            view.onProgressChanged(resopnse.getErrorCode());
                            return;
                        }
                        if (resopnse.getData() != null) {
                            ReadPayInfo data = resopnse.getData();
                            if (data != null) {
                                data.setComicId(comicId);
                            }
                            ReadPayInfo data2 = resopnse.getData();
                            if (data2 != null) {
                                data2.setChapterId(chapterId);
                            }
                            ReadPayInfo data3 = resopnse.getData();
                            if (data3 != null) {
                                data3.setPictureList(picList);
                            }
                            ReadPayInfo data4 = resopnse.getData();
                            if (data4 != null) {
                                data4.setLastChapter(lastChapter);
                            }
                            ReadPayInfo data5 = resopnse.getData();
                            if (data5 != null) {
                                data5.setErrCode(code);
                            }
                            ReadPayInfo payInfo = resopnse.getData();
                            if (payInfo == null) {
                                return;
                            }
                            view.onPayCheck(payInfo, chapterId);
                            return;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable error) {
                        view.onProgressChanged(0);
                    }
                }));
    }


    /**
     * Follows the same pattern with readPayIntercept. A reply with data gets the fixed code -119
     * and goes to onBuyChapter. A reply without data passes its error code to onChapterChanged,
     * and a failed request passes 0.
     */
    public final void loadReadPayWithLimit(final String comicId, final String chapterId, final List<Picture> picList, final boolean lastChapter) {
        addSubscribes(interceptModel.readPayIntercept(comicId, chapterId).subscribeOn(getIOThread()).observeOn(getMainLooper())
                .subscribe(new Action1<ReadPayResopnse>() {
                    @Override
                    public final void call(ReadPayResopnse resopnse) {
                        if (resopnse.getData() == null) {
                            view.onChapterChanged(resopnse.getErrorCode());
                            return;
                        }
                        if (resopnse.getData() != null) {
                            ReadPayInfo data = resopnse.getData();
                            if (data != null) {
                                data.setComicId(comicId);
                            }
                            ReadPayInfo data2 = resopnse.getData();
                            if (data2 != null) {
                                data2.setChapterId(chapterId);
                            }
                            ReadPayInfo data3 = resopnse.getData();
                            if (data3 != null) {
                                data3.setPictureList(picList);
                            }
                            ReadPayInfo data4 = resopnse.getData();
                            if (data4 != null) {
                                data4.setLastChapter(lastChapter);
                            }
                            ReadPayInfo data5 = resopnse.getData();
                            if (data5 != null) {
                                data5.setErrCode(-119);
                            }
                            ReadPayInfo payInfo = resopnse.getData();
                            if (payInfo == null) {
                                return;
                            }
                            view.onBuyChapter(payInfo, chapterId);
                            return;

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable error) {
                        view.onChapterChanged(0);
                    }
                }));
    }

    /**
     * Fire-and-forget report: a successful response is ignored, and errors go to BasePresenter's
     * defaultErrorAction.
     */
    public final void reportRecommendRead(final String comicId, String traceId, int readChapterCount, long duration) {
        addSubscribes(interceptModel.reportRecommendRead(comicId, traceId, readChapterCount, duration).subscribeOn(getIOThread()).observeOn(getMainLooper())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public final void call(BaseResponse baseResponse) {
                    }
                }, defaultErrorAction()));
    }

    /**
     * Sends the same comic-info request as loadComicInfo but hands the result to the Kotlin
     * callback instead of the view. On failure the stack trace is printed and the callback is
     * never invoked, so callers get no signal for errors.
     */
    public final void updateComicInfo(String comicId, final Function1<? super ComicInfoResponse, Unit> callback) {
        addSubscribes(new ComicMsgModel().getComicInfo(comicId).subscribeOn(getIOThread()).observeOn(getMainLooper())
                .subscribe(new Action1<ComicInfoResponse>() {
                    @Override
                    public final void call(ComicInfoResponse comicInfoResponse) {
                        callback.invoke(comicInfoResponse);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable error) {
                        error.printStackTrace();
                    }
                }));
    }
}
