package com.qq.ac.android.presenter;

import rx.functions.Action1;

public class RankListPresenter$4 implements Action1<Throwable> {
    public RankListPresenter presenter;

    @Override
    public void call(Throwable o) {
        presenter.loadRankTypes();
    }
}
