/*
 * View contract that shows a UserReadResponse of more works and handles a refresh.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.UserReadResponse;

public interface ImoreVpWorks {

    void showMoreWorks(UserReadResponse response);

    void onMoreWorksRefresh();
}
