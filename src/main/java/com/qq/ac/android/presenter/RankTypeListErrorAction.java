/*
 * Any thrown error runs loadRankTypes again on the assigned presenter.
 */
package com.qq.ac.android.presenter;

import rx.functions.Action1;

public class RankTypeListErrorAction implements Action1<Throwable> {
    public RankListPresenter presenter;

    @Override
    public void call(Throwable throwable) {
        presenter.loadRankTypes();
    }
}
