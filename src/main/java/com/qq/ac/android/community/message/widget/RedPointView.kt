/*
 * Shows a themed badge centred inside a constraint layout, either as a bare dot or as a number
 * sized to its digit count. bindLifecycle ties it to MessageNoticeManager's update stream, and
 * each change routes to setNum, showDot or hide. Those three methods always set the visibility of
 * the container and the badge together.
 */
package com.qq.ac.android.community.message.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.qq.ac.android.community.message.MessageNoticeManager
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.themeview.ThemeRedPoint

class RedPointView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The badge is built while the property initialises and constrained to all four parent edges,
     * so it stays centred at whatever size setNum gives it. Its 8sp text and stroke are fixed here
     * and never changed later.
     */
    val redPoint = ThemeRedPoint(context).apply {
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setStroke(true)
        setGravity(Gravity.CENTER)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        addView(this, layoutParams)
    }

    /**
     * Only a true update triggers a refresh, so false or null leaves the badge as it was. A notice
     * count wins over a red dot, and when neither is present the badge is hidden.
     */
    fun bindLifecycle(lifecycle: LifecycleOwner) {
        MessageNoticeManager.getNoticeUpdate().observe(lifecycle, Observer {
            if (it == true) {
                when {
                    MessageNoticeManager.hasNoticeCount() -> {
                        setNum(MessageNoticeManager.getNoticeCount())
                    }
                    MessageNoticeManager.hasRedDot() -> {
                        showDot()
                    }
                    else -> {
                        hide()
                    }
                }
            }
        })
    }

    /**
     * Both views are hidden because setNum makes both visible, and hiding only one would leave the
     * other showing.
     */
    fun hide() {
        visibility = View.GONE
        redPoint.visibility = View.GONE
    }

    fun showDot() {
        setNum(-1)
    }

    /**
     * Any negative number means an empty 10x10dp dot. Otherwise the width grows with the digits at
     * a fixed 12dp height: 12dp up to 9, 20dp up to 99, 24dp up to 999, and 30dp beyond. For
     * example, 150 gives a 24dp-wide badge reading "99+".
     */
    fun setNum(num: Int) {
        visibility = View.VISIBLE
        redPoint.visibility = View.VISIBLE
        // The cast holds because the badge was added with this layout's params, and the margins
        // are reset to zero on every call.
        redPoint.layoutParams = (redPoint.layoutParams as LayoutParams).apply {
            rightMargin = 0
            topMargin = 0
            when {
                num < 0 -> {
                    width = ScreenUtils.dpToPxWithContext(context, 10f)
                    height = ScreenUtils.dpToPxWithContext(context, 10f)
                }
                num < 10 -> {
                    width = ScreenUtils.dpToPxWithContext(context, 12f)
                    height = ScreenUtils.dpToPxWithContext(context, 12f)
                }
                num < 100 -> {
                    width = ScreenUtils.dpToPxWithContext(context, 20f)
                    height = ScreenUtils.dpToPxWithContext(context, 12f)
                }
                num < 1000 -> {
                    width = ScreenUtils.dpToPxWithContext(context, 24f)
                    height = ScreenUtils.dpToPxWithContext(context, 12f)
                }
                else -> {
                    width = ScreenUtils.dpToPxWithContext(context, 30f)
                    height = ScreenUtils.dpToPxWithContext(context, 12f)
                }

            }
        }
        redPoint.text = when {
            num < 0 -> ""
            num <= 99 -> num.toString()
            else -> {
                "99+"
            }
        }
    }

}
