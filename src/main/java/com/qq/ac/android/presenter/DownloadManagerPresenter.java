/*
 * Runs chapter removal, purchase and unlock requests through the model on the IO thread and
 * reports back on the main looper. On success the local download records are changed through the
 * model (deleted, or updated with a new valid time when the buy response carries data) before
 * showManagerLoading is called. On failure, the server error code goes to onDownloadProgress
 * together with a type number, or -1 when the request throws. A null response is ignored in all
 * three paths, so the view gets no call at all.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.BuyChapterResponse;
import com.qq.ac.android.model.DownloadModel;
import com.qq.ac.android.view.interfacev.IDownloadManager;

import java.util.List;

import rx.functions.Action1;

public class DownloadManagerPresenter extends BasePresenter {
    public IDownloadManager view;
    public DownloadModel model;

    public DownloadManagerPresenter(IDownloadManager view) {
        this.view = view;
        model = new DownloadModel();
    }

    /**
     * Ids are joined as "id|" pieces, as in the chapter-select batch buy, and sent with the
     * caller's type; on success every listed chapter is deleted from local download data.
     */
    public void removeChapters(final String comicId, final List<String> chapterIds, final int type) {
        StringBuffer buffer = new StringBuffer();
        for (String chapterId : chapterIds) {
            buffer.append(chapterId);
            buffer.append("|");
        }
        String chapterIdString = buffer.toString();
        addSubscribes(model.batchBuyChapters(comicId, chapterIdString, type)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                model.deleteDownloadChapters(comicId, chapterIds);
                                view.showManagerLoading();
                            } else {
                                // The chapter id is null here because the request covers several
                                // chapters at once.
                                view.onDownloadProgress(response.getErrorCode(), type, null);
                            }
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        view.onDownloadProgress(-1, 2, null);
                    }
                }));
    }

    /**
     * Buys one chapter via buyChapterByTicketType1; failures and thrown errors are reported with
     * type 1 and the chapter id.
     */
    public void buyChapter(final String comicId, final String chapterId) {
        addSubscribes(model.buyChapterByTicketType1(comicId, chapterId)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<BuyChapterResponse>() {
                    @Override
                    public void call(BuyChapterResponse response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                // 更新数据
                                if (response.data != null) {
                                    long validTime = response.data.expireTime;
                                    model.updateDownloadStatus(comicId, chapterId, "" + validTime);
                                }
                                view.showManagerLoading();

                            } else {
                                view.onDownloadProgress(response.getErrorCode(), 1
                                        , chapterId);
                            }
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        view.onDownloadProgress(-1, 1, chapterId);
                    }
                }));
    }

    /**
     * Unlocks one chapter via buyChapterByTicketType2; on success that chapter's local download
     * record is deleted, and failures are reported with type 2 and the chapter id.
     */
    public void unlockChapter(final String comicId, final String chapterId) {
        addSubscribes(model.buyChapterByTicketType2(comicId, chapterId)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<BuyChapterResponse>() {
                    @Override
                    public void call(BuyChapterResponse response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                model.deleteDownloadChapter(comicId, chapterId);
                                view.showManagerLoading();

                            } else {
                                view.onDownloadProgress(response.getErrorCode(), 2, chapterId);
                            }
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        view.onDownloadProgress(-1, 2, chapterId);
                    }
                }));
    }
}
