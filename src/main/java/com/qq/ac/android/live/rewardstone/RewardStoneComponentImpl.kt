/*
 * Drives the reward-stone UI of a live room. onCreate inflates the reward layout from a ViewStub,
 * finds the Lottie view and the countdown window, and anchors that window to the progress bar.
 * Every other method relies on onCreate having run, and before that their null-safe calls do
 * nothing. Progress updates set the bar's percent and the window's time text together.
 */
package com.qq.ac.android.live.rewardstone

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ProgressBar
import com.airbnb.lottie.LottieAnimationView
import com.qq.ac.android.live.LiveManager
import com.qq.ac.android.live.R
import com.tencent.ilive.uicomponent.UIBaseComponent

class RewardStoneComponentImpl : UIBaseComponent(), RewardStoneComponent {

    private var progressBar: ProgressBar? = null
    private var rewardStoneLayout: ViewGroup? = null
    private var lottieView: LottieAnimationView? = null
    private var countDownWindow: RewardStoneCountDownWindow? = null

    override fun setHintVisible(visible: Boolean) {
        if (visible) {
            countDownWindow?.showCountDown(LiveManager.getRoomUid())
        } else {
            countDownWindow?.visibility = View.GONE
        }
    }

    override fun setProgressVisible(visible: Boolean) {
        progressBar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showRewardSuccess() {
        if (lottieView == null) {
            return
        }
        // A running animation is cancelled before playAnimation, so a repeated success call starts
        // playback over again.
        if (lottieView?.isAnimating == true) {
            lottieView?.cancelAnimation()
        }
        lottieView?.playAnimation()
    }

    override fun updateProgress(remainingTime: Long, percent: Int) {
        progressBar?.progress = percent
        countDownWindow?.updateTime(remainingTime)
    }

    override fun onCreate(root: View?) {
        super.onCreate(root)
        progressBar = root?.findViewById(R.id.stone_reward_progress)
        val viewStub: ViewStub = root!!.findViewById(R.id.stone_reward_slot)
        viewStub.layoutResource = R.layout.layout_stone_reward
        rewardStoneLayout = viewStub.inflate() as ViewGroup
        lottieView = rewardStoneLayout?.findViewById(R.id.reward_lottie)
        countDownWindow = rewardStoneLayout?.findViewById(R.id.reward_stone_count_down_window)
        countDownWindow?.setAnchorPointView(progressBar!!)
    }

    override fun showDailyLimitTip() {
        countDownWindow?.showOver()
        // The window is hidden 5000 ms later, posted through the progress bar. If the bar was
        // never found, nothing is posted and the window stays up.
        progressBar?.postDelayed({
            countDownWindow?.visibility = View.GONE
        }, 5000)
    }

    companion object
}
