/*
 * Animation listener for ReadPayView that makes redPacketAnimation visible when an animation
 * starts and hides it when the animation ends; repeats are ignored.
 */
package com.qq.ac.android.view

import android.view.View
import android.view.animation.Animation

class ReadPayViewAnimationListener(private val view: ReadPayView) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation?) {
        // Hiding is posted to the view's queue, so it runs after the end callback returns.
        view.post {
            view.redPacketAnimation?.visibility = View.GONE
        }

    }

    override fun onAnimationStart(animation: Animation?) {
        view.redPacketAnimation?.visibility = View.VISIBLE
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

}
