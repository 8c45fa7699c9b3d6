package com.qq.ac.android.presenter;

import n.k.b;

public class RankListPresenter$4 implements b<Throwable> {
    public RankListPresenter presenter;

    @Override
    public void call(Throwable o) {
        presenter.loadRankTypes();
    }
}
