/*
 * Drives a home tab screen. It loads tab messages and async module data, performs dynamic view
 * actions, sends A/B test reports, and returns cached tab data straight from HomeTabModel. Each
 * network call runs on the IO scheduler, delivers on the main looper and is handed to
 * addSubscribes. Results reach the IHomeTab view through viewOf. isCacheExpired lets a caller
 * choose between the cached tab message and a fresh loadTabMsg.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.bean.httpresponse.ChangeChildrenResponse;
import com.qq.ac.android.bean.httpresponse.HomeTabMsgResponse;
import com.qq.ac.android.model.HomeTabModel;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;
import com.qq.ac.android.view.interfacev.IHomeTab;

import rx.functions.Action1;

public final class HomeTabPresenter extends BasePresenter {
    public final IHomeTab view;
    public HomeTabModel model;

    public HomeTabPresenter(IHomeTab view) {
        this.view = view;
        this.model = new HomeTabModel();
    }

    public static final IHomeTab viewOf(HomeTabPresenter presenter) {
        return presenter.view;
    }

    /**
     * The success and error callbacks are both built around the same info object, so the view gets
     * back the dynamic view the action came from.
     */
    public final void performAction(ViewAction action, final DynamicViewData info) {
        this.addSubscribes(this.model.changeChildren(action).subscribeOn(this.getIOThread()).observeOn(this.getMainLooper()).subscribe(this.actionSuccessCallback(info), this.actionErrorCallback(info)));
    }

    public final boolean isCacheExpired(String channel) {
        // The cache counts as expired when no time is stored (zero or less) or when more than
        // 600000 ms (ten minutes) have passed. A last time 9 minutes ago is still fresh; 11
        // minutes ago is expired.
        return this.model.getLastTime(channel) <= 0L || System.currentTimeMillis() - this.model.getLastTime(channel) > (long)600000;
    }

    /**
     * Reads the model's cached home data for the channel without any network call.
     */
    public final HomeTabMsgResponse getCachedTabMsg(String channel) {
        return this.model.getCachedHomeData(channel);
    }

    public final void loadTabMsg(String modules, String channel) {
        this.addSubscribes(this.model.fetchAsyncData(modules, channel).subscribeOn(this.getIOThread()).observeOn(this.getMainLooper()).subscribe(new Action1<HomeTabMsgResponse>() {
            @Override
            public final void call(HomeTabMsgResponse it) {
                HomeTabPresenter.viewOf(HomeTabPresenter.this).showHomeTabMsgUpdate(it);
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable it) {
                HomeTabPresenter.viewOf(HomeTabPresenter.this).showHomeTabError(it);
            }
        }));
    }

    public final HomeTabMsgResponse getCachedTabMsgByChannel(String channel) {
        return this.model.getCacheData(channel);
    }

    public final void loadTabInfo(String tabId) {
        this.addSubscribes(this.model.fetchTabMsg(tabId).subscribeOn(this.getIOThread()).observeOn(this.getMainLooper()).subscribe(new Action1<HomeTabMsgResponse>() {
            @Override
            public final void call(HomeTabMsgResponse it) {
                HomeTabPresenter.viewOf(HomeTabPresenter.this).showHomeTabMsg(it);
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable it) {
                HomeTabPresenter.viewOf(HomeTabPresenter.this).showHomeTabRefreshError(it);
            }
        }));
    }

    public final Action1<ChangeChildrenResponse> actionSuccessCallback(final DynamicViewData info) {
        return new Action1<ChangeChildrenResponse>() {
            @Override
            public final void call(ChangeChildrenResponse it) {
                // Only a successful response that carries data updates the view; anything else
                // hands the view the response's error code.
                if (it.isSuccess() && it.getData() != null) {
                    HomeTabPresenter.viewOf(HomeTabPresenter.this).updateDynamicView(info, it.getData());
                } else {
                    HomeTabPresenter.viewOf(HomeTabPresenter.this).showDynamicView(info, it.getErrorCode());
                }

            }
        };
    }

    public final Action1<Throwable> actionErrorCallback(final DynamicViewData info) {
        return new Action1<Throwable>() {
            @Override
            public final void call(Throwable it) {
                // A thrown error has no response to read a code from, so the fixed code 0 is
                // passed.
                HomeTabPresenter.viewOf(HomeTabPresenter.this).showDynamicView(info, 0);
            }
        };
    }

    public final void reportABTestMsg(String flowId, String title, String module, String comics, int type) {
        // Both callbacks are empty, so the report's result and any error are dropped and the view
        // is never told.
        this.addSubscribes(this.model.reportABTestMsg(flowId, title, module, comics, type).subscribeOn(this.getIOThread()).observeOn(this.getMainLooper()).subscribe(new Action1<BaseResponse>() {
            @Override
            public final void call(BaseResponse baseResponse) {
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable it) {
            }
        }));
    }
}
