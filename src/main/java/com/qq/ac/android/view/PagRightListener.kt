/*
 * When the right-hand praise animation ends, sets its end frame to the static icon from
 * getPraisePicRight. That icon reflects the topic's current praise state and icon type.
 */
package com.qq.ac.android.view

import android.animation.Animator

class PagRightListener(private val msgView: FeedRecommendMsgView) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        msgView.praiseRightPag?.setEndFrameImageResource(msgView.getPraisePicRight())
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
