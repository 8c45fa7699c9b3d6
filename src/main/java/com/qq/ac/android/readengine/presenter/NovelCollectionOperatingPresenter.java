/*
 * Adds a novel to the user's collection or deletes it over the network through BookshelfModel,
 * then mirrors the outcome in NovelCollectionFacade and tells the view. It uses Presenter's
 * addSubscription with the IO and main schedulers. On add success, saveCollectionLocally marks the
 * novel synced before notifying the view. On delete success, the novel is removed locally before
 * the view hears of it. Failures are handled per path: a refused add reports a limit case for code
 * -115 or a generic failure, while the delete path's thrown error skips the view entirely.
 */
package com.qq.ac.android.readengine.presenter;

import android.text.TextUtils;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.model.BookshelfModel;
import com.qq.ac.android.readengine.db.facade.NovelCollectionFacade;
import com.qq.ac.android.readengine.ui.interfacev.INovelCollectionOperating;

import rx.functions.Action1;

public final class NovelCollectionOperatingPresenter extends Presenter {

    public final INovelCollectionOperating view;
    public final BookshelfModel model;

    public NovelCollectionOperatingPresenter(INovelCollectionOperating view) {
        this.view = view;

        this.model = new BookshelfModel();
    }

    /**
     * 删除小说收藏
     *
     * @param novelId 小说id
     */
    public final void delNovelCollection(final String novelId) {
        // Deletes with collection type 3. Only a successful response removes novelId from the
        // local store; a refused delete keeps it. A thrown error goes to a separate handler that
        // marks novelId deleted and does not notify the view.
        addSubscription(this.model.delCollection(novelId, 3)
                .subscribeOn(getIoScheduler())
                .observeOn(getMainScheduler()).subscribe(new Action1<BaseResponse>() {
                    @Override
                    public final void call(BaseResponse baseResponse) {
                        if (baseResponse.isSuccess()) {
                            NovelCollectionFacade.INSTANCE.remove(novelId);
                            view.onDeleteCollectionSuccess(novelId);
                        } else {
                            view.onDeleteCollectionFailed(novelId);
                        }
                    }
                }, new DelNovelCollectionErrorHandler<>(novelId)));
    }

    /**
     * 小说加入收藏
     *
     * @param novelId 小说id
     * @param cid     cid
     */
    public final void addNovelCollection(final String novelId, int cover, String cid) {
        // Integer.parseInt throws NumberFormatException for a null or non-numeric cid, before any
        // request is sent. cid goes in third position and cover in fourth, and the trailing values
        // are fixed at zero.
        addSubscription(this.model
                .addCollection(novelId, 3, Integer.parseInt(cid), cover, 0, 0, 0L)
                .subscribeOn(getIoScheduler())
                .observeOn(getMainScheduler())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public final void call(BaseResponse response) {
                        if (response.isSuccess()) {
                            NovelCollectionOperatingPresenter.this.saveCollectionLocally(novelId);
                        } else if (response.getErrorCode() == -115) {
                            view.onCollectionExceedLimit(novelId);
                        } else {
                            view.onAddCollectionFailed(novelId);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable throwable) {
                        // A thrown error reports the same generic failure as a refused response
                        // that is not -115.
                        view.onAddCollectionFailed(novelId);
                    }
                }));
    }

    /**
     * An empty or null novelId returns early without touching the store or the view, so no success
     * is reported even though the server accepted the add.
     */
    public final void saveCollectionLocally(String novelId) {
        if (TextUtils.isEmpty(novelId)) {
            return;
        }
        NovelCollectionFacade.INSTANCE.markSynced(novelId);
        view.onAddCollectionSuccess(novelId);
    }
}
