/*
 * Loads ranking pages and ranking categories from a RankListModel and routes each outcome to an
 * IRankList view. loadRank and loadFirstPage both request a page for one rank type, but they react
 * differently. loadRank drives the loading state and calls showRankPage. loadFirstPage always asks
 * for page 1 and delivers the result through showRankPageMore. The create...Action factories build
 * the success and error handlers, and each one pairs an outcome with a different view reaction.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.RankTypeResponse;
import com.qq.ac.android.bean.httpresponse.RankResponse;
import com.qq.ac.android.model.RankListModel;
import com.qq.ac.android.view.interfacev.IRankList;

import rx.functions.Action1;

public class RankListPresenter extends BasePresenter {
    public IRankList IView;
    public RankListModel model;

    public RankListPresenter(IRankList IView) {
        this.IView = IView;
        model = new RankListModel();
    }

    public void loadRank(int type, int page) {
        // Only the first page shows the loading state; later pages load without it.
        if (page == 1) {
            IView.showLoading();
        }
        addSubscribes(model.getRankDetail(type, page).subscribeOn(getIOThread())
                .observeOn(getMainLooper()).subscribe(createRankAction(type), createErrorAction()));
    }

    /**
     * Used only by loadFirstPage, so its errors end in showRankLoading rather than hideLoading.
     */
    private void onError(Throwable throwable) {
        IView.showRankLoading();
    }

    public void loadFirstPage(int type) {
        addSubscribes(model.getRankDetail(type, 1).subscribeOn(getIOThread())
                .observeOn(getMainLooper()).subscribe(createRankPageAction(type),
                        throwable -> onError(throwable)));
    }

    public void loadRankTypes() {
        addSubscribes(model.getRankType().subscribeOn(getIOThread())
                .observeOn(getMainLooper()).subscribe(createRankTypeAction(), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        IView.showRankEmpty();
                    }
                }));
    }

    public final Action1<RankResponse> createRankAction(final int type) {
        return new Action1<RankResponse>() {
            @Override
            public void call(RankResponse rankResponse) {
                // An unsuccessful or null page only hides the loading state, which is the same
                // result as an error through createErrorAction.
                if (rankResponse != null && rankResponse.isSuccess()) {
                    IView.showRankPage(type, rankResponse);
                } else {
                    IView.hideLoading();
                }
            }
        };
    }
    
    public final Action1<RankResponse> createRankPageAction(final int type) {
        return rankResponse -> onRankLoaded(type, rankResponse);
    }

    private void onRankLoaded(final int type, RankResponse rankResponse) {
        // An unsuccessful response from loadFirstPage is dropped without any view call.
        if (rankResponse != null && rankResponse.isSuccess()) {
            IView.showRankPageMore(type, rankResponse);
        }
    }

    public final Action1<RankTypeResponse> createRankTypeAction() {
        return new Action1<RankTypeResponse>() {
            @Override
            public void call(RankTypeResponse rankTypeResponse) {
                // A failed category list and a request error both end in showRankEmpty.
                if (rankTypeResponse != null && rankTypeResponse.isSuccess()) {
                    IView.showRankMore(rankTypeResponse.getList());
                } else {
                    IView.showRankEmpty();
                }
            }
        };
    }

    public final Action1<Throwable> createErrorAction() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                IView.hideLoading();
            }
        };
    }
}
