/*
 * Handles bookshelf membership, reading detail and local favorite and history records for a comic.
 * Network calls run on the IO scheduler and report on the main looper to two optional listeners.
 * view receives the bookshelf add and remove results, and netView receives the detail results.
 * Both listeners are set through chaining setters and null-checked in each callback, so either may
 * be left unset. saveComic, recordReading and clearHistory touch local storage directly on the
 * caller's thread.
 */
package com.qq.ac.android.readengine.presenter;

import com.qq.ac.android.bean.Chapter;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.bean.History;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.ComicSpeedReadData;
import com.qq.ac.android.bean.httpresponse.ComicSpeedReadResponse;
import com.qq.ac.android.library.db.facade.ComicFacade;
import com.qq.ac.android.library.manager.ComicChapterManager;
import com.qq.ac.android.model.BookshelfModel;
import com.qq.ac.android.model.ComicDetailModel;
import com.qq.ac.android.presenter.BasePresenter;
import com.qq.ac.android.readengine.model.ComicSpeedReadModel;
import com.qq.ac.android.readengine.ui.interfacev.IComicSpeedRead;
import com.qq.ac.android.readengine.ui.interfacev.IComicSpeedReadNet;
import com.qq.ac.android.reader.comic.data.bean.PicDetail;
import com.qq.ac.android.utils.RecordUtil;

import rx.functions.Action1;

public final class ComicSpeedReadPresenter extends BasePresenter {

    /**
     * Built inline, unlike the other presenters, so it exists before either listener is set.
     */
    public ComicSpeedReadModel model = new ComicSpeedReadModel();
    public IComicSpeedRead view;
    public IComicSpeedReadNet netView;

    public ComicSpeedReadPresenter() {
        new ComicDetailModel();
    }

    /**
     * 加入书架
     *
     * @param comicId       漫画id
     */
    public final void addComicToBookshelf(String comicId) {

        // Both values are sent as 0 when no local history exists for this comic.
        int lastReadNo = 0;
        int readNo = 0;
        // Integer.parseInt throws NumberFormatException on a null or non-numeric comicId, before
        // any request is made.
        History history = ComicFacade.findHistory(Integer.parseInt(comicId));
        if (history != null) {
            lastReadNo = history.getLastReadChapter();
            readNo = history.getReadNo();
        }

        // The second argument is 1 here and in removeFromBookshelf, while the novel collection
        // presenter passes 3. The trailing arguments are fixed at zero.
        addSubscribes(new BookshelfModel()
                .addCollection(comicId, 1, lastReadNo, readNo, 0, 0, 0L)

                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public final void call(BaseResponse it) {
                        // Error code 3 is treated as success alongside isSuccess, and the code is
                        // passed on so the view can tell the two apart. Example: isSuccess false
                        // with code 3 calls onAddCollectSuccess(3), while code 5 calls
                        // onAddCollectFailed(5).
                        if (it.isSuccess() || it.getErrorCode() == 3) {
                            IComicSpeedRead view = getView();
                            if (view != null) {
                                view.onAddCollectSuccess(it.getErrorCode());
                            }
                        } else {
                            IComicSpeedRead view = getView();
                            if (view != null) {
                                view.onAddCollectFailed(it.getErrorCode());
                            }
                        }
                    }
                },
                        new Action1<Throwable>() {
                            @Override
                            public final void call(Throwable it) {
                                // A thrown error carries no response, so onAddCollectFailed is
                                // called with 0.
                                IComicSpeedRead view = getView();
                                if (view != null) {
                                    view.onAddCollectFailed(0);
                                }
                            }
                        }));
    }

    /**
     * 保存漫画到本地数据库
     *
     * @param comic 漫画
     */
    public final void saveComic(Comic comic) {
        // Runs synchronously on the caller's thread, with 0 as the second argument to addFavorite.
        ComicFacade.addFavorite(comic, 0);
    }

    /**
     * 更新历史记录
     *
     * @param comic    漫画
     * @param chapter  章节
     */
    public final void recordReading(Comic comic, Chapter chapter, int readPage, int hits) {
        // Copies the id, sequence number and title out of chapter, so a null chapter throws before
        // anything is saved. The trailing true is passed through as is.
        RecordUtil recordUtil = RecordUtil.instance;
        String chapterId = chapter.chapterId;
        int seqNo = chapter.seqNo;
        String chapterTitle = chapter.chapterTitle;
        recordUtil.saveComicHistory(comic, chapterId, seqNo, chapterTitle, readPage, hits, true);
    }

    /**
     * 获取详情
     *
     * @param comicId       漫画id
     */
    public final void loadSpeedReadData(final String comicId, final String chapterId) {
        // Before netView is notified, the chapter's unlock type is stored in ComicChapterManager
        // under chapterId. That write happens even when no netView is set.
        addSubscribes(model.getDetail(comicId, chapterId)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<ComicSpeedReadResponse>() {
                    @Override
                    public final void call(ComicSpeedReadResponse it) {
                        ComicSpeedReadData data = it.getData();
                        PicDetail.Report report;
                        int unlockType;
                        // Falls back to 0 when the response has no data or its data has no report.
                        // Example: data present with getReport() returning null gives
                        // putIndex(chapterId, 0).
                        if (data != null && (report = data.getReport()) != null) {
                            unlockType = report.unlockType;
                        } else {
                            unlockType = 0;
                        }
                        ComicChapterManager.getInstance().putIndex(chapterId, unlockType);
                        IComicSpeedReadNet netView = getNetView();
                        if (netView != null) {
                            netView.onGetDetailSuccess(it, comicId);
                        }
                    }
                },
                        new Action1<Throwable>() {
                            @Override
                            public final void call(Throwable it) {
                                // On failure nothing is written to ComicChapterManager, and
                                // netView is only told that the request failed.
                                IComicSpeedReadNet netView = getNetView();
                                if (netView != null) {
                                    netView.onGetDetailFail();
                                }
                            }
                        }));
    }


    /**
     * 取消加入书架
     *
     * @param comicId 漫画id
     */
    public final void removeFromBookshelf(String comicId) {

        // A non-success response and a thrown error both end in onCancelCollectFailed, which gets
        // no error code, unlike the add path.
        addSubscribes(new BookshelfModel().delCollection(comicId, 1)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public final void call(BaseResponse it) {
                        if (it.isSuccess()) {
                            IComicSpeedRead view = getView();
                            if (view != null) {
                                view.onCancelCollectSuccess();
                            }
                        } else {
                            IComicSpeedRead view = getView();
                            if (view != null) {
                                view.onCancelCollectFailed();
                            }
                        }
                    }
                },
                        new Action1<Throwable>() {
                            @Override
                            public final void call(Throwable it) {
                                IComicSpeedRead view = getView();
                                if (view != null) {
                                    view.onCancelCollectFailed();
                                }
                            }
                        }));
    }

    /**
     * 删除历史记录
     *
     * @param comicId 漫画id
     */
    public final void clearHistory(String comicId) {
        // Deletes the comic's favorite record synchronously through ComicFacade.deleteFavorite,
        // with no network request.
        ComicFacade.deleteFavorite(comicId);
    }

    public final IComicSpeedRead getView() {
        return this.view;
    }

    /**
     * Returns this so the setters can be chained, for example new
     * ComicSpeedReadPresenter().setView(v).setNetView(n).
     */
    public final ComicSpeedReadPresenter setView(IComicSpeedRead iview) {
        this.view = iview;
        return this;
    }

    public final IComicSpeedReadNet getNetView() {
        return this.netView;
    }

    public final ComicSpeedReadPresenter setNetView(IComicSpeedReadNet iNet) {
        this.netView = iNet;
        return this;
    }
}
