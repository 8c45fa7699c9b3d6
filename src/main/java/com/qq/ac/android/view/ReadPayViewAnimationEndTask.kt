/*
 * Runnable that switches ReadPayView to its paid state, refreshes it, then starts showAnimation.
 */
package com.qq.ac.android.view

class ReadPayViewAnimationEndTask(private val view: ReadPayView) : Runnable {
    override fun run() {
        view.showPayedState()
        view.updatePayState()
        view.startAnimation(view.showAnimation)
    }
}
