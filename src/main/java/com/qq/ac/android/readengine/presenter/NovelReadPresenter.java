/*
 * Drives the novel reader: chapter list, book detail, user record, chapter text, paid-chapter
 * handling, auto-buy, reading history and bookshelf, all reported to an INovelRead view. Network
 * calls run on the IO scheduler and report on the main scheduler, while history runs on the
 * calling thread. Loading chapter text has two steps. First getChapterContent is called. When the
 * result has payIntercept set, the presenter calls getPayIntercept, which either returns the
 * chapter or sets skeyInvalid to ask for login. loadChapterDetail reports through
 * onChapterUpdated; loadChapterOrPurchase reports through onChapterLoaded.
 */
package com.qq.ac.android.readengine.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.model.BookshelfModel;
import com.qq.ac.android.readengine.bean.NovelChapter;
import com.qq.ac.android.readengine.bean.NovelHistory;
import com.qq.ac.android.readengine.bean.response.NovelDetailResponse;
import com.qq.ac.android.readengine.bean.response.NovelUserRecordResponse;
import com.qq.ac.android.readengine.db.facade.NovelBookFacade;
import com.qq.ac.android.readengine.db.facade.NovelHistoryFacade;
import com.qq.ac.android.readengine.model.NovelDetailModel;
import com.qq.ac.android.readengine.model.NovelModel;
import com.qq.ac.android.readengine.ui.interfacev.INovelRead;
import com.qq.ac.android.readengine.utils.BroadcastUtil;
import com.qq.ac.android.thirdlibs.rxbus.RxBus;
import com.qq.ac.android.utils.StringUtil;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 小说阅读 Presenter
 */
public class NovelReadPresenter extends Presenter {

    public INovelRead view;

    public NovelModel novelModel;

    public NovelDetailModel novelDetailModel;

    public BookshelfModel bookshelfModel;

    /**
     * One instance of each model is created here and reused by every later call.
     */
    public NovelReadPresenter(INovelRead view) {
        this.view = view;
        this.novelModel = new NovelModel();
        this.novelDetailModel = new NovelDetailModel();
        this.bookshelfModel = new BookshelfModel();
    }

    /**
     * 加载目录
     */
    public void loadChapterList(String novelId) {
        // The list from getChapterList2 is passed on without any check; errors give
        // onChapterListError, which carries no cause.
        addSubscription(novelModel.getChapterList2(novelId)
                .subscribeOn(getIoScheduler())
                .observeOn(getMainScheduler())
                .subscribe(new Action1<ArrayList<NovelChapter>>() {
                    @Override
                    public void call(ArrayList<NovelChapter> chapterArrayList) {
                        view.onChapterListLoaded(chapterArrayList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        view.onChapterListError();
                    }
                })
        );
    }

    /**
     * 获取用户阅读记录
     */
    public void loadUserRecord(String novelId) {
        // Errors go to getErrorAction from the Presenter base rather than to a view callback.
        addSubscription(novelDetailModel.getUserRecord(novelId)
                .subscribeOn(getIoScheduler())
                .observeOn(getMainScheduler())
                .subscribe(new Action1<NovelUserRecordResponse>() {
                    @Override
                    public void call(NovelUserRecordResponse response) {
                        view.onUserRecordLoaded(response);
                    }
                }, getErrorAction())
        );
    }

    /**
     * 加载小说详情
     */
    public void loadNovelDetail(String novelId) {
        addSubscription(novelModel.getNovelDetail(novelId)
                .subscribeOn(getIoScheduler())
                .observeOn(getMainScheduler())
                .subscribe(new Action1<NovelDetailResponse>() {
                    @Override
                    public void call(NovelDetailResponse response) {
                        // Success is not checked, only that a detail is present. A missing
                        // response, data or detail is reported as onDetailLoaded(null), the same
                        // signal as a thrown error, so the view has a single failure case.
                        if (response != null && response.getData() != null && response.getData().getDetail() != null) {
                            // The detail is saved before the view is told, so the local book store
                            // matches what the view shows.
                            NovelBookFacade.INSTANCE.save(response.getData().getDetail());
                            view.onDetailLoaded(response);
                        } else {
                            view.onDetailLoaded(null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        view.onDetailLoaded(null);
                    }
                })
        );
    }

    /**
     * 加载章节
     */
    public void loadChapterDetail(String novelId, String chapterId, String key) {
        // The key is passed on as given; loadChapterOrPurchase calls the same method with an empty
        // key.
        addSubscription(novelModel.getChapterContent(novelId, chapterId, key)
                .subscribeOn(getIoScheduler())
                .observeOn(getMainScheduler())
                .subscribe(new Action1<NovelChapter>() {
                    @Override
                    public void call(NovelChapter result) {
                        // With payIntercept set, the content is not shown. The chapter is
                        // requested again through loadChapterWithKey, which adds a second
                        // subscription.
                        if (!result.payIntercept) {
                            view.onChapterUpdated(result);
                        } else {
                            // 拦截，走skey流程
                            loadChapterWithKey(novelId, chapterId);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 加载失败，不处理
                    }
                })
        );
    }

    /**
     * 加载章节(带Key)
     */
    public final void loadChapterWithKey(String novelId, String chapterId) {
        // The second step of the intercept path. A chapter with skeyInvalid false is shown through
        // onChapterUpdated; otherwise the view is asked to start login. Errors produce no
        // callback, so the reader stays as it was.
        addSubscription(novelModel.getPayIntercept(novelId, chapterId)
                .subscribeOn(getIoScheduler())
                .observeOn(getMainScheduler())
                .subscribe(new Action1<NovelChapter>() {
                    @Override
                    public void call(NovelChapter chapter) {
                        if (!chapter.skeyInvalid) {
                            view.onChapterUpdated(chapter);
                        } else {
                            view.onLoginRequested();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                    }
                })
        );
    }

    /**
     * 加载并刷新界面
     */
    public void loadChapterAndRefresh(String novelId, String chapterId, boolean autoBuy, boolean reportBehavior) {
        // Buys the chapter, then for any response shows loading, reports the chosen auto-buy
        // value, reloads the chapter through the view and posts event code 19 with the novel id on
        // RxBus. The response's success flag is not checked.
        addSubscription(novelModel.buyChapter(novelId, chapterId, autoBuy)
                .subscribeOn(getIoScheduler())
                .observeOn(getMainScheduler())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {
                        view.showLoading();
                        // The third argument is false here and true in updateBookshelf, so the
                        // view can tell a purchase-driven change from a settings change.
                        view.onAutoBuyChanged(true, autoBuy, false);
                        view.loadChapter(novelId, chapterId, reportBehavior, false, false);
                        RxBus.getInstance().post(19, novelId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // On error the chapter is not reloaded; the view shows loading and then a
                        // retry prompt for chapterId.
                        view.showLoading();
                        view.showRetryForChapter(chapterId);
                    }
                })
        );
    }

    /**
     * 更新自动购买设置
     */
    public void updateBookshelf(String comicId, final boolean autoBuy) {
        // The first onAutoBuyChanged argument is true whenever a response arrives and false only
        // on a thrown error; autoBuy is passed back in both cases.
        addSubscription(novelModel.setAutoBuy(comicId, autoBuy)
                .subscribeOn(getIoScheduler())
                .observeOn(getMainScheduler())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {
                        view.onAutoBuyChanged(true, autoBuy, true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        view.onAutoBuyChanged(false, autoBuy, true);
                    }
                })
        );
    }

    /**
     * 加载章节或购买
     */
    public void loadChapterOrPurchase(final String novelId, final String chapterId, final int position, final boolean showSelect) {
        // Same first step as loadChapterDetail but with an empty key. Results go to
        // onChapterLoaded with the caller's position and showSelect.
        addSubscription(novelModel.getChapterContent(novelId, chapterId, "")
                .subscribeOn(getIoScheduler())
                .observeOn(getMainScheduler())
                .subscribe(new Action1<NovelChapter>() {
                    @Override
                    public void call(NovelChapter result) {
                        if (!result.payIntercept) {
                            view.onChapterLoaded(result, position, showSelect);
                        } else {
                            // 拦截，走skey流程
                            purchaseChapter(novelId, chapterId);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed load shows a retry prompt for the chapter so the user can
                        // request it again.
                        view.showRetryForChapter(chapterId);
                    }
                })
        );
    }

    /**
     * 购买章节
     */
    public void purchaseChapter(final String novelId, final String chapterId) {
        // When reached from loadChapterOrPurchase, the original position and showSelect are not
        // passed along: the chapter is reported at position 0 with showSelect false.
        addSubscription(novelModel.getPayIntercept(novelId, chapterId)
                .subscribeOn(getIoScheduler())
                .observeOn(getMainScheduler())
                .subscribe(new Action1<NovelChapter>() {
                    @Override
                    public void call(NovelChapter chapter) {
                        if (!chapter.skeyInvalid) {
                            // Position 0 and showSelect false are fixed here whatever the first
                            // request asked for.
                            view.onChapterLoaded(chapter, 0, false);
                        } else {
                            view.onLoginRequested();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        view.showRetryForChapter(chapterId);
                    }
                })
        );
    }

    /**
     * 保存书籍历史阅读记录
     */
    public void saveHistory(NovelHistory history) {
        // The history is always saved locally and its novelId broadcast; markAdded runs as well
        // only when no user is logged in.
        NovelHistoryFacade.INSTANCE.save(history);
        BroadcastUtil.INSTANCE.sendNovelHistoryAdd(history.novelId);
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            NovelHistoryFacade.INSTANCE.markAdded(history.novelId);
        }
    }

    /**
     * 获取书籍历史阅读记录
     */
    public NovelHistory getHistory(String novelId) {
        // Reads synchronously from the local history store on the calling thread.
        return NovelHistoryFacade.INSTANCE.getHistory(novelId);
    }

    /**
     * 加入书架
     */
    public void addToBookshelf(String novelId, String currentChapterId, final int autoBuy, final boolean reportBehavior) {
        // An empty or null chapter id becomes 0. Otherwise the string must parse as an int, so
        // "12" gives 12, while a non-numeric id throws NumberFormatException before novelId is
        // checked.
        int chapterId = 0;
        if (!StringUtil.isEmptyOrNullString(currentChapterId)) {
            chapterId = Integer.parseInt(currentChapterId);
        }

        // An empty or null novelId ends the call with no view callback and no request.
        if (StringUtil.isEmptyOrNullString(novelId)) {
            return;
        }

        addSubscription(bookshelfModel.addCollection(novelId, 3, chapterId, autoBuy, 0, 0, 0L)
                .subscribeOn(getIoScheduler())
                .observeOn(getMainScheduler())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {
                        // reportBehavior is passed unchanged to whichever callback runs, so the
                        // view decides what to report.
                        if (response.isSuccess()) {
                            view.onAddCollectSuccess(reportBehavior);
                        } else {
                            // Error code -115 is singled out as onCollectionLimitReached; any
                            // other failure code, like a thrown error, becomes onAddCollectFailed.
                            if (response.getErrorCode() == -115) {
                                view.onCollectionLimitReached(reportBehavior);
                            } else {
                                view.onAddCollectFailed(reportBehavior);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        view.onAddCollectFailed(reportBehavior);
                    }
                })
        );

    }
}
