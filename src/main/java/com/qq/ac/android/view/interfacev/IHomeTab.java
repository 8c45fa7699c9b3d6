/*
 * Home tab view callbacks: the first message response and later updates, separate errors for the
 * first load and for a refresh, and dynamic view data that is shown or replaced.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.httpresponse.HomeTabMsgResponse;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;

public interface IHomeTab extends IView {
    void showHomeTabMsg(HomeTabMsgResponse response);

    void showHomeTabMsgUpdate(HomeTabMsgResponse response);

    void showHomeTabError(Throwable throwable);

    void showHomeTabRefreshError(Throwable throwable);

    void showDynamicView(DynamicViewData dynamicViewDataList, Integer currentNum);

    void updateDynamicView(DynamicViewData oldDynamicView, DynamicViewData newDynamicView);

}
