/*
 * Reports user actions to TaskManager so that the info for matching tasks is fetched. Most
 * triggers go through triggerTask. It asks TaskManager for a task's info only when a user is
 * logged in, the task exists and it is not yet finished. Sign-in has its own check, tied to
 * today's sign-in state.
 */
package com.qq.ac.android.library.manager.usertask;

import android.app.Activity;

import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.TimeUtil;
import com.qq.ac.android.view.fragment.dialog.SigninDialog;

/**
 * 任务辅助类
 */
public class UserTaskHelper {

    public static void triggerTask(String action) {
        // All three conditions must hold; a logged-out user or a finished task makes the call a
        // no-op.
        if (LoginManager.INSTANCE.isLoggedIn() && TaskManager.getInstance().hasTask(action) && !TaskManager.getInstance().isTaskFinished(action)) {
            TaskManager.getInstance().getTaskInfo(action);
        }
    }

    public static boolean shouldShowSignin() {
        // The stored value is multiplied by 1000 before the date check, so it is read as seconds
        // and checked in milliseconds. The result is true only if that time falls today and the
        // re-sign dialog is not showing.
        return TimeUtil.isToday(SharedPreferencesUtil.getSignTodayCount() * 1000L) && !SigninDialog.isShowReSignDialog();
    }

    /**
     * 收藏漫画 任务触发
     */
    public static void onAddGood(Activity activity) {
        triggerTask("add_good");
    }

    /**
     * 签到完成 任务触发
     */
    public static void onSignin(Activity activity) {
        // Unlike triggerTask, this does not check isTaskFinished; instead it skips while
        // shouldShowSignin is true.
        if (LoginManager.INSTANCE.isLoggedIn() && TaskManager.getInstance().hasTask("sign")
                && !shouldShowSignin()) {
            TaskManager.getInstance().getTaskInfo("sign");
        }
    }

    /**
     * 发表吐槽 任务触发
     */
    public static void onSendJk() {
        triggerTask("send_jk");
    }

    /**
     * 使用月票 任务触发
     */
    public static void onUseMtp(Activity activity) {
        triggerTask("use_mtp");

    }

    /**
     * 消耗票券 任务触发
     */
    public static void onConsumeTicket() {
        triggerTask("consume_ticket");
    }

}
