/*
 * Runs a clipboard check through MAcCheckPresenter and reacts to its result by starting the
 * returned action in the given activity. When the result carries dialog info, that info is kept in
 * this object so a later showDialogInfo call can show a confirm dialog once. hasDialogInfo tells
 * callers whether one is pending. Only one presenter is kept at a time, and each new check
 * unsubscribes the previous one.
 */
package com.qq.ac.android.clipboard

import android.app.Activity
import com.qq.ac.android.clipboard.h5link.DialogInfo
import com.qq.ac.android.clipboard.h5link.MAcCheckPresenter
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.view.activity.BaseActionBarActivity
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.dynamicview.bean.ViewAction
import com.qq.ac.android.view.fragment.dialog.CommonDialog
import com.qq.ac.android.view.interfacev.IMAcCheck

object ClipBoardLinksUtil {
    private var presenter: MAcCheckPresenter? = null
    private var dialogInfo: DialogInfo? = null

    fun checkMAc(activity: Activity) {
        // 已标记时不再检测
        if (SharedPreferencesUtil.isMAcCheck()) {
            return
        }

        // Drops any check that is still running, so callbacks from an older presenter stop.
        presenter?.unSubscribe()
        // Declared before it is assigned so the callbacks below can refer to their own presenter.
        var current: MAcCheckPresenter? = null
        current = MAcCheckPresenter(object : IMAcCheck {
            override fun onCheckAction(action: ViewAction?) {
                val jumpAction = DynamicViewBase.toViewJumpAction(action)
                jumpAction.startToJump(activity, jumpAction, "")
                current?.unSubscribe()
                // Clears the shared field only if no newer check has replaced it in the meantime.
                if (presenter === current) presenter = null
            }

            override fun dismissCheckDialog() {
                current?.unSubscribe()
                if (presenter === current) presenter = null
            }

            override fun showActionDialog(action: ViewAction?, dialogInfo: DialogInfo?) {
                // Kept until showDialogInfo shows the dialog and clears it.
                this@ClipBoardLinksUtil.dialogInfo = dialogInfo
                val jumpAction = DynamicViewBase.toViewJumpAction(action)
                jumpAction.startToJump(activity, jumpAction, "")
                current?.unSubscribe()
                if (presenter === current) presenter = null
            }
        })
        presenter = current
        presenter?.checkClipboardMAc()
    }

    fun showDialogInfo(activity: BaseActionBarActivity) {
        // Read before the field is cleared below, so the confirm button still has the action.
        val action = dialogInfo?.action
        DialogHelper.showSimpleConfirmDialog(activity,
                dialogInfo?.msg,
                object : CommonDialog.OnPositiveBtnClickListener {
                    override fun onClick() {
                        //点击链接
                        val bean = ReportBean()
                        bean.withReporter(activity)
                        bean.withScene("test")
                        bean.withModule("yes")
                        BeaconReportUtil.reportOnPageClick(bean)

                        val jumpAction = DynamicViewBase.toViewJumpAction(action)
                        jumpAction.startToJump(activity, jumpAction, "")
                    }
                }, object : CommonDialog.OnNegativeBtnClickListener {
            override fun onClick() {
                //忽略
                val bean = ReportBean()
                bean.withReporter(activity)
                bean.withScene("test")
                bean.withModule("no")
                BeaconReportUtil.reportOnPageClick(bean)
            }
        })
        // Cleared once the dialog is shown, so hasDialogInfo returns false and the same info is
        // not shown twice.
        dialogInfo = null
        val bean = ReportBean()
        bean.withReporter(activity)
        bean.withScene("test")
        // Reports that the dialog was shown, with no module set, unlike the yes and no click
        // reports.
        BeaconReportUtil.reportOnPageMod(bean)
    }

    fun hasDialogInfo(): Boolean {
        return dialogInfo != null
    }
}
