/*
 * Inflates a Lottie-animated float-window button from a ViewStub and, through showGuide, plays its
 * animation and pops a guide image next to it. onCreate must run first: it is the only place
 * animationView is set, so clicks and showGuide before it do nothing on the view. The click
 * listener reads onClickAction at click time, so setOnClickAction may be called before or after
 * onCreate.
 */
package com.qq.ac.android.live.floatwindowbtn

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.PopupWindow
import com.airbnb.lottie.LottieAnimationView
import com.qq.ac.android.live.LiveManager
import com.qq.ac.android.live.R
import com.qq.ac.android.utils.ScreenUtils
import com.tencent.ilive.uicomponent.UIBaseComponent

class FloatWindowBtnComponentImpl : UIBaseComponent(), FloatWindowBtnComponent {

    private var animationView: LottieAnimationView? = null
    private var onClickAction: (() -> (Unit))? = null

    override fun setOnClickAction(method: () -> (Unit)) {
        onClickAction = method
    }

    override fun onCreate(containerView: View?) {
        super.onCreate(containerView)
        (containerView as ViewStub).setLayoutResource(R.layout.operate_float_window_icon)
        // The inflated layout's root is cast straight to LottieAnimationView, so that layout must
        // have one as its root.
        animationView = containerView.inflate() as LottieAnimationView

        animationView?.setOnClickListener {
            // Each click is reported before the stored action runs; if no action was set, only the
            // report happens.
            LiveManager.reportButtonClick("tools", "float")
            onClickAction?.invoke()
        }
    }

    override fun showGuide() {
        animationView?.playAnimation()

        val contentView = ImageView(animationView?.context)
        contentView.setImageResource(R.drawable.icon_float_window_guide)
        val popWindow = PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        popWindow.isOutsideTouchable = true
        // Negative dp offsets shift the popup 73dp left and 82dp up from the anchor's bottom-left
        // corner, where showAsDropDown would otherwise put it.
        popWindow.showAsDropDown(
                animationView,
                ScreenUtils.dpToPx(-73f),
                ScreenUtils.dpToPx(-82f))
    }
}
