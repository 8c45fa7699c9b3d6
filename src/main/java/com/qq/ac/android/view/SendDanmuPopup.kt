/*
 * Full-screen popup that hosts a ReadingMenuSendDanmuView built from the activity, menu listener,
 * source type and role config. The view gets a back-reference to the popup, and show places the
 * popup at the bottom and then calls the view's onResume.
 */
package com.qq.ac.android.view

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import com.qq.ac.android.bean.httpresponse.ComicViewConfResponse
import com.qq.ac.android.view.interfacev.IReadingMenuListener

class SendDanmuPopup(private val activity: Activity, private val menuListener: IReadingMenuListener?, private val sourceType: Int, private val roleConf: ComicViewConfResponse.DanmuRoleConf?) : PopupWindow() {
    init {
        // Resize mode lets the content shrink when the soft keyboard opens.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        contentView = ReadingMenuSendDanmuView(activity, menuListener, sourceType, roleConf)
        (contentView as ReadingMenuSendDanmuView).setPopop(this)
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT

        // Focusable so the content can take keyboard input; outside touches dismiss the popup.
        isFocusable = true
        isOutsideTouchable = true
        // A tap that reaches the content view itself closes the popup.
        contentView.setOnClickListener {
            dismiss()
        }
    }

    fun show(parentView: View) {
        // Match-parent size with bottom gravity fills the parent's window; onResume runs only
        // after the popup is shown.
        showAtLocation(parentView, Gravity.BOTTOM, 0, 0)
        (contentView as ReadingMenuSendDanmuView).onResume()
    }
}
