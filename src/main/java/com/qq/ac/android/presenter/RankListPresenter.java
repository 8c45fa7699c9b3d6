package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.RankTypeResponse;
import com.qq.ac.android.bean.httpresponse.RankResponse;
import com.qq.ac.android.model.RankListModel;
import com.qq.ac.android.view.interfacev.IRankList;

import n.k.b;

public class RankListPresenter extends BasePresenter {
    public IRankList IView;
    public RankListModel model;

    public RankListPresenter(IRankList IView) {
        this.IView = IView;
        model = new RankListModel();
    }

    public void loadRank(int type, int page) {
        if (page == 1) {
            IView.showLoading();
        }
        addSubscribes(model.getRankDetail(type, page).E(getIOThread())
                .o(getMainLooper()).D(createRankAction(type), createErrorAction()));
    }

    private void onError(Throwable throwable) {
        IView.showRankLoading();
    }

    public void loadFirstPage(int type) {
        addSubscribes(model.getRankDetail(type, 1).E(getIOThread())
                .o(getMainLooper()).D(createRankPageAction(type),
                        throwable -> onError(throwable)));
    }

    public void loadRankTypes() {
        addSubscribes(model.getRankType().E(getIOThread())
                .o(getMainLooper()).D(createRankTypeAction(), new b<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        IView.showRankEmpty();
                    }
                }));
    }

    public final b<RankResponse> createRankAction(final int type) {
        return new b<RankResponse>() {
            @Override
            public void call(RankResponse rankResponse) {
                if (rankResponse != null && rankResponse.isSuccess()) {
                    IView.showRankPage(type, rankResponse);
                }
            }
        };
    }
    
    public final b<RankResponse> createRankPageAction(final int type) {
        return rankResponse -> onRankLoaded(type, rankResponse);
    }

    private void onRankLoaded(final int type, RankResponse rankResponse) {
        if (rankResponse != null && rankResponse.isSuccess()) {
            IView.showRankPageMore(type, rankResponse);
        }
    }

    public final b<RankTypeResponse> createRankTypeAction() {
        return new b<RankTypeResponse>() {
            @Override
            public void call(RankTypeResponse rankTypeResponse) {
                if (rankTypeResponse != null && rankTypeResponse.isSuccess()) {
                    IView.showRankMore(rankTypeResponse.getList());
                } else {
                    IView.showRankEmpty();
                }
            }
        };
    }

    public final b<Throwable> createErrorAction() {
        return new b<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                IView.hideLoading();
            }
        };
    }
}
