/*
 * Shows a share sheet for a Topic as a dialog, built around a FeedRecommendShareView that it finds
 * in its inflated layout. On creation it asks TopicShareInfoPresenter for share info, which comes
 * back through showShareInfo or onGetFail, and it slides the sheet in from the bottom. Each share
 * action is passed first to the outside listener, then starts a 300 ms slide-out, and the dialog
 * dismisses itself when that slide-out ends. The setShareItem methods return the dialog so calls
 * can be chained after construction.
 */
package com.qq.ac.android.view.fragment.dialog

import android.app.Activity
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import com.qq.ac.android.R
import com.qq.ac.android.bean.Topic
import com.qq.ac.android.presenter.TopicShareInfoPresenter
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.view.FeedRecommendShareView
import com.qq.ac.android.view.FeedRecommendShareView.FeedRecommendShareListener
import com.qq.ac.android.view.fragment.dialog.effects.Effectstype
import com.qq.ac.android.view.interfacev.IShareInfo

class ShareTopicDialog(
    context: Activity,
    iMta: IReport,
    topic: Topic?,
    listener: FeedRecommendShareListener?
) : BaseDialog(context), FeedRecommendShareListener, IShareInfo {

    /**
     * Tag for the debug logs written by the presenter callbacks.
     */
    private val tag = "ShareTopicDialog"

    private var shareListener: FeedRecommendShareListener? = null
    private var slideOutAnimation: TranslateAnimation? = null
    private var shareView: FeedRecommendShareView? = null
    private lateinit var presenter: TopicShareInfoPresenter

    init {
        this.shareListener = listener
        presenter = TopicShareInfoPresenter(this)
        activity = context
        val inflater: LayoutInflater = LayoutInflater.from(context)
        contentView = inflater.inflate(R.layout.layout_share_topic_dialog, null)
        initDialog()
        // The cast is guarded, so shareView stays null if the main view is of another type. Every
        // later use is null-safe, so the dialog then shows no sheet content.
        if (mainDialogView is FeedRecommendShareView) {
            shareView = mainDialogView as FeedRecommendShareView
        }
        shareView?.setIMta(iMta)
        shareView?.setData(topic, this)
        // Starts the load even when topicId is null; the presenter gets the value as it is.
        requestShareInfo(topic?.topicId)
        shareView?.visibility = View.VISIBLE
        // The slide-in effect runs only on API 11 and above; below that the sheet appears without
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            val animator = Effectstype._SLIDE_BOTTOM.animator
            if (animationDuration != -1) {
                animator.setDuration(300)
            }
            animator.start(shareView)
        }
        // Y goes from 0 to 1 of the sheet's own height, so the sheet sinks off the bottom.
        slideOutAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f
        )
        slideOutAnimation?.duration = 300
        slideOutAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                // Posted to the sheet's queue, so it is hidden and the dialog dismissed after the
                // animation callback returns.
                shareView?.post {
                    shareView?.visibility = View.GONE
                    dismiss()
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }

        })
        // A tap outside the sheet plays the slide-out, and the dialog dismisses when it ends, not
        // at once.
        mainView.setOnClickListener {
            shareView?.startAnimation(slideOutAnimation)
        }
    }

    override fun onReport(info: Topic) {
        shareListener?.onReport(info)
        shareView?.startAnimation(slideOutAnimation)
    }

    override fun onShareMoments(info: Topic) {
        shareListener?.onShareMoments(info)
        shareView?.startAnimation(slideOutAnimation)
    }

    override fun onShareWeibo(info: Topic) {
        shareListener?.onShareWeibo(info)
        shareView?.startAnimation(slideOutAnimation)
    }

    override fun showShareInfo(info: Topic.ShareInfo?) {
        shareView?.setShareInfo(info)
        LogUtil.debugWithTag(tag, "onGetSuccess " + info?.shareTitle)
    }

    override fun onGetFail() {
        LogUtil.debugWithTag(tag, "onGetFail ")
    }

    fun requestShareInfo(topicId: String?) {
        presenter.loadShareInfo(topicId)
    }

    /**
     * The flag is passed to showDeleteButton unchanged; this returns the dialog so the calls can
     * be chained.
     */
    fun setShareItemOne(show: Int): ShareTopicDialog {
        shareView?.showDeleteButton(show)
        return this
    }

    fun setShareItemTwo(show: Int): ShareTopicDialog {
        shareView?.showManageButton(show)
        return this
    }

    fun setShareItemThree(show: Int): ShareTopicDialog {
        shareView?.showUnlikeButton(show)
        return this
    }

    fun setShareItemFour(show: Int): ShareTopicDialog {
        shareView?.showReportButton(show)
        return this
    }

    override fun onCancel(info: Topic) {
        shareListener?.onCancel(info)
        shareView?.startAnimation(slideOutAnimation)
    }

    override fun onShareQzone(info: Topic) {
        shareListener?.onShareQzone(info)
        mainDialogView.startAnimation(slideOutAnimation)
    }

    override fun onShareWechat(info: Topic) {
        shareListener?.onShareWechat(info)
        shareView?.startAnimation(slideOutAnimation)
    }

    override fun onShareQq(info: Topic) {
        shareListener?.onShareQq(info)
        shareView?.startAnimation(slideOutAnimation)
    }

    override fun onDelete(topic: Topic) {
        shareListener?.onDelete(topic)
        shareView?.startAnimation(slideOutAnimation)
    }

    override fun onManage(topic: Topic) {
        shareListener?.onManage(topic)
        shareView?.startAnimation(slideOutAnimation)
    }

    override fun onUnlike(topic: Topic) {
        // Posts the topic id on RxBus under event code 54 before the listener is told and the
        // sheet slides out.
        RxBus.getInstance().post(54, topic.topicId)
        shareListener?.onUnlike(topic)
        shareView?.startAnimation(slideOutAnimation)
    }

    /**
     * The sheet's own dismiss callback is ignored here; the outside listener hears of dismissal
     * through onDialogDismiss.
     */
    override fun onDismiss() {

    }

    /**
     * Passes dialog dismissal on to the outside listener as onDismiss.
     */
    override fun onDialogDismiss() {
        shareListener?.onDismiss()
    }

    /**
     * Passed straight to the sheet; it has no effect if shareView was not found.
     */
    fun showSecondLayout() {
        shareView?.setSecondLayout()
    }
}
