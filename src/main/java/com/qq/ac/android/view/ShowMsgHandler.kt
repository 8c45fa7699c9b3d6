/*
 * Runs when the 2000 ms timer from scheduleShowMessage fires. If the overlay is still hidden, it
 * restores it through showVideoControls and shows the play button only when the player reports it
 * is ready.
 */
package com.qq.ac.android.view

import android.os.Handler
import android.os.Message
import android.view.View

class ShowMsgHandler(private val msgView: FeedRecommendMsgView) : Handler() {
    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        if (!msgView.isTopicLayoutVisible()) {
            msgView.showVideoControls()
            if (msgView.videoHolder?.player?.isReady == true) {
                msgView.mIvPlayOrPause?.visibility = View.VISIBLE
            } else {
                msgView.mIvPlayOrPause?.visibility = View.GONE
            }
        }
    }
}
