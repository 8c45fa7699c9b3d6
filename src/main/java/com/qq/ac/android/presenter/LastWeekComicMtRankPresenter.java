/*
 * Fetches one page of last week's comic ranking and sends it to the ILastWeekMtComicRank view on
 * the main looper. It reports whether the list has ended and, for type 1, passes the whole
 * response as well as the list.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.httpresponse.LastWeekComicMtRankResponse;
import com.qq.ac.android.model.LastWeekComicMtRankModel;
import com.qq.ac.android.view.interfacev.ILastWeekMtComicRank;

import rx.functions.Action1;

public final class LastWeekComicMtRankPresenter extends BasePresenter {
    public final ILastWeekMtComicRank view;
    public final LastWeekComicMtRankModel model;

    public LastWeekComicMtRankPresenter(ILastWeekMtComicRank iview) {
        this.view = iview;
        this.model = new LastWeekComicMtRankModel();
    }

    public final void loadRank(final int type, Integer page, String sortKey) {
        this.addSubscribes(this.model.getData(type, page, sortKey).subscribeOn(this.getIOThread()).observeOn(this.getMainLooper()).subscribe(new Action1<LastWeekComicMtRankResponse>() {
            @Override
            public final void call(LastWeekComicMtRankResponse it) {
                Integer endOfList = it.getData().getEndOfList();
                boolean reachedEnd = false;
                // Only an endOfList of exactly 2 marks the end; null or any other value passes
                // false.
                if (endOfList != null && endOfList == 2) {
                    reachedEnd = true;
                }

                LastWeekComicMtRankPresenter.this.getView().setWeekRankLoading(reachedEnd);
                // Type 1 also gets the full response; every type then receives the page list.
                if (type == 1) {
                    LastWeekComicMtRankPresenter.this.getView().showWeekRankResponse(it);
                }

                LastWeekComicMtRankPresenter.this.getView().showWeekRankList(it.getData().getList());
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable it) {
                // Any error reported by the request ends in showError.
                LastWeekComicMtRankPresenter.this.getView().showError();
            }
        }));
    }

    public final ILastWeekMtComicRank getView() {
        return this.view;
    }
}
