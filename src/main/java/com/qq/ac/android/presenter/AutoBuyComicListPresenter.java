/*
 * Requests one page of the auto-buy comic list from BuyModel off the main thread and reports to
 * the IAutoBuyComicList view on the main thread.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.AutoBuyComicListResponse;
import com.qq.ac.android.model.BuyModel;
import com.qq.ac.android.view.interfacev.IAutoBuyComicList;

import rx.functions.Action1;

public class AutoBuyComicListPresenter extends BasePresenter {
    public IAutoBuyComicList view;
    public BuyModel model;

    public AutoBuyComicListPresenter(IAutoBuyComicList iAutoBuyComicListView) {
        this.view = iAutoBuyComicListView;
        model = new BuyModel();
    }

    /**
     * page and pageSize go straight to the model, with no range check here.
     */
    public void requestAutoBuyComicList(int page, int pageSize) {
        // The subscription is tracked by the base class, so unSubscribe cancels a pending request.
        addSubscribes(model.getAutoBuyComicList(page, pageSize)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<AutoBuyComicListResponse>() {
                    @Override
                    public void call(AutoBuyComicListResponse autoBuyComicListResponse) {
                        // Only a non-null response whose isSuccess is true is shown; a null or
                        // failed response takes the same onAutoBuyListEmpty path as a network
                        // error.
                        if (autoBuyComicListResponse != null && autoBuyComicListResponse.isSuccess()) {
                            view.showAutoBuyComicList(autoBuyComicListResponse);
                        } else {
                            view.onAutoBuyListEmpty();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The view cannot tell a request failure from an empty result.
                        view.onAutoBuyListEmpty();
                    }
                }));
    }
}
