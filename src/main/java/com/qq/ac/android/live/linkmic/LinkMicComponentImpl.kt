/*
 * Drives the live link-mic overlay: it inflates one layout into a ViewStub, positions it over the
 * video stream, and shows the visiting anchor's info, PK progress, a countdown, PK results and
 * "anchor away" states. onCreate must run first, because every other method works on the views it
 * stores. A PK is typically started with setProgressVisible, fed by setScore and setProgress, and
 * ended with showPKResult. The mask counter is shared by setMaskVisible, setPkActive,
 * removeAllMask and reset, and it decides which state text is shown. Click events are only
 * forwarded to the listener given in setClickListener.
 */
package com.qq.ac.android.live.linkmic

import android.animation.Animator
import android.content.Context
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.tencent.falco.base.libapi.toast.ToastInterface
import com.tencent.ilive.circleimageview.CircleImageView
import com.tencent.ilive.uicomponent.UIBaseComponent

/**
 * Before onCreate, most methods do nothing through the null-safe view calls, but setLayout throws
 * because it dereferences context with !!.
 */
class LinkMicComponentImpl(private val toastService: ToastInterface) : UIBaseComponent(), LinkMicComponent {
    companion object {
        const val TAG = "LinkMicComponentImpl"
        /**
         * The value is in dp and is turned into pixels in setLayout; it enlarges the overlay
         * height and lifts its top by the same amount.
         */
        const val content_padding = 24f //pk控件上下的padding
    }

    /**
     * Ratio of screen height to stream height, computed in setLayout and used to map stream
     * coordinates to screen pixels.
     */
    private var scale: Float = 0.toFloat()
    /**
     * setMaskVisible raises this, setPkActive lowers it, and reset and removeAllMask set it to
     * zero; both setters clamp it to the range 0..2.
     */
    private var maskCount = 0//当前显示的遮罩数量，最多为2
    private var context: Context? = null

    private var linkMicView: ViewGroup? = null

    private var hostAnchorState: TextView? = null
    private var visitAnchorState: TextView? = null

    private var visitAnchorInfo: View? = null
    private var visitAnchorHead: CircleImageView? = null
    private var visitAnchorNickName: TextView? = null
    private var visitAnchorFollowView: View? = null

    private var pkProgress: PKProgressView? = null
    private var pkTimeView: TextView? = null
    private var anchorPkResult: View? = null
    private var hostAnchorPkResult: ImageView? = null
    private var visitAnchorPkResult: ImageView? = null

    private var pkResultLottieView: View? = null
    private var hostPkResultLottie: LottieAnimationView? = null
    private var visitPkResultLottie: LottieAnimationView? = null

    /**
     * Cached after the first successful asset load, so later result animations skip the loading
     * step.
     */
    private var composition: LottieComposition? = null

    private var clickListener: LinkMicComponent.ClickListener? = null
    /**
     * Replaced on each setScore call; the previous timer is cancelled first so only one countdown
     * writes to pkTimeView.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(root: View?) {
        super.onCreate(root)
        this.context = root?.context

        // root must be a non-null ViewStub, otherwise the cast throws; the inflated view replaces
        // the stub in its parent.
        val stub = root as ViewStub
        stub.layoutResource = R.layout.link_mic_view
        linkMicView = stub.inflate() as ViewGroup

        hostAnchorState = linkMicView?.findViewById(R.id.host_anchor_state)
        visitAnchorState = linkMicView?.findViewById(R.id.visit_anchor_state)

        visitAnchorInfo = linkMicView?.findViewById(R.id.visit_anchor_info)
        visitAnchorHead = linkMicView?.findViewById(R.id.visit_anchor_head)
        visitAnchorNickName = linkMicView?.findViewById(R.id.visit_anchor_nick_name)
        visitAnchorFollowView = linkMicView?.findViewById(R.id.visit_anchor_follow_view)

        pkProgress = linkMicView?.findViewById(R.id.pk_progress)
        pkTimeView = linkMicView?.findViewById(R.id.pk_time_view)
        anchorPkResult = linkMicView?.findViewById(R.id.anchor_pk_result)
        hostAnchorPkResult = linkMicView?.findViewById(R.id.host_anchor_pk_result)
        visitAnchorPkResult = linkMicView?.findViewById(R.id.visit_anchor_pk_result)

        pkResultLottieView = linkMicView?.findViewById(R.id.pk_result_lottie)
        hostPkResultLottie = linkMicView?.findViewById(R.id.host_pk_result_lottie)
        visitPkResultLottie = linkMicView?.findViewById(R.id.visit_pk_result_lottie)

        // Clicks that arrive before setClickListener has been called are dropped.
        visitAnchorInfo?.setOnClickListener {
            clickListener?.onVisitClick()
        }
        visitAnchorFollowView?.setOnClickListener {
            clickListener?.onFollowVisitAnchorBtnClick()
        }

        // The result animations load their image assets from this asset folder.
        hostPkResultLottie?.setImageAssetsFolder("lottie/images/")
        visitPkResultLottie?.setImageAssetsFolder("lottie/images/")
    }

    override fun setLayout(
        width: Int,
        height: Int,
        offset: Int,
        streamHeight: Int,
        screenHeight: Int
    ) {
        //1、计算缩放比例
        Log.e(TAG, "setLinkMicVideoSize width: $width, height: $height, yOffset: $offset, streamHeight: $streamHeight, screenHeight: $screenHeight")
        // Example: screenHeight 1920 and streamHeight 960 give scale 2.0.
        scale = 1f * screenHeight / streamHeight
        //2、重置linkMicView的大小和位置
        val pckRlTemp = context!!.resources.displayMetrics.density * content_padding + 0.5f
        // Example: height 400 at scale 2 gives 800 + 72.5 = 872.5, truncated to 872 px.
        val rlp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (height * scale + pckRlTemp).toInt())
        // Example: offset 100 gives 200 − 72.5 = 127.5, truncated to 127, so the view starts one
        // padding above the scaled offset.
        rlp.topMargin = (offset * scale - pckRlTemp).toInt()
        linkMicView?.layoutParams = rlp
        linkMicView?.visibility = View.VISIBLE
    }

    /**
     * 设置pk时间
     * @param leftTime
     */
    override fun setScore(leftTime: Long) {
        Log.e(TAG, "updatePKTime leftTime = $leftTime")
        // Writes the full time right away so the text is correct before the new timer takes over;
        // leftTime is in seconds.
        showPkTime(leftTime.toInt())
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(leftTime * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 89400 ms shows as 89 seconds, which is "1:29".
                showPkTime((millisUntilFinished / 1000).toInt())
            }

            override fun onFinish() {
            }
        }
        countDownTimer?.start()
    }

    /**
     * 更新pk进度
     * @param hostAnchor
     * @param visitAnchor
     */
    override fun setProgress(hostAnchor: Long, visitAnchor: Long) {
        Log.e(TAG, "updatePKProgress hostAnchor: $hostAnchor, visitAnchor: $visitAnchor")
        pkProgress?.setProgress(hostAnchor, visitAnchor)
    }

    /**
     * 更新访客信息
     */
    override fun showAnchorInfo(headerImg: String, nickName: String, anchorId: Long, followed: Boolean) {
        Log.e(TAG, "setVisitAnchorInfo headerImg: $headerImg, nickName: $nickName, uid: $anchorId, isFollowed: $followed")
        visitAnchorInfo?.visibility = View.VISIBLE

        imageLoader.displayImage(headerImg, visitAnchorHead)
        visitAnchorNickName?.text = nickName

        // The follow button is shown only while the visitor is not followed.
        visitAnchorFollowView?.visibility = if (followed) View.GONE else View.VISIBLE
    }

    override fun reset() {
        Log.e(TAG, "onLinkMicFinish")

        //清除访客及pk相关信息
        pkProgress?.gone()
        pkTimeView?.gone()
        anchorPkResult?.gone()
        pkResultLottieView?.gone()
        visitAnchorInfo?.gone()
        linkMicView?.gone()

        // After this, the next setMaskVisible call starts counting from 1 again.
        maskCount = 0

        hideHostState()
    }

    override fun setAnchorVisible(followed: Boolean) {
        Log.e(TAG, "updateVisitAnchorFollowState followed = $followed")
        visitAnchorFollowView?.visibility = if (followed) View.GONE else View.VISIBLE
    }

    /**
     * 显示pk结果。
     * @param result pkResult
     * @param isAnimation 是否需要播放动画 true：播放动画 false：不播放动画
     */
    override fun showPKResult(result: Int, isAnimation: Boolean) {
        Log.e(TAG, "showPKResult winner = $result")
        // Both result animations are hidden before the new result picks one of them to play.
        pkProgress?.hideLottie()
        pkTimeView?.gone()
        hostPkResultLottie?.visibility = View.INVISIBLE
        visitPkResultLottie?.visibility = View.INVISIBLE
        var target: LottieAnimationView? = null
        // 1 means the host won, 0 a draw, −1 the visitor won; any other value keeps the previous
        // images and leaves target null.
        when (result) {
            1 -> {
                hostAnchorPkResult?.setImageResource(R.drawable.icon_pk_victor)
                visitAnchorPkResult?.setImageResource(R.drawable.icon_pk_lost)
                target = hostPkResultLottie
            }
            0 -> {
                hostAnchorPkResult?.setImageResource(R.drawable.icon_pk_drew)
                visitAnchorPkResult?.setImageResource(R.drawable.icon_pk_drew)
            }
            -1 -> {
                hostAnchorPkResult?.setImageResource(R.drawable.icon_pk_lost)
                visitAnchorPkResult?.setImageResource(R.drawable.icon_pk_victor)
                target = visitPkResultLottie
            }
        }
        // Returns early so an animation that is still running is not restarted.
        if (target != null && target.isAnimating) return
        // A draw or an unknown result has no target, so it always shows the static result area
        // directly.
        if (isAnimation && target != null) {
            showResultAnimation(target)
        } else {
            anchorPkResult?.visible()
        }
    }

    override fun setClickListener(listener: LinkMicComponent.ClickListener) {
        Log.e(TAG, "setOnClickListener")
        this.clickListener = listener
    }

    override fun setPkActive(isHome: Boolean) {
        Log.e(TAG, "removeMask isHomeField = $isHome")
        // Example: with count 2 and isHome true, the visitor "leaving" text is shown, then the
        // count drops to 1; a later call drops it to 0 and hides both states.
        if (maskCount == 2) {
            if (isHome) {
                showHostLeavingState()
            } else {
                showNetworkErrorState()
            }
        }
        // A call at zero would go to −1, so the count is clamped back to 0 and the states are
        // hidden.
        maskCount--
        if (maskCount < 0) {
            maskCount = 0
        }
        if (maskCount == 0) {
            hideHostState()
        }
    }

    /**
     * 显示状态
     */
    override fun setProgressVisible(isPkLink: Boolean, isPkPunish: Boolean) {
        Log.e(TAG, "onLinkMicStart isPKLinkMic = $isPkLink")
        visitAnchorInfo?.visible()
        if (isPkLink) {
            pkProgress?.visible()
            pkTimeView?.visible()

            // Clears the scores left over from an earlier PK before the new one reports any.
            pkProgress?.setProgress(0, 0)
            // The caller passes isPKingState here. While the PK runs the progress animation is
            // shown instead of the result. Otherwise the timer is hidden and the result area stays
            // visible.
            if (isPkPunish) {
                pkProgress?.showLottie()
                anchorPkResult?.gone()
                pkResultLottieView?.gone()
            } else {
                pkTimeView?.gone()
                anchorPkResult?.visible()
                pkResultLottieView?.visible()
            }
        } else {
            pkProgress?.gone()
            pkTimeView?.gone()
            anchorPkResult?.gone()
            pkResultLottieView?.gone()
        }
    }

    override fun setMaskVisible(isHome: Boolean) {
        Log.e(TAG, "showMask isHomeField = $isHome")
        // Example: from 0 with isHome true, the count becomes 1 and the host network-error text is
        // shown; a second call makes it 2 and shows the away state with a toast. Further calls
        // stay at 2 and toast again.
        maskCount++
        if (maskCount > 2) {
            maskCount = 2
        }
        if (maskCount == 2) {
            showHostTemporarilyAwayState()
        } else if (isHome) {
            showNetworkErrorState()
        } else {
            showHostLeavingState()
        }
    }

    override fun removeAllMask() {
        Log.e(TAG, "removeAllMask")
        maskCount = 0
        hideHostState()
    }

    /**
     * 展示结果动画，展示完了后直接显示结果
     */
    private fun showResultAnimation(view: LottieAnimationView) {
        pkResultLottieView?.visible()
        if (composition == null) {
            // The asset loads asynchronously; playback starts only once a non-null composition
            // arrives, and a failed load leaves the result area hidden.
            LottieCompositionFactory.fromAsset(context, "lottie/result/lottie.json").addListener(object : LottieListener<LottieComposition> {
                override fun onResult(result: LottieComposition?) {
                    if (result != null) {
                        composition = result
                        playResultAnimation(view)
                    }
                }
            })
        } else {
            playResultAnimation(view)
        }
    }

    private fun playResultAnimation(view: LottieAnimationView) {
        view.visibility = View.VISIBLE
        // The composition is never null here, because this method runs only after composition has
        // been set.
        view.setComposition(composition!!)
        view.playAnimation()
        // A listener is added for each playback and removes itself on end or cancel, so repeated
        // results do not pile up listeners; both paths swap the animation for the static result.
        view.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.INVISIBLE
                pkResultLottieView?.gone()
                anchorPkResult?.visible()
                view.removeAnimatorListener(this)
            }

            override fun onAnimationCancel(animation: Animator) {
                view.visibility = View.INVISIBLE
                pkResultLottieView?.gone()
                anchorPkResult?.visible()
                view.removeAnimatorListener(this)
            }

            override fun onAnimationStart(animation: Animator) {

            }
        })
    }

    /**
     * 主播状态，网络异常
     */
    private fun showNetworkErrorState() {
        hostAnchorState?.visibility = View.VISIBLE
        visitAnchorState?.visibility = View.INVISIBLE
        hostAnchorState?.text = "网络异常，\n" + "连麦重连中..."
    }

    /**
     * 访客主播状态，暂时离开
     */
    private fun showHostLeavingState() {
        visitAnchorState?.visibility = View.VISIBLE
        hostAnchorState?.visibility = View.INVISIBLE
        visitAnchorState?.text = "主播暂时离开..."
    }

    /**
     * 展示主播暂时离开，并且Toast提示主播快回来
     */
    private fun showHostTemporarilyAwayState() {
        // Clears the texts and shows both labels empty, so only the toast carries the message.
        visitAnchorState?.text = ""
        hostAnchorState?.text = ""
        visitAnchorState?.visibility = View.VISIBLE
        hostAnchorState?.visibility = View.VISIBLE
        toastService.makeToast("主播暂时离开，马上回来", Toast.LENGTH_SHORT)
    }

    /**
     * 隐藏anchorState
     */
    private fun hideHostState() {
        hostAnchorState?.visibility = View.INVISIBLE
        visitAnchorState?.visibility = View.INVISIBLE
    }

    /**
     * 显示pk剩余时间，格式为 分:秒
     */
    private fun showPkTime(time: Int) {
        val minute = time / 60
        val second = time % 60
        // Seconds are zero-padded to two digits and minutes are not: 125 gives "2:05" and 600
        // gives "10:00".
        pkTimeView?.text = "$minute:${if (second < 10) "0$second" else "$second"}"
    }
}
