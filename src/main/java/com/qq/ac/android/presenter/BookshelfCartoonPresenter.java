/*
 * Keeps a bookshelf of cartoon collections in step between local storage and the server. Local
 * state is written through CartoonFacade.INSTANCE.setLatestSeqno with the values 1 on add, -1 on
 * removal, 2 on mark-read, and opFlag when a server change fails. Server lists, deletions and
 * favourite changes go through BookshelfModel as Rx requests on the IO thread, with results
 * handled on the main looper and sent to the IBookshelfCartoon view. Any id passed to
 * setLatestSeqno must parse as an int, or Integer.parseInt throws.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.CartoonCollect;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.CartoonCollectListResponse;
import com.qq.ac.android.library.db.facade.CartoonFacade;
import com.qq.ac.android.model.BookshelfModel;
import com.qq.ac.android.view.interfacev.IBookshelfCartoon;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;

public final class BookshelfCartoonPresenter extends BasePresenter {
    public final IBookshelfCartoon view;
    public final BookshelfModel model;

    public BookshelfCartoonPresenter(IBookshelfCartoon iview) {
        this.view = iview;
        model = new BookshelfModel();
    }

    /**
     * Runs three model steps in a fixed order: delete collected cartoons, add starred cartoons,
     * then delete starred cartoons. The view gets no callback.
     */
    public final void loadAll() {
        model.autoDelCollectCartoon();
        model.autoAddStarCartoon();
        model.autoDelStarCartoon();
    }

    public final void addFavourite(String targetId) {
        CartoonFacade.INSTANCE.setLatestSeqno(Integer.parseInt(targetId), 1);
    }

    /**
     * Marks the ids as removed locally only, with no server call. The view is notified after every
     * id is written, even for an empty set. An id that does not parse throws before
     * onDeleteSuccess.
     */
    public final void removeCartoons(Set<String> set) {
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            CartoonFacade.INSTANCE.setLatestSeqno(Integer.parseInt(it.next()), -1);
        }
        this.view.onDeleteSuccess();
    }

    /**
     * The server key joins the id and targetType with an underscore, for example "123" and 4 give
     * "123_4".
     */
    public final void changeFavouriteState(final String targetId, int targetType, final int opFlag) {
        addSubscribes(model.changeFavouriteState(targetId + "_" + targetType, opFlag).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<BaseResponse>() {
            @Override
            public final void call(BaseResponse it) {
                // A failed or errored request writes opFlag into local state; a successful one
                // changes nothing locally and notifies the view only when opFlag is 1.
                if (it == null || !it.isSuccess()) {
                    CartoonFacade.INSTANCE.setLatestSeqno(Integer.parseInt(targetId), opFlag);
                } else if (opFlag == 1) {
                    view.onCollectError(targetId);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable error) {
                CartoonFacade.INSTANCE.setLatestSeqno(Integer.parseInt(targetId), opFlag);
            }
        }));
    }

    /**
     * A null result is ignored without hiding the loading state; only a failed request calls
     * hideLoading.
     */
    public final void loadCollectList(int page, String filter) {
        addSubscribes(model.getCartoonCollectList(page, filter).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<CartoonCollectListResponse>() {
            @Override
            public final void call(CartoonCollectListResponse it) {
                if (it != null) {
                    view.showCollectList(it);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable error) {
                view.hideLoading();
            }
        }));
    }

    /**
     * Errors are swallowed, so the view keeps whatever list it last showed.
     */
    public final void loadCartoonCollects() {
        addSubscribes(model.getLocalCartoonList().subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<List<CartoonCollect>>() {
            @Override
            public final void call(List<CartoonCollect> list) {
                IBookshelfCartoon view = BookshelfCartoonPresenter.this.view;
                view.showCartoonCollects(list);
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable error) {
            }
        }));
    }

    /**
     * The local removal runs once the server responds, whatever isSuccess reports. An exception
     * during removal stops the loop but is swallowed, so onDeleteSuccess is still called. A failed
     * request skips local removal and goes to defaultErrorAction.
     */
    public final void removeFavourites(final Set<String> set, String infoList) {
        addSubscribes(model.delCollections(infoList).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<BaseResponse>() {
            @Override
            public final void call(BaseResponse baseResponse) {
                try {
                    for (String targetId : set) {
                        CartoonFacade.INSTANCE.removeCollection(targetId);
                    }
                } catch (Exception e) {
                }
                view.onDeleteSuccess();
            }
        }, defaultErrorAction()));
    }

    public final void markRead(String str) {
        CartoonFacade.INSTANCE.setLatestSeqno(Integer.parseInt(str), 2);
    }
}
