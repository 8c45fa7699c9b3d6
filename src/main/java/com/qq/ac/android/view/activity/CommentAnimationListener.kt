/*
 * Animation listener whose only work is at the end of an animation: it tells the video detail
 * activity to show its placeholder.
 */
package com.qq.ac.android.view.activity

import android.view.animation.Animation

class CommentAnimationListener : Animation.AnimationListener{
    /**
     * Must be assigned before the animation ends, or reading this lateinit property throws.
     */
    lateinit var activity: TYVideoDetailActivity
    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        activity.setPlaceholderShown(true)
    }

    override fun onAnimationStart(animation: Animation?) {
    }
}
