/*
 * Hides the follow button once its Lottie animation ends. This is how updateFollowState's change
 * to the followed state finishes with the button gone. The other callbacks do nothing.
 */
package com.qq.ac.android.view

import android.animation.Animator
import android.view.View

class LottieListener(private val msgView: FeedRecommendMsgView) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        msgView.addFollowAnim?.visibility = View.INVISIBLE
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
