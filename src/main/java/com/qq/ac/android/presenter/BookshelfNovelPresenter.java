/*
 * Connects a bookshelf novel view to BookshelfModel and to the local NovelCollectionFacade store.
 * Network calls run on the IO thread, deliver on the main looper and are handed to addSubscribes,
 * and results reach the view through IBookshelfNovel callbacks. Local opFlag values are written
 * either directly (clearCollectionState, markCollectionFavourite, removeCollections) or when a
 * favourite change request fails. delCollections clears local entries once the server call emits a
 * response, without checking whether that response reports success.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.NovelCollect;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.NovelCollectListResponse;
import com.qq.ac.android.model.BookshelfModel;
import com.qq.ac.android.readengine.db.facade.NovelCollectionFacade;
import com.qq.ac.android.view.interfacev.IBookshelfNovel;

import java.util.List;
import java.util.Set;

public final class BookshelfNovelPresenter extends BasePresenter {
    public final BookshelfModel model = new BookshelfModel();
    public final IBookshelfNovel view;

    public BookshelfNovelPresenter(IBookshelfNovel view) {
        this.view = view;
    }

    /**
     * Calls the model's three auto steps one after another in this order. Nothing they return is
     * observed here, so the view gets no callback from a refresh.
     */
    public final void refreshData() {
        this.model.autoDelCollectNovel();
        this.model.autoAddStarNovel();
        this.model.autoDelStarNovel();
    }

    /**
     * The request id is targetId and targetType joined by an underscore, so "123" and 2 give "123_2". The
     * local flag is written only when the request fails or throws, so a successful change leaves
     * the local state untouched.
     */
    public final void changeFavouriteState(final String targetId, final int targetType, final int opFlag) {
        addSubscribes(this.model.changeFavouriteState(targetId + '_' + targetType, opFlag).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new rx.functions.Action1<BaseResponse>() {
            @Override
            public final void call(BaseResponse baseResponse) {
                // A null response counts as failure. On success with opFlag 1 the view is told
                // through onNovelCollectError with the id. Success with any other flag does
                // nothing.
                if (baseResponse != null && baseResponse.isSuccess()) {
                    if (opFlag == 1) {
                        BookshelfNovelPresenter.this.view.onNovelCollectError(targetId);
                    }
                } else {
                    // the request failed: keep the local flag set for this novel
                    NovelCollectionFacade.INSTANCE.setOpFlag(targetId, opFlag);
                }
            }
        }, new NovelFavouriteStateErrorAction<>(targetId, opFlag)));
    }

    public final void loadNovelCollections(int page, String filter) {
        addSubscribes(this.model.getNovelCollectList(page, filter).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new rx.functions.Action1<NovelCollectListResponse>() {
            @Override
            public final void call(NovelCollectListResponse novelCollectListResponse) {
                // A null response is dropped without telling the view. This success path never
                // calls hideLoading; only the error handler below does.
                if (novelCollectListResponse != null) {
                    BookshelfNovelPresenter.this.view.showNovelCollectList(novelCollectListResponse);
                }
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public final void call(Throwable throwable) {
                BookshelfNovelPresenter.this.view.hideLoading();
            }
        }));
    }

    public final void loadCollectList() {
        // Reads the local list, and the wildcard list is cast to List<NovelCollect> only to pass
        // it to the view. Errors are swallowed, so on failure the view gets no callback at all.
        addSubscribes(this.model.getLocalNovelList().subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new rx.functions.Action1<List<? extends NovelCollect>>() {
            @Override
            public void call(List<? extends NovelCollect> list) {
                onListLoaded((List<NovelCollect>) list);
            }

            public final void onListLoaded(List<NovelCollect> list) {
                BookshelfNovelPresenter.this.view.showNovelCollects(list);
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public final void call(Throwable throwable) {
            }
        }));
    }

    public final void delCollections(final Set<String> set, String infoList) {
        addSubscribes(this.model.delCollections(infoList).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new rx.functions.Action1<BaseResponse>() {
            @Override
            public final void call(BaseResponse baseResponse) {
                // The response is not inspected, so any emitted response, including null, leads to
                // local removal of every id in set. An exception from one removal stops the loop
                // and leaves later ids in place, but onLocalDeleteSuccess still runs.
                try {
                    for (String id : set) {
                        NovelCollectionFacade.INSTANCE.remove(id);
                    }
                } catch (Exception unused) {
                }
                BookshelfNovelPresenter.this.view.onLocalDeleteSuccess();
            }
        }, NovelDelCollectionsErrorAction.INSTANCE));
    }

    /**
     * Writes opFlag 2 for the id straight to the local store, with no server call.
     */
    public final void clearCollectionState(String id) {
        NovelCollectionFacade.INSTANCE.setOpFlag(id, 2);
    }

    public final void markCollectionFavourite(String id) {
        NovelCollectionFacade.INSTANCE.setOpFlag(id, 1);
    }

    /**
     * Marks each id with opFlag -1 locally instead of removing it, then notifies the view. An
     * empty set still triggers onLocalDeleteSuccess.
     */
    public final void removeCollections(Set<String> set) {
        for (String id : set) {
            NovelCollectionFacade.INSTANCE.setOpFlag(id, -1);
        }
        this.view.onLocalDeleteSuccess();
    }
}
