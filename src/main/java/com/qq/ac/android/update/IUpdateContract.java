/*
 * Declares the contract between the daily detail screen and its presenter: the presenter loads,
 * pages and refreshes update items and reports results back through the view callbacks by module
 * id.
 */
package com.qq.ac.android.update;

import com.qq.ac.android.bean.DailyDetailInfo;
import com.qq.ac.android.view.interfacev.IView;

import java.util.List;

public interface IUpdateContract {

    interface IDailyDetailView extends IView {
        void onPageLoaded(String moduleId, int page, boolean isEnd);

        void onLoadError(String moduleId, String msg);

        void onCacheCleared();
    }

    interface IDailyDetailPresenter {
        void loadNextPage();

        void refresh();

        void refreshIfChanged();

        List<DailyDetailInfo.UpdateItemData> getUpdateItems();
    }
}
