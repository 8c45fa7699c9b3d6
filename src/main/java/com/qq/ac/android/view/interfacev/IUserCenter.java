/*
 * Callbacks a user-center view implements on top of IView. They render a UserCenterResponse, lists
 * of dynamic cards and sign results, show a retry state, messages and logout success, and receive
 * clicks from card buttons and card sub-views, each tagged with the card's module id.
 */
package com.qq.ac.android.view.interfacev;

import android.view.View;

import com.qq.ac.android.bean.httpresponse.SignResponse;
import com.qq.ac.android.bean.httpresponse.UserCenterResponse;
import com.qq.ac.android.view.dynamicview.bean.ButtonsData;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;

import java.util.ArrayList;

public interface IUserCenter extends IView{

    void showUserCenter(UserCenterResponse response);

    /**
     * Takes no arguments, so the implementation picks its retry UI without any failure details.
     */
    void showRetry();

    void onLogoutSuccess();
    void showMessage(String msg);

    //新卡片
    void showDynamicViews(ArrayList<DynamicViewData> list);
    //点击卡片上具体按钮行为
    void onButtonsAction(View view, String modId, ButtonsData buttonsData);

    void showSignResult(SignResponse response);

    //卡片子视图的点击行为
    void onDynamicSubViewAction(View view, String modId, int pos, DySubViewActionBase action, boolean fromDialog);
}
