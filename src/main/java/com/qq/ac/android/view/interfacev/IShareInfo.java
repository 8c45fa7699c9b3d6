/*
 * Delivers a topic's ShareInfo, or signals that fetching it failed.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.Topic;

public interface IShareInfo {

    void showShareInfo(Topic.ShareInfo shareInfo);

    void onGetFail();

}
