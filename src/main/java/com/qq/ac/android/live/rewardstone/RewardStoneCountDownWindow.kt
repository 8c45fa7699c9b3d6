/*
 * A FrameLayout that shows either an mm:ss countdown with a close button or an over message,
 * placed relative to an anchor view. All three constructors inflate the same layout and wire the
 * same close handler. Callers set the anchor first, then call showCountDown or showOver. These
 * switch the visible child and reposition the window, and updateTime refreshes the text at any
 * time. The window is made visible only inside updatePosition, after the anchor's screen location
 * has been read.
 */
package com.qq.ac.android.live.rewardstone

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.qq.ac.android.live.LiveSharePreferenceUtil
import com.qq.ac.android.live.R
import com.qq.ac.android.utils.ScreenUtils

class RewardStoneCountDownWindow : FrameLayout {

    private val timeText: TextView
    private val closeButton: ImageView
    private val overLayout: View
    private var anchorView: View? = null
    private val countDownLayout: View

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_reward_stone_count_down, this)
        timeText = findViewById(R.id.count_down_time)
        closeButton = findViewById(R.id.count_down_close_btn)
        countDownLayout = findViewById(R.id.reward_stone_count_down)
        overLayout = findViewById(R.id.reward_stone_over)
        // Tapping close stores the current epoch millis as rewardStoneWindowClose in shared
        // preferences and hides the whole window.
        closeButton.setOnClickListener {
            LiveSharePreferenceUtil.INSTANCE.rewardStoneWindowClose = System.currentTimeMillis()
            this@RewardStoneCountDownWindow.visibility = View.GONE
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_reward_stone_count_down, this)
        timeText = findViewById(R.id.count_down_time)
        closeButton = findViewById(R.id.count_down_close_btn)
        countDownLayout = findViewById(R.id.reward_stone_count_down)
        overLayout = findViewById(R.id.reward_stone_over)
        closeButton.setOnClickListener {
            LiveSharePreferenceUtil.INSTANCE.rewardStoneWindowClose = System.currentTimeMillis()
            this@RewardStoneCountDownWindow.visibility = View.GONE
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.view_reward_stone_count_down, this)
        timeText = findViewById(R.id.count_down_time)
        closeButton = findViewById(R.id.count_down_close_btn)
        countDownLayout = findViewById(R.id.reward_stone_count_down)
        overLayout = findViewById(R.id.reward_stone_over)
        closeButton.setOnClickListener {
            LiveSharePreferenceUtil.INSTANCE.rewardStoneWindowClose = System.currentTimeMillis()
            this@RewardStoneCountDownWindow.visibility = View.GONE
        }
    }

    /**
     * Pads single digits with a leading zero, so 7 becomes "07" and 12 stays "12".
     */
    private fun formatTime(time: Int): String {
        return if (time > 9) time.toString() else "0$time"
    }

    /**
     * The work is posted to the anchor so its screen location is read after layout. Margins are
     * the anchor's location minus dpToPx(60F) on top and dpToPx(21F) on the left. For example, an
     * anchor at (300, 900) with dpToPx returning 180 and 63 gives topMargin 720 and leftMargin
     * 237. The cast needs the parent to supply MarginLayoutParams.
     */
    fun updatePosition() {
        if (anchorView == null) {
            return
        }
        anchorView ?: return
        anchorView?.post(Runnable {
            val location = IntArray(2)
            anchorView!!.getLocationOnScreen(location)
            (this@RewardStoneCountDownWindow.layoutParams as ViewGroup.MarginLayoutParams).topMargin = (location[1]) - ScreenUtils.dpToPx(60F)
            (this@RewardStoneCountDownWindow.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = (location[0]) - ScreenUtils.dpToPx(21F)
            requestLayout()
            visibility = View.VISIBLE
        })
    }

    /**
     * Shows the countdown child and close button and hides the over message before setting the
     * time and repositioning.
     */
    fun showCountDown(remainingTime: Long) {
        countDownLayout.visibility = View.VISIBLE
        overLayout.visibility = View.GONE
        closeButton.visibility = View.VISIBLE
        updateTime(remainingTime)
        updatePosition()
    }

    fun showOver() {
        countDownLayout.visibility = View.GONE
        overLayout.visibility = View.VISIBLE
        closeButton.visibility = View.GONE
        updatePosition()
    }

    /**
     * Turns milliseconds into mm:ss: 125500 ms is 125 seconds, shown as 02:05. Minutes are not
     * capped, so 3600000 ms shows 60:00.
     */
    fun updateTime(remainingTime: Long) {
        val seconds = (remainingTime / 1000).toInt()
        val min = seconds / 60
        val sec = seconds % 60
        timeText.text = "${formatTime(min)}:${formatTime(sec)}"
    }

    /**
     * Must be called before showCountDown or showOver, because without an anchor updatePosition
     * returns early and the window never becomes visible.
     */
    fun setAnchorPointView(anchorView: View) {
        this.anchorView = anchorView
    }
}
