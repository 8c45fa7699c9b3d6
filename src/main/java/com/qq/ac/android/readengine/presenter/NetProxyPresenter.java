/*
 * Loads data through NetProxyModel.fetchVips on the IO scheduler and delivers it on the main
 * looper to the view passed at construction. A response goes to onNetProxyLoaded. Any thrown error
 * goes to onNetProxyFailed, which receives no details.
 */
package com.qq.ac.android.readengine.presenter;

import com.qq.ac.android.bean.httpresponse.NetProxyResponse;
import com.qq.ac.android.presenter.BasePresenter;
import com.qq.ac.android.readengine.model.NetProxyModel;
import com.qq.ac.android.readengine.ui.interfacev.INetProxy;

import rx.functions.Action1;

public final class NetProxyPresenter extends BasePresenter {

    public NetProxyModel model;
    public final INetProxy view;

    public NetProxyPresenter(INetProxy iview) {
        this.view = iview;
        model = new NetProxyModel();
    }

    public final void loadNetProxy() {
        addSubscribes(
                model
                        .fetchVips()
                        .subscribeOn(getIOThread())
                        .observeOn(getMainLooper())
                        .subscribe(new Action1<NetProxyResponse>() {
                            @Override
                            public final void call(NetProxyResponse it) {
                                // view is final but could have been constructed as null, so each
                                // callback checks it before calling.
                                INetProxy view = getView();
                                if (view != null) {
                                    view.onNetProxyLoaded(it);
                                }
                            }
                        }, new Action1<Throwable>() {
                    @Override
                    public final void call(Throwable it) {
                        INetProxy view = getView();
                        if (view != null) {
                            view.onNetProxyFailed();
                        }
                    }
                }));
    }

    public final INetProxy getView() {
        return this.view;
    }
}
