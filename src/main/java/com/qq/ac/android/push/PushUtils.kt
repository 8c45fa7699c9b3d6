/*
 * Decides when to prompt the user to turn on notifications, shows a dialog whose positive button
 * opens this app's system details settings page, and records when the dialog was shown.
 * checkReadingPushPermission applies its gates in order: a stored open state, API level 19 or
 * higher, notifications being off, and a minimum day gap since the stored show time. After those,
 * either the caller's size reaching a stored book threshold or the recent-history count reaching a
 * chapter threshold leads to showPermissionDialog. A successful show writes the new show time,
 * which the next gap check reads.
 */
package com.qq.ac.android.push

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.provider.Settings
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.db.facade.ComicFacade
import com.qq.ac.android.library.manager.ActivitiesManager
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.NotificationUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.view.fragment.dialog.CommonDialog

object PushUtils {
    private const val TAG = "PushUtils"

    // 一天的秒数
    private const val ONE_DAY = 86400L

    /**
     * Returns true only when a dialog was actually shown; every failed gate logs and returns
     * false.
     */
    fun checkReadingPushPermission(activity: Activity?, size: Int): Boolean {
        LogUtil.debugWithTag(TAG, "checkReadingPushPermissionDialog")
        // Any stored open state other than 2 disables the prompt.
        if (SharedPreferencesUtil.getPushDialogOpenState() != 2) {
            LogUtil.debugWithTag(TAG, "checkReadingPushPermissionDialog PushDialogOpenState " + SharedPreferencesUtil.getPushDialogOpenState() + " close")
            return false
        }
        val version = Build.VERSION.SDK_INT
        if (version < 19) {
            LogUtil.debugWithTag(TAG, "checkReadingPushPermissionDialog System VERSION return")
            return false
        }
        if (NotificationUtil.isNotificationEnabled(ComicApplication.getInstance())) {
            LogUtil.debugWithTag(TAG, "checkReadingPushPermissionDialog isNotificationEnabled true")
            return false
        }

        //检查弹出框是否太频繁
        val showTime = SharedPreferencesUtil.getPushDialogShowTime()
        val timeGap = SharedPreferencesUtil.getPushDialogTimeRate()
        // A gap of zero or less turns the prompt off rather than meaning there is no wait.
        if (timeGap <= 0) {
            LogUtil.debugWithTag(TAG, "checkReadingPushPermissionDialog PushDialogTimeState == 0")
            return false
        }
        // Elapsed milliseconds are turned into seconds and compared with days times ONE_DAY, e.g.
        // a gap of 3 needs 259200 s, so a show two days ago (172800 s) returns false.
        if ((System.currentTimeMillis() - showTime) / 1000 >= timeGap * ONE_DAY) {

            val bookSize = SharedPreferencesUtil.getPushDialogReadBookCount()
            // A non-positive book threshold returns false before the chapter threshold is ever
            // checked.
            if (bookSize <= 0) {
                LogUtil.debugWithTag(TAG, "checkReadingPushPermissionDialog readCount false")
                return false
            }
            // Example: with a threshold of 3, a size of 3 or more shows the dialog at once.
            if (size >= bookSize) {
                LogUtil.debugWithTag(TAG, "checkReadingPushPermissionDialog readSize size $size")
                return showPermissionDialog(activity, 1)
            }
            val readCount = SharedPreferencesUtil.getPushDialogChapterCount()
            if (readCount <= 0) {
                LogUtil.debugWithTag(TAG, "checkReadingPushPermissionDialog chapterCount false")
                return false
            }
            val histList = ComicFacade.getRecentHistories(ONE_DAY.toLong())
            // Reached only when size is below the book threshold; the number of returned history
            // entries must meet the chapter threshold.
            if (histList.size >= readCount) {
                LogUtil.debugWithTag(TAG, "checkReadingPushPermissionDialog getHistoryListByTime histList size " + histList.size)
                return showPermissionDialog(activity, 1)
            }

        } else {
            LogUtil.debugWithTag(TAG, "checkReadingPushPermissionDialog lastShowTime < TIME_GAP")
            return false
        }

        LogUtil.debugWithTag(TAG, "checkReadingPushPermissionDialog return false")
        return false

    }

    /**
     * Notifications are checked again here because this public method can be called without going
     * through the gates above.
     */
    fun showPermissionDialog(activity: Activity?, code: Int): Boolean {
        LogUtil.debugWithTag(TAG, "checkReadingPushPermissionDialog show dialog")
        if (NotificationUtil.isNotificationEnabled(ComicApplication.getInstance())) {
            LogUtil.debugWithTag(TAG, "checkShowCollectionPermissionDialog isNotificationEnabled true")
            return false
        }
        // Falls back to the top activity and returns false when there is no activity to show on.
        val targetActivity = activity ?: ActivitiesManager.getTopActivity() ?: return false
        LogUtil.debugWithTag(TAG, "showPermissionDialog")
        val success = DialogHelper.showPushTipsDialog(targetActivity, object : CommonDialog.OnPositiveBtnClickListener {
            override fun onClick() {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = android.net.Uri.fromParts("package", targetActivity?.packageName, null)
                intent.data = uri
                targetActivity?.startActivity(intent)
                finishActivity(targetActivity, code)
            }
        }, object : CommonDialog.OnNegativeBtnClickListener {
            override fun onClick() {
                finishActivity(targetActivity, code)
            }
        })
        // Only a reported success updates the show time, so a failed attempt does not restart the
        // day gap.
        if (success) {
            SharedPreferencesUtil.setPushDialogShowTime(System.currentTimeMillis())
        }
        return success
    }

    /**
     * Only code 1 finishes the activity, and a null activity is ignored; both paths above pass 1,
     * so either button closes the host screen.
     */
    fun finishActivity(activity: Activity?, code: Int) {
        if (code == 1) {
            if (activity != null) {
                activity.finish()
            }
        }
    }
}
