/*
 * Loads one page of a user's fellow list through FellowListModel on the scheduler from getIOThread
 * and reports to the IFellow view on the scheduler from getMainLooper. Outcomes split three ways:
 * the list with its hasMore flag, the response's error code, or 0 when there is no response or the
 * request threw.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.FellowListResponse;
import com.qq.ac.android.model.FellowListModel;
import com.qq.ac.android.view.interfacev.IFellow;

import rx.functions.Action1;

public class FellowListPresenter extends BasePresenter {
    public FellowListModel fellowListModel;
    public IFellow view;

    public FellowListPresenter(IFellow view) {
        this.view = view;
        this.fellowListModel = new FellowListModel();
    }

    /**
     * type is captured so showFellowList can tell which list arrived; isRefresh and userId go only
     * to the model.
     */
    public void loadFellowList(boolean isRefresh, String userId, final String type) {
        addSubscribes(this.fellowListModel.getFellowList(isRefresh, userId, type).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(new Action1<FellowListResponse>() {
            @Override
            public void call(FellowListResponse fellowListResponse) {
                if (fellowListResponse == null) {
                    FellowListPresenter.this.view.onFellowCountChanged(0);
                } else if (fellowListResponse.isSuccess() && fellowListResponse.getFellowList() != null) {
                    FellowListPresenter.this.view.showFellowList(fellowListResponse.getFellowList(), fellowListResponse.hasMore(), type);
                } else {
                    // Reached when the response is unsuccessful or its list is null, so a
                    // successful response with no list still reports its error code.
                    FellowListPresenter.this.view.onFellowCountChanged(fellowListResponse.getErrorCode());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                FellowListPresenter.this.view.onFellowCountChanged(0);
            }
        }));
    }
}
