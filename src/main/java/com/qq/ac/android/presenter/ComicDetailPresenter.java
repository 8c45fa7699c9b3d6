/*
 * Presenter for a comic detail screen that sends bookshelf requests through BookshelfModel and
 * reports each outcome to an optional IComicDetail view. Both public operations follow the same
 * shape: they build an Rx request, run it on the scheduler from getIOThread, deliver results on
 * the getMainLooper scheduler, and register the subscription with addSubscribes. The four
 * get...Action factories build the success and error callbacks. Every callback reads the view
 * field and skips the call when it is null, so a presenter made with the no-argument constructor
 * still sends requests but notifies nothing.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.History;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.library.db.facade.ComicFacade;
import com.qq.ac.android.model.BookshelfModel;
import com.qq.ac.android.model.ComicDetailModel;
import com.qq.ac.android.utils.DataTypeCastUtil;
import com.qq.ac.android.view.interfacev.IComicDetail;

import rx.functions.Action1;

public final class ComicDetailPresenter extends BasePresenter {
    /**
     * May be null when the no-argument constructor is used, which is why every callback checks it
     * before use.
     */
    public final IComicDetail view;

    public ComicDetailPresenter() {
        this(null);
    }

    public ComicDetailPresenter(IComicDetail view) {
        this.view = view;
        new ComicDetailModel();
    }

    public final void removeFromBookshelf(String comicId) {
        BookshelfModel bookshelfModel = new BookshelfModel();
        // A fresh BookshelfModel is created on each call; responses go to getRemoveSuccessAction
        // and thrown errors to getRemoveErrorAction.
        addSubscribes(bookshelfModel.delCollection(comicId, 1).subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(getRemoveSuccessAction(), getRemoveErrorAction()));
    }

    public final void syncHistory(String comicId) {
        // The string id is converted with DataTypeCastUtil before the local lookup; when no
        // History is found, both the last chapter and the read number stay 0 and the sync request
        // is still sent with those zeros.
        History history = ComicFacade.findHistory(DataTypeCastUtil.companion.toInt(comicId));
        int readNo = 0;
        int lastReadChapter = history == null ? 0 : history.getLastReadChapter();
        if (history != null) {
            readNo = history.getReadNo();
        }
        BookshelfModel bookshelfModel = new BookshelfModel();
        // lastReadChapter and readNo come from the local History found above, so the server
        // receives whatever progress is stored on the device.
        addSubscribes(bookshelfModel.addCollection(comicId, 1, lastReadChapter, readNo, 0, 0, 0L).subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(getHistorySuccessAction(), getHistoryErrorAction()));
    }

    /**
     * Any error thrown by the syncHistory request reports 0 to onChapterChanged.
     */
    public final Action1<Throwable> getHistoryErrorAction() {
        return new Action1<Throwable>() {
            @Override
            public final void call(Throwable throwable) {
                IComicDetail view = ComicDetailPresenter.this.view;
                if (view != null) {
                    view.onChapterChanged(0);
                }
            }
        };
    }

    /**
     * The accepted branch calls showDetailError; every other response forwards its own error code
     * to onChapterChanged.
     */
    public final Action1<BaseResponse> getHistorySuccessAction() {
        return new Action1<BaseResponse>() {
            @Override
            public final void call(BaseResponse response) {
                // Error code 3 is handled the same way as success.
                if (response.isSuccess() || response.getErrorCode() == 3) {
                    IComicDetail view = ComicDetailPresenter.this.view;
                    if (view != null) {
                        view.showDetailError();
                    }
                } else {
                    IComicDetail view2 = ComicDetailPresenter.this.view;
                    if (view2 != null) {
                        view2.onChapterChanged(response.getErrorCode());
                    }
                }
            }
        };
    }

    public final Action1<Throwable> getRemoveErrorAction() {
        return new Action1<Throwable>() {
            @Override
            public final void call(Throwable throwable) {
                IComicDetail view = ComicDetailPresenter.this.view;
                if (view != null) {
                    view.onFavoriteChanged(0);
                }
            }
        };
    }

    /**
     * Only isSuccess counts as success here and leads to showDetailLoading; a failed response
     * forwards its code to onFavoriteChanged, while a thrown error forwards 0 through
     * getRemoveErrorAction.
     */
    public final Action1<BaseResponse> getRemoveSuccessAction() {
        return new Action1<BaseResponse>() {
            @Override
            public final void call(BaseResponse response) {
                if (response.isSuccess()) {
                    IComicDetail view = ComicDetailPresenter.this.view;
                    if (view != null) {
                        view.showDetailLoading();
                    }
                } else {
                    IComicDetail view2 = ComicDetailPresenter.this.view;
                    if (view2 != null) {
                        view2.onFavoriteChanged(response.getErrorCode());
                    }
                }
            }
        };
    }
}
