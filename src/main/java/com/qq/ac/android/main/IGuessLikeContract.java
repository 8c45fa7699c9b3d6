/*
 * Pairs the view callbacks for load results with the presenter calls that start a load and expose
 * the loaded title and module list.
 */
package com.qq.ac.android.main;

import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;

import java.util.List;

public interface IGuessLikeContract {
    interface IGuessLikeView {
        void onDataLoaded();

        void showError();
    }

    interface IGuessLikePresenter {
        void loadHistoryRecommend();

        String getPageTitle();

        List<DynamicViewData> getDynamicViews();
    }
}
