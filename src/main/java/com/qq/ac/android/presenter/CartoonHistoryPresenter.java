/*
 * Loads the comic read history for a page. It uses the server when the network is available and
 * the user is logged in, and the local database otherwise. Each path reports to the
 * ICartoonHistory view: showHistory on data, onHistoryRemoved on failure. A successful server page
 * is also written to CartoonFacade after the view has received it.
 */
package com.qq.ac.android.presenter;

import android.text.TextUtils;

import com.qq.ac.android.bean.CartoonHistory;
import com.qq.ac.android.bean.httpresponse.CartoonHistoryListResponse;
import com.qq.ac.android.library.db.facade.CartoonFacade;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.model.CartoonHistoryModel;
import com.qq.ac.android.view.interfacev.ICartoonHistory;

import java.util.ArrayList;
import java.util.Iterator;

import rx.functions.Action1;

public class CartoonHistoryPresenter extends BasePresenter {
    public CartoonHistoryModel model = new CartoonHistoryModel();
    public ICartoonHistory view;

    public CartoonHistoryPresenter(ICartoonHistory iCartoonHistory) {
        this.view = iCartoonHistory;
    }

    public void loadHistory(final int page) {
        // Both conditions are needed. Offline or logged out, the page argument is only echoed back
        // to the view and does not select any local data.
        if (NetWorkManager.getInstance().isNetworkAvailable() && LoginManager.INSTANCE.isLoggedIn()) {
            addSubscribes(this.model.getCartoonReadHistory(page).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<CartoonHistoryListResponse>() {
                @Override
                public void call(CartoonHistoryListResponse cartoonHistoryListResponse) {
                    if (cartoonHistoryListResponse != null) {
                        // Success alone is not enough: a null list goes down the error path with
                        // the response's error code. The list is shown before it is saved, so an
                        // exception from saveHistories comes after the display has happened.
                        if (cartoonHistoryListResponse.isSuccess() && cartoonHistoryListResponse.getList() != null) {
                            CartoonHistoryPresenter.this.view.showHistory(cartoonHistoryListResponse.getList(), page, cartoonHistoryListResponse.hasMore());
                            CartoonFacade.INSTANCE.saveHistories(cartoonHistoryListResponse.getList());
                            return;
                        }
                        CartoonHistoryPresenter.this.view.onHistoryRemoved(cartoonHistoryListResponse.getErrorCode(), page);
                        return;
                    }
                    // A null response and a thrown error both report error code 0 for this page.
                    CartoonHistoryPresenter.this.view.onHistoryRemoved(0, page);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    CartoonHistoryPresenter.this.view.onHistoryRemoved(0, page);
                }
            }));
        } else {
            addSubscribes(this.model.getLocalHistory().subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<ArrayList<CartoonHistory>>() {
                @Override
                public void call(ArrayList<CartoonHistory> arrayList) {
                    if (arrayList != null) {
                        // only entries with a cover picture are shown
                        ArrayList<CartoonHistory> withCover = new ArrayList<>();
                        Iterator<CartoonHistory> it = arrayList.iterator();
                        while (it.hasNext()) {
                            CartoonHistory next = it.next();
                            // Null entries are dropped along with those whose pic is empty.
                            if (next != null && !TextUtils.isEmpty(next.getPic())) {
                                withCover.add(next);
                            }
                        }
                        // hasMore is always false here, so the whole local list arrives as one
                        // final page. For example, three entries with one lacking a pic show two.
                        CartoonHistoryPresenter.this.view.showHistory(withCover, page, false);
                        return;
                    }
                    CartoonHistoryPresenter.this.view.onHistoryRemoved(0, page);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    CartoonHistoryPresenter.this.view.onHistoryRemoved(0, page);
                }
            }));
        }
    }
}
