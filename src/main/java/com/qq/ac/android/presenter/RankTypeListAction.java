/*
 * A null or failed response runs loadRankTypes again. Only a successful one shows the list.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.RankTypeResponse;

import rx.functions.Action1;

public class RankTypeListAction implements Action1<RankTypeResponse> {
    /**
     * Must be set before call runs, since both branches dereference it.
     */
    public RankListPresenter presenter;

    @Override
    public void call(RankTypeResponse rankTypeResponse) {
        if (rankTypeResponse != null && rankTypeResponse.isSuccess()) {
            presenter.IView.showRankList(rankTypeResponse.getList());
        } else {
            presenter.loadRankTypes();
        }
    }
}
