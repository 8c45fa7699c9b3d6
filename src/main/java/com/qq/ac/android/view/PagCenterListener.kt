/*
 * Makes the centre praise PAG view visible when its animation starts and removes it from the
 * layout when it ends, so the double-tap animation does not cover the video afterwards. A cancel
 * leaves the visibility unchanged.
 */
package com.qq.ac.android.view

import android.animation.Animator
import android.view.View

class PagCenterListener(private val msgView: FeedRecommendMsgView) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        msgView.praiseCenterPag?.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
        msgView.praiseCenterPag?.visibility = View.VISIBLE
    }
}
