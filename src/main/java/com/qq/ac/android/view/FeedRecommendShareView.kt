/*
 * Shows a share panel for one feed topic, with five social share targets, a cancel control and an
 * optional row of report, not-interested, manage and delete buttons. Callers first hand over the
 * topic and listener with setData and the reporter with setIMta. They then switch the optional
 * buttons on or off with the chained show calls, and call setSecondLayout to put them in the row.
 * Each click builds the share payload from the current topic where needed, hands it to ShareUtil,
 * tells the listener and sends a click beacon. The beacon carries the "share" scene and a module
 * name for the action.
 */
package com.qq.ac.android.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.qq.ac.android.R
import com.qq.ac.android.bean.ShareActivities
import com.qq.ac.android.bean.Topic
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.ShareUtil
import com.qq.ac.android.view.themeview.ThemeLinearLayout

class FeedRecommendShareView : ThemeLinearLayout, View.OnClickListener {

    /**
     * Scene passed to every beacon sent from this view. The channel and action strings below are
     * the module names that tell the clicks apart.
     */
    private val shareSource = "share"
    private val wechatChannel = "wechat"
    private val momentsChannel = "moments"
    private val qqChannel = "qq"
    private val qzoneChannel = "qzone"
    private val weiboChannel = "weibo"

    private val reportAction = "report"
    private val unlikeAction = "unlike"
    private val manageAction = "manage"
    private val deleteAction = "delete"

    private var topic: Topic? = null
    private var listener: FeedRecommendShareListener? = null

    private var wechatFriendView: View? = null
    private var wechatCircleView: View? = null
    private var qqFriendView: View? = null
    private var qqZoneView: View? = null
    private var weiboCircleView: View? = null

    private var cancelView: View? = null

    private var featuresLayout: LinearLayout? = null
    private var reportButton: ShareButton? = null
    private var unlikeButton: ShareButton? = null
    private var manageButton: ShareButton? = null
    private var deleteButton: ShareButton? = null

    /**
     * One params object is shared by every button in the feature row. Its weight is set to 1 in
     * initViews, so the visible buttons and the fillers split the row evenly.
     */
    private var buttonParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)

    private var reporter: IReport? = null

    /**
     * Returns an empty ShareActivities when there is no topic or it has no shareInfo. Otherwise
     * shareType picks the title template: 5 uses the nickname, 1 uses shareTitle, 3 and 4 have
     * fixed titles, and any other value, including null, falls to the default. The image is the
     * first attachment's picUrl, then the video cover, then a fixed default image.
     */
    fun buildShareActivities(): ShareActivities {
        val activities = ShareActivities()
        topic ?: return activities
        topic?.shareInfo ?: return activities

        when (topic?.shareInfo?.shareType) {
            5 -> {
                activities.title = "\"${topic?.nickName}\"大神圣光闪现！贼有意思，快来一起围观！"
            }

            1 -> {
                activities.title = topic?.shareInfo?.shareTitle + "正在热议中，快来加入吧！"
            }

            3 -> {
                activities.title = "我找到了一个灵魂画手."
            }
            4 -> {
                activities.title = "【王者同人馆】一起开黑来搅基！"
            }
            else -> {
                activities.title = "给你安利一个大宝贝，一定要看哦！"
            }
        }

        activities.content = topic?.content
        activities.pageurl = "https://m.comic.example/event/previewTopicPRPR/topic.html?topic_id=${topic?.topicId}"

        val attachs = topic?.attach
        // Any non-empty attach list wins here, even when its first entry or that entry's picUrl is
        // null, so the video cover is read only when there are no attachments.
        if (attachs != null && attachs.size != 0) {
            activities.imgurl = attachs[0]?.picUrl
        } else {
            val videoInfo = topic?.videoInfo
            if (videoInfo != null && videoInfo.videoPic != null) {
                activities.imgurl = videoInfo.videoPic
            } else {
                activities.imgurl = "https://img.comic.example/operation/0/03_10_36_bfb65f119410c9b11b946526c7c7c39b_1562121386371.png/0"
            }
        }
        return activities
    }

    /**
     * Both constructors inflate the layout at once, so the click targets exist before any setter
     * or show call.
     */
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    /**
     * Inflates into this view itself, then binds the five share targets and cancel to this class's
     * onClick. The feature buttons are not created here; the show methods build them later.
     */
    fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_feed_recommend_share, this)
        wechatFriendView = findViewById(R.id.wechat_friend)
        wechatCircleView = findViewById(R.id.wechat_circle)
        qqFriendView = findViewById(R.id.qq_friend)
        qqZoneView = findViewById(R.id.qq_zone)
        weiboCircleView = findViewById(R.id.weibo_circle)
        featuresLayout = findViewById(R.id.features_layout)

        cancelView = findViewById(R.id.cancel_share)

        wechatFriendView?.setOnClickListener(this)
        wechatCircleView?.setOnClickListener(this)
        qqFriendView?.setOnClickListener(this)
        qqZoneView?.setOnClickListener(this)
        weiboCircleView?.setOnClickListener(this)

        cancelView?.setOnClickListener(this)

        buttonParams.weight = 1f
    }

    /**
     * Builds the delete button on first call, even when asked to hide it, then applies the
     * visibility and returns this for chaining. A click does nothing when no topic is set.
     */
    fun showDeleteButton(visibility: Int): FeedRecommendShareView {
        if (deleteButton == null) {
            deleteButton = ShareButton(context).apply {
                showDelete()
                setOnClickListener {
                    val topic = topic ?: return@setOnClickListener
                    listener?.onDelete(topic)

                    ReportBean().apply {
                        withReporter(reporter)
                        withScene(shareSource)
                        withModule(deleteAction)
                        withItemId(topic.topicId)
                        BeaconReportUtil.reportOnPageClick(this)
                    }
                }
            }
        }

        deleteButton?.visibility = visibility

        return this
    }

    fun showManageButton(visibility: Int): FeedRecommendShareView {
        // Unlike the other show methods, this one builds the manage button only when it is asked
        // to be VISIBLE. A hide request before that leaves manageButton null, so setSecondLayout
        // skips it.
        if (visibility == VISIBLE && manageButton == null) {
            manageButton = ShareButton(context).apply {
                showManage()
                setOnClickListener {
                    val topic = topic ?: return@setOnClickListener
                    listener?.onManage(topic)

                    ReportBean().apply {
                        withReporter(reporter)
                        withScene(shareSource)
                        withModule(manageAction)
                        withItemId(topic.topicId)
                        BeaconReportUtil.reportOnPageClick(this)
                    }
                }
            }
        }

        manageButton?.visibility = visibility

        return this
    }

    /**
     * Same lazy build as the delete button. A click notifies onUnlike and sends an "unlike" beacon
     * with the topic id.
     */
    fun showUnlikeButton(visibility: Int): FeedRecommendShareView {
        if (unlikeButton == null) {
            unlikeButton = ShareButton(context).apply {
                showNotInterested()
                setOnClickListener {
                    val topic = topic ?: return@setOnClickListener
                    listener?.onUnlike(topic)


                    ReportBean().apply {
                        withReporter(reporter)
                        withScene(shareSource)
                        withModule(unlikeAction)
                        withItemId(topic.topicId)
                        BeaconReportUtil.reportOnPageClick(this)
                    }
                }
            }
        }

        unlikeButton?.visibility = visibility

        return this
    }

    /**
     * Built lazily and returned for chaining like the others.
     */
    fun showReportButton(visibility: Int): FeedRecommendShareView {
        if (reportButton == null) {
            reportButton = ShareButton(context).apply {
                showReport()
                setOnClickListener {
                    val topic = topic ?: return@setOnClickListener
                    // The topic report page is opened here, before the listener hears of it, so
                    // the listener does not need to open it itself.
                    UIHelper.openTopicReport(context, topic.topicId, "")
                    listener?.onReport(topic)


                    ReportBean().apply {
                        withReporter(reporter)
                        withScene(shareSource)
                        withModule(reportAction)
                        withItemId(topic.topicId)
                        BeaconReportUtil.reportOnPageClick(this)
                    }
                }
            }
        }

        reportButton?.visibility = visibility

        return this
    }

    /**
     * Each share branch builds and sends the payload before it checks the topic. If topic is null
     * and a listener is set, the return inside run leaves onClick, so no beacon is sent. If the
     * listener is null, the beacon is still sent, with a null item id.
     */
    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.wechat_friend -> {
                val activities = buildShareActivities()
                ShareUtil.shareActivitiesToWx(context, activities, true, false, null)

                listener?.run {
                    onShareWechat(topic ?: return)
                }

                ReportBean().apply {
                    withReporter(reporter)
                    withScene(shareSource)
                    withModule(wechatChannel)
                    withItemId(topic?.topicId)
                    BeaconReportUtil.reportOnPageClick(this)
                }
            }
            R.id.wechat_circle -> {
                val activities = buildShareActivities()
                ShareUtil.shareActivitiesToWx(context, activities, false, false, null)

                listener?.run {
                    onShareMoments(topic ?: return)
                }

                ReportBean().apply {
                    withReporter(reporter)
                    withScene(shareSource)
                    withModule(momentsChannel)
                    withItemId(topic?.topicId)
                    BeaconReportUtil.reportOnPageClick(this)
                }
            }
            R.id.qq_friend -> {
                val activities = buildShareActivities()
                // QQ, Qzone and Weibo sharing cast context to Activity, so this view must be
                // inflated with an Activity context or these clicks throw ClassCastException.
                ShareUtil.shareActivitiesToQQ(context as Activity, activities)

                listener?.run {
                    onShareQq(topic ?: return)
                }

                ReportBean().apply {
                    withReporter(reporter)
                    withScene(shareSource)
                    withModule(qqChannel)
                    withItemId(topic?.topicId)
                    BeaconReportUtil.reportOnPageClick(this)
                }
            }
            R.id.qq_zone -> {
                val activities = buildShareActivities()
                ShareUtil.shareActivitiesToQzone(context as Activity, activities)

                listener?.run {
                    onShareQzone(topic ?: return)
                }

                ReportBean().apply {
                    withReporter(reporter)
                    withScene(shareSource)
                    withModule(qzoneChannel)
                    withItemId(topic?.topicId)
                    BeaconReportUtil.reportOnPageClick(this)
                }
            }
            R.id.weibo_circle -> {
                val activities = buildShareActivities()
                ShareUtil.shareActivitiesToWeibo(context as Activity, activities, null)

                listener?.run {
                    onShareWeibo(topic ?: return)
                }

                ReportBean().apply {
                    withReporter(reporter)
                    withScene(shareSource)
                    withModule(weiboChannel)
                    withItemId(topic?.topicId)
                    BeaconReportUtil.reportOnPageClick(this)
                }
            }

            // Cancel only notifies the listener and sends no beacon. It is skipped when no topic
            // is set.
            R.id.cancel_share -> {
                val topic = topic ?: return
                listener?.run { onCancel(topic) }
            }
        }
    }

    /**
     * Must be called before clicks take effect. Every click handler and buildShareActivities read
     * these fields when they run.
     */
    fun setData(topic: Topic?, listener: FeedRecommendShareListener?) {
        this.topic = topic
        this.listener = listener
    }

    /**
     * Stored reporter attached to every later beacon, including the exposure beacon in
     * setVisibility.
     */
    fun setIMta(iMta: IReport) {
        reporter = iMta
    }

    /**
     * Call this after the show methods. Visible buttons go in the fixed order report, unlike,
     * manage, delete. The loop then adds blank buttons for i from featuresNum to 4 inclusive, so
     * the row always holds five children. For example, 2 visible buttons get 3 fillers, and 0
     * visible buttons get 5.
     */
    fun setSecondLayout() {
        var featuresNum = 0
        // Clearing first detaches the buttons added by an earlier call, so they can be added again
        // without the already-has-a-parent error. It also keeps repeated calls from stacking
        // fillers.
        featuresLayout?.removeAllViews()
        reportButton?.let {
            if (it.visibility == VISIBLE) {
                featuresLayout?.addView(it, buttonParams)
                featuresNum++
            }
        }
        unlikeButton?.let {
            if (it.visibility == VISIBLE) {
                featuresLayout?.addView(it, buttonParams)
                featuresNum++
            }
        }
        manageButton?.let {
            if (it.visibility == VISIBLE) {
                featuresLayout?.addView(it, buttonParams)
                featuresNum++
            }
        }
        deleteButton?.let {
            if (it.visibility == VISIBLE) {
                featuresLayout?.addView(it, buttonParams)
                featuresNum++
            }
        }
        // Fill the remaining slots with empty buttons so the row keeps its spacing
        for (i in featuresNum..4) {
            featuresLayout?.addView(ShareButton(context).apply {
                clearContent()
            }, buttonParams)
        }
    }

    /**
     * Replaces the share info used by the next buildShareActivities. It is ignored when the
     * argument is null or no topic has been set yet.
     */
    fun setShareInfo(shareInfo: Topic.ShareInfo?) {
        shareInfo ?: return
        topic?.shareInfo = shareInfo
    }

    /**
     * The parent's visibility change is applied first. An exposure beacon with no module is then
     * sent each time the panel is set VISIBLE, not when it is hidden.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        if (visibility == View.VISIBLE) {
            ReportBean().apply {
                withReporter(reporter)
                withScene(shareSource)
                withItemId(topic?.topicId)
                BeaconReportUtil.reportOnPageMod(this)
            }
        }
    }

    /**
     * Callbacks for the panel's actions, each given the current topic. This class fires each of
     * them only when a topic is set, and onDismiss is never called from this class.
     */
    interface FeedRecommendShareListener{
        fun onShareWechat(topic: Topic)
        fun onShareMoments(topic: Topic)
        fun onShareQq(topic: Topic)
        fun onShareQzone(topic: Topic)
        fun onShareWeibo(topic: Topic)

        fun onReport(topic: Topic)
        fun onUnlike(topic: Topic)
        fun onManage(topic: Topic)
        fun onDelete(topic: Topic)

        fun onCancel(topic: Topic)
        fun onDismiss()
    }
}
