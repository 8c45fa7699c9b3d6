/*
 * Interprets touches on the transition background of feed videos. A confirmed single tap toggles
 * the overlay through the view's hideViews or showVideoControls. A double tap praises with the
 * centre animation and notifies the listener. The other gestures are left unhandled.
 */
package com.qq.ac.android.view

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class OnGestureListener(private val msgView: FeedRecommendMsgView) : GestureDetector.SimpleOnGestureListener() {
    /**
     * Single taps are confirmed only after the double-tap timeout passes, so a double tap never
     * also toggles the overlay.
     */
    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        if (msgView.isTopicLayoutShown()) {
            msgView.hideViews()
            msgView.mIvPlayOrPause?.visibility = View.VISIBLE
        } else {
            msgView.showVideoControls()
            if (msgView.videoHolder?.player?.isReady == true) {
                msgView.mIvPlayOrPause?.visibility = View.VISIBLE
            } else {
                msgView.mIvPlayOrPause?.visibility = View.GONE
            }
        }
        return super.onSingleTapConfirmed(e)
    }

    /**
     * Returns true whether or not playCenterPraiseAnimation accepted the praise, and the listener
     * is notified in both cases.
     */
    override fun onDoubleTap(e: MotionEvent?): Boolean {
        msgView.playCenterPraiseAnimation()
        msgView.listener?.onDoubleTapPraise(msgView.topic)
        return true
    }

    override fun onLongPress(e: MotionEvent?) {
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent?) {
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onDown(e: MotionEvent?): Boolean {
        return false
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        return false
    }
}
