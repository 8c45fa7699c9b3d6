/*
 * Handles the message sent when playback starts. It hides the cover picture view carried in obj,
 * switches the button to the pause icon, and hides that button while the overlay is shown.
 */
package com.qq.ac.android.view

import android.os.Handler
import android.os.Message
import android.view.View

import com.qq.ac.android.R

class HideViewHandler(private val msgView: FeedRecommendMsgView) : Handler() {
    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        if (msg?.obj is View) {
            val picView = msg.obj as View
            picView.visibility = View.GONE
            msgView.mIvPlayOrPause?.setImageResource(R.drawable.pause)
            if (msgView.isTopicLayoutShown()) {
                msgView.mIvPlayOrPause?.visibility = View.GONE
            }
        }
    }
}
