/*
 * Static handlers for the app moving between foreground and background. A return to the front
 * reports the re-entry, drops ad-tag and back-view state once the ad tag has expired, rechecks
 * new-user status and loads a waiting home bubble. Going to the back only logs.
 */
package com.qq.ac.android.library.monitor.lifecycle;

import com.qq.ac.android.adtag.AdTagManager;
import com.qq.ac.android.adtag.BackViewManager;
import com.qq.ac.android.core.appconfig.CheckUserStatus;
import com.qq.ac.android.report.AppActionReportUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.view.bubble.homebubble.HomeBubbleManager;

public class LifeCycleStatus {
    public static String TAG = "LifeCycleStatus";

    public static void onFrontToBack() {
        LogUtil.debugWithTag(TAG, "lifecycleEvent FRONT_TO_BACK");
    }

    public static void onBackToFront() {
        // 切到前台-上报
        AppActionReportUtil.INSTANCE.reportEnterAfterBackground();
        // The ad-tag store and the back-view state are cleared together, and only when the ad tag
        // reports expired; otherwise both survive the trip to the background and back.
        if (AdTagManager.instance.isExpired()) {
            AdTagManager.instance.clear();
            BackViewManager.instance.clearState();
            BackViewManager.instance.postRemoveEvent();
        }
        //每次切后台切前台都重新校验一次新手用户状态
        CheckUserStatus.checkNewUser(false);
        HomeBubbleManager.INSTANCE.loadWaitBubble(false);
        LogUtil.debugWithTag(TAG, "lifecycleEvent BACK_TO_FRONT");
    }

}
