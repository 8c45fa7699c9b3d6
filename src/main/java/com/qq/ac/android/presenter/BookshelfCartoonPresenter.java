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

/**
 * Presenter for the cartoon bookshelf. Local state lives in CartoonFacade, where setLatestSeqno is
 * written with 1, -1 or 2 depending on the action.
 */
public final class BookshelfCartoonPresenter extends BasePresenter {
    public final IBookshelfCartoon view;
    public final BookshelfModel model;

    public BookshelfCartoonPresenter(IBookshelfCartoon iview) {
        this.view = iview;
        model = new BookshelfModel();
    }

    public final void loadAll() {
        model.autoDelCollectCartoon();
        model.autoAddStarCartoon();
        model.autoDelStarCartoon();
    }

    public final void addFavourite(String str) {
        CartoonFacade.INSTANCE.setLatestSeqno(Integer.parseInt(str), 1);
    }

    public final void removeCartoons(Set<String> set) {
        // Every id must parse as an integer; a bad id throws and stops the loop before the view is
        // notified. The view is notified once, even for an empty set.
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            CartoonFacade.INSTANCE.setLatestSeqno(Integer.parseInt(it.next()), -1);
        }
        this.view.onDeleteSuccess();
    }

    /**
     * The server key joins the id and i with an underscore, for example "123" and 4 give "123_4".
     */
    public final void changeFavouriteState(final String str, int i, final int i2) {
        addSubscribes(model.changeFavouriteState(str + "_" + i, i2).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<BaseResponse>() {
            @Override
            public final void call(BaseResponse it) {
                // A failed or errored request writes i2 into local state; a successful one changes
                // nothing locally and notifies the view only when i2 is 1.
                if (it == null || !it.isSuccess()) {
                    CartoonFacade.INSTANCE.setLatestSeqno(Integer.parseInt(str), i2);
                } else if (i2 == 1) {
                    view.onCollectError(str);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable error) {
                CartoonFacade.INSTANCE.setLatestSeqno(Integer.parseInt(str), i2);
            }
        }));
    }

    public final void loadCollectList(int i, String str) {
        addSubscribes(model.getCartoonCollectList(i, str).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<CartoonCollectListResponse>() {
            @Override
            public final void call(CartoonCollectListResponse it) {
                // A null response is ignored and loading is not hidden.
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

    public final void removeFavourites(final Set<String> set, String infoList) {
        addSubscribes(model.delCollections(infoList).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<BaseResponse>() {
            @Override
            public final void call(BaseResponse baseResponse) {
                // Local entries are removed whatever the response says. An exception stops the
                // loop and is swallowed, yet the view is still told the removal finished.
                Set<String> set2 = set;
                try {
                    for (String str : set2) {
                        CartoonFacade.INSTANCE.removeCollection(str);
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
