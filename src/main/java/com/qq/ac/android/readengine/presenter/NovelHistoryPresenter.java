/*
 * Loads one page of novel reading history for an INovelHistory view and picks the source at call
 * time. When the network is available and the user is logged in, it requests the page from
 * NovelHistoryModel. On a usable response it both shows the list and writes it through
 * NovelHistoryFacade. Otherwise it reads the locally stored list. Each outcome ends in
 * onHistoryLoaded or onHistoryError, tagged with the page that was asked for.
 */
package com.qq.ac.android.readengine.presenter;

import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.readengine.bean.NovelHistory;
import com.qq.ac.android.readengine.bean.response.NovelHistoryData;
import com.qq.ac.android.readengine.bean.response.NovelHistoryListResponse;
import com.qq.ac.android.readengine.db.facade.NovelHistoryFacade;
import com.qq.ac.android.readengine.model.NovelHistoryModel;
import com.qq.ac.android.readengine.ui.interfacev.INovelHistory;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 小说阅读历史 Presenter
 */
public class NovelHistoryPresenter extends Presenter {

    public NovelHistoryModel model;

    public INovelHistory view;

    public NovelHistoryPresenter(INovelHistory view) {
        this.view = view;
        model = new NovelHistoryModel();
    }

    /**
     * 加载历史记录
     * @param page 页码
     */
    public void loadHistory(final int page) {
        // The check runs on every call, so one page can come from the server and the next from
        // local storage if the network or login state changes in between.
        if (NetWorkManager.getInstance().isNetworkAvailable() && LoginManager.INSTANCE.isLoggedIn()) {
            // 网络可用且已登录 -> 从线上加载
            addSubscription(model.getHistoryList(page)
                    .subscribeOn(getIoScheduler())
                    .observeOn(getMainScheduler())
                    .subscribe(new Action1<NovelHistoryListResponse>() {
                        @Override
                        public void call(NovelHistoryListResponse response) {
                            if (response != null) {
                                // A response is usable only when it succeeded and both data and
                                // its list are non-null. A successful response with a null list is
                                // reported as an error with the server's error code.
                                if (response.isSuccess() && response.getData() != null
                                        && ((NovelHistoryData)response.getData()).getList() != null) {
                                    // hasMore comes from the server here, while the local path
                                    // below always passes false.
                                    view.onHistoryLoaded(((NovelHistoryData)response.getData()).getList(), page,
                                            response.hasMore());
                                    // 更新本地缓存
                                    NovelHistoryFacade.INSTANCE.saveAll(((NovelHistoryData)response.getData()).getList());
                                } else {
                                    view.onHistoryError(response.getErrorCode(), page);
                                }
                            } else {
                                // A null response has no error code, so 0 is passed; thrown errors
                                // below also use 0, so the view cannot tell the two apart.
                                view.onHistoryError(0, page);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            view.onHistoryError(0, page);
                        }
                    })
            );
        } else {
            // 网络不可用或未登录 -> 从本地加载
            addSubscription(model.getLocalHistoryList()
                    .subscribeOn(getIoScheduler())
                    .observeOn(getMainScheduler())
                    .subscribe(new Action1<ArrayList<NovelHistory>>() {
                        @Override
                        public void call(ArrayList<NovelHistory> list) {
                            if (list != null) {
                                view.onHistoryLoaded(list, page, false);
                            } else {
                                view.onHistoryError(0, page);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            view.onHistoryError(0, page);
                        }
                    })
            );
        }
    }
}
