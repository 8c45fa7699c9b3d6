/*
 * Loads a reading-history list from either the server or local storage and hands it to an
 * IComicHistory view. loadHistory chooses the source on each call from network availability and
 * login state. On the remote path, a successful list is also written to local storage through
 * ComicFacade.saveHistories. Both paths report failure through onHistoryDeleted, passing the
 * server error code when a response exists and 0 otherwise, and every view callback receives the
 * caller's type unchanged.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.History;
import com.qq.ac.android.bean.httpresponse.HistoryListResponse;
import com.qq.ac.android.library.db.facade.ComicFacade;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.model.ComicHistoryModel;
import com.qq.ac.android.view.interfacev.IComicHistory;

import java.util.ArrayList;

import rx.functions.Action1;

public class ComicHistoryPresenter extends BasePresenter {
    public ComicHistoryModel model;
    public IComicHistory view;

    public ComicHistoryPresenter(IComicHistory view) {
        this.view = view;
        this.model = new ComicHistoryModel();
    }

    public void loadHistory(final int type) {
        // Online and logged in: fetch from the server, otherwise read the local history.
        if (NetWorkManager.getInstance().isNetworkAvailable() && LoginManager.INSTANCE.isLoggedIn()) {
            addSubscribes(model.getComicReadHistory(type).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<HistoryListResponse>() {
                @Override
                public void call(HistoryListResponse response) {
                    if (response != null) {
                        // A successful response whose list is null is treated as a failure and
                        // goes to onHistoryDeleted with the response's error code.
                        if (response.isSuccess() && response.getHistoryList() != null) {
                            // The view is shown the server list first; the same list is then saved
                            // through ComicFacade.
                            view.showHistoryList(response.getHistoryList(), type, response.hasMore());
                            ComicFacade.saveHistories(response.getHistoryList());
                        } else {
                            view.onHistoryDeleted(response.getErrorCode(), type);
                        }
                    } else {
                        view.onHistoryDeleted(0, type);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    view.onHistoryDeleted(0, type);
                }
            }));
        } else {
            // This branch is taken when the network is unavailable or the user is not logged in,
            // even if the other condition holds.
            addSubscribes(model.getLocalHistory().subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<ArrayList<History>>() {
                @Override
                public void call(ArrayList<History> histories) {
                    if (histories != null) {
                        // Local results always pass false for hasMore; a null list counts as a
                        // failure with code 0.
                        view.showHistoryList(histories, type, false);
                    } else {
                        view.onHistoryDeleted(0, type);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    view.onHistoryDeleted(0, type);
                }
            }));
        }
    }
}
