package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.RankTypeResponse;

import n.k.b;

public class RankListPresenter$3 implements b<RankTypeResponse> {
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
