/*
 * Renders one community post card. setMsg stores the post and the viewer id, then fills the user
 * header, the follow and delete buttons, the body and the interaction counters. For a forwarded
 * post, forwardContentView shows the forwarder's own text and contentView shows the original post;
 * otherwise the post itself goes into contentView. Config decides which parts appear and how many
 * lines or tags show. Clicks from the card, its buttons and the content callback are reported
 * through the optional IReport, then passed to OnElementClickListener, whose default methods open
 * detail and user pages.
 */
package com.qq.ac.android.community

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.qq.ac.android.R
import com.qq.ac.android.bean.CounterBean
import com.qq.ac.android.bean.PubJumpType
import com.qq.ac.android.bean.Tag
import com.qq.ac.android.bean.Topic
import com.qq.ac.android.community.emotion.data.ContentSize
import com.qq.ac.android.community.gallery.GalleryActivity
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.model.counter.CounterDBImpl
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.MediaUtil
import com.qq.ac.android.utils.RelationshipUtil
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.view.ComplexTextView
import com.qq.ac.android.view.ComplexTextView.HyperType
import com.qq.ac.android.view.ComplexTextView.Hyperlink
import com.qq.ac.android.view.ComplexTextView.HyperlinkListener
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.dynamicview.bean.ViewAction

import org.apache.commons.lang3.StringEscapeUtils

/**
 * Implements View.OnClickListener itself so the follow, delete and comment-count views share one
 * onClick, which branches on the view id.
 */
class CommonTopicView : RelativeLayout, View.OnClickListener {

    private var elementClickListener: OnElementClickListener? = null
    /**
     * Holds the post last passed to setMsg. For a forward this is the forwarding post, not the
     * original. Every click handler and report reads it at click time, and it stays null until
     * setMsg runs.
     */
    private var topic: Topic? = null
    private var report: IReport? = null
    private var reportSource: String? = null
    /**
     * Viewer id from setMsg. It decides author flags and praise state, and is passed to setPraise
     * when the praise changes.
     */
    private var currentUin: String? = null
    /**
     * Local counter store that handlePraise writes on each praise change made while logged in.
     */
    private val counterDB: CounterDBImpl = CounterDBImpl()
    /**
     * Replaced only by setConfig. The bind methods read it when they run, so a new config shows
     * only after the next setMsg or refresh call.
     */
    private var config: Config = Config()
    /**
     * List position recorded by reportTopicClick. It is -1 until then, so click reports made
     * earlier carry status 0 (position + 1).
     */
    private var position: Int = -1
    /**
     * One callback instance is reused across bindings. setMsg points it at the post shown in
     * contentView, which is the original for a forward.
     */
    private val contentCallback = CardContendCallback()

    private lateinit var userInfoView: CardUserInfoView
    private lateinit var contentView: CardContentView
    private lateinit var forwardContentView: ComplexTextView

    private lateinit var interactCounterContainer: ViewGroup
    private lateinit var praiseWidget: PraiseWidget
    private lateinit var commentCountContainer: ViewGroup
    /**
     * Nullable, unlike the other views, so setCommentCount updates it through safe calls.
     */
    private var commentCountText: TextView? = null
    private lateinit var viewCountText: TextView
    private lateinit var followButton: LottieAnimationView
    private lateinit var deleteButton: ImageView

    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        // Inflates into this layout itself, so each findViewById below depends on ids in
        // community_common_card_view.
        LayoutInflater.from(getContext()).inflate(R.layout.community_common_card_view, this)
        userInfoView = findViewById(R.id.user_info_view)
        contentView = findViewById(R.id.card_content_view)
        forwardContentView = findViewById(R.id.forward_content)
        interactCounterContainer = findViewById(R.id.interact_counter_container)
        praiseWidget = findViewById(R.id.praise_container)
        commentCountContainer = findViewById(R.id.comment_count_container)
        commentCountText = findViewById(R.id.comment_count_tv)
        viewCountText = findViewById(R.id.view_count_tv)
        followButton = findViewById(R.id.follow_btn)
        deleteButton = findViewById(R.id.delete_btn)

        // A click anywhere else on the card reports a "topic/view" event with the 1-based
        // position, then delegates; the default listener opens the topic detail.
        setOnClickListener {
            reportDynamicInfo(DyReportInfo("topic/view", topic?.topicId), position + 1)
            elementClickListener?.onTopicClick(context, topic)
        }

        // Runs after all lateinit views are assigned, because initListeners touches them and an
        // unassigned lateinit would throw.
        initListeners()
    }

    /**
     * A null count counts as zero, and zero clears the text instead of showing "0". For example,
     * null and 0 both give "", while other counts go through StringUtil.formatCountWithUnit.
     */
    private fun setCommentCount(count: Int?) {
        val count = count ?: 0
        if (count == 0) {
            commentCountText?.text = ""
        } else {
            commentCountText?.text = StringUtil.formatCountWithUnit(count)
        }
    }

    /**
     * Follow is hidden when config disables it, or when the viewer is logged in and either follows
     * the host or is the host. Delete visibility depends on config alone.
     */
    private fun setFollowAndDelete(topic: Topic?) {
        if (config.isShowFollow()) {
            if (LoginManager.isLoggedIn() && (RelationshipUtil.isFollowed(topic?.hostQq)
                    || topic?.hostQq == LoginManager.getEncodedUin())) {
                followButton.visibility = View.GONE
            } else {
                followButton.visibility = View.VISIBLE
                // Resets the Lottie frame so a recycled card does not keep the end frame of an
                // earlier follow animation.
                followButton.progress = 0f
            }
        } else {
            followButton.visibility = View.GONE
        }

        if (config.isShowDelete()) {
            deleteButton.visibility = View.VISIBLE
        } else {
            deleteButton.visibility = View.GONE
        }
    }

    /**
     * A null topic means the card is not a forward, and the view is hidden. Otherwise the
     * forwarder's text shows with its view-action ranges as links, capped at 3 lines in compact
     * mode.
     */
    private fun setForwardTopicContentMsg(topic: Topic?) {
        if (topic == null) {
            forwardContentView.visibility = View.GONE
            return
        }
        forwardContentView.visibility = View.VISIBLE
        forwardContentView.maxLines = if (config.isCompactContent()) 3 else Int.MAX_VALUE

        val links = ArrayList<Hyperlink>()
        // Each content action becomes a Type_View_Action link over its offset and length. A null
        // action list gives no links.
        topic.contentActions?.forEach { action ->
            links.add(Hyperlink(HyperType.Type_View_Action,
                    action.offset,
                    action.length, action.action))
        }

        forwardContentView.run {
            setContent(topic.content)
            setTypeIcons(topic.typeIconList)
            setLinks(links)
            // Link clicks go to the outer onHyperlinkClick with the forwarding post, which equals
            // the stored topic, so a Show_All click there reports as a topic view.
            setListener(object : HyperlinkListener<Hyperlink> {

                override fun onHyperlinkClick(data: Hyperlink) {
                    this@CommonTopicView.onHyperlinkClick(data, topic)
                }
            })
            // Called last, after content, icons, links and listener are set, so the built text
            // includes all of them.
            buildText()
        }
    }

    /**
     * When interact is off, the whole counter row is hidden and none of the counts are written.
     */
    private fun setInteractCounter(topic: Topic) {
        if (config.isShowInteract()) {
            interactCounterContainer.visibility = View.VISIBLE
            updatePraiseState(topic.isPraised(), topic.goodCount)
            setCommentCount(topic.commentCount)
            setPreviewCount(topic.topicExposureCount)
        } else {
            interactCounterContainer.visibility = View.GONE
        }
    }

    private fun setPreviewCount(count: String?) {
        // Hidden for null, empty or exactly "0". Any other string is shown as given, without the
        // unit formatting the comment count gets.
        if (TextUtils.isEmpty(count)  || count?.contentEquals("0") == true) {
            viewCountText.visibility = View.GONE
        } else {
            viewCountText.visibility = View.VISIBLE
            viewCountText.setText("" + count)
        }
    }

    private fun setUserMsg(topic: Topic) {

        // Passes report data only if a reporter is already set. setReportInfo covers the case
        // where the reporter arrives after setMsg.
        report?.let {
            userInfoView.setReportInfo(it, reportSource, topic.topicId)
        }

        userInfoView.run {
            setNickName(topic.nickName)
            // The author flag needs all three: config allows it, hostQq is non-empty, and
            // topic.isAuthorUin accepts currentUin and hostQq.
            setUserAuthorFlag(config.isShowAuthorFlag()
                    && !TextUtils.isEmpty(topic.hostQq)
                    && topic.isAuthorUin(currentUin, topic.hostQq))
            setHeader(topic.qqHead, topic.avatarBox, topic.userType)
            topic.comicInfo?.let {
                // Shows comic info only for a non-empty title with seqNo above 0. Every other case
                // clears it, so a recycled card loses the previous post's text.
                if (!TextUtils.isEmpty(it.title) && it.seqNo > 0) {
                    var tempTitle = it.title
                    // Long titles are cut to 8 characters plus "...". For example, a 10-character
                    // title becomes its first 8 characters, "..." and then the seqNo.
                    if (tempTitle.length > 8) {
                        tempTitle = tempTitle.substring(0, 8) + "..."
                    }
                    setExtInfo("" + tempTitle + "" + topic
                            .comicInfo.seqNo + "")
                } else {
                    setExtInfo(null)
                }
            } ?: setExtInfo(null)
            topic.gradeInfo?.let {
                // The score shows only for a positive grade. A zero, a negative grade or a missing
                // gradeInfo all hide it.
                if (it.grade > 0) {
                    setScore(true, it.grade)
                } else {
                    setScore(false, 0)
                }
            } ?: setScore(false, 0)
            setLevel(true, topic.grade, topic.level)
            setTime(topic.date)
            setPrivilegeIcon(topic.isVClub(), topic.isYearVClub(), topic.isComicFans(), topic.comicFansAction)
        }
    }

    /**
     * Binds the original post of a forward into contentView on the forward background. States 1
     * and 4 show only a fixed notice in text_color_6 at comment text size, with no attachments or
     * extras. Any other state shows "nickname：content" with a user link, plus attachments and
     * extras.
     */
    fun bindSourceTopic(topic: Topic, screenWidth: Int, screenHeight: Int) = with(contentView) {
        // Clears what an earlier binding left in the reused content view before anything new is
        // set.
        resetViews()
        setBackgroundColor(resources.getColor(R.color.forward_topic_bg))
        setContentTextSize(ContentSize.CONTENT)

        when (topic.state) {
            1 -> {
                setContent("抱歉，此贴已被发布者删除。", topic.typeIconList,
                        null, 4, 0, R.color.text_color_6)
                // Applied after setContent, so it overrides the CONTENT size set above for the
                // notice.
                setContentTextSize(ContentSize.COMMENT)
            }
            4 -> {
                setContent("此贴已消失在时间长河。", topic.typeIconList,
                        null, 4, 0, R.color.text_color_6)
                setContentTextSize(ContentSize.COMMENT)
            }
            else -> {
                val links = ArrayList<Hyperlink>()
                val nickname = topic.nickName
                // Link length is measured on the HTML-unescaped nickname, and +1 covers the
                // full-width colon. For example, nickname "Amy" gives a Type_User link at offset 0
                // with length 4, covering "Amy：".
                val length = StringEscapeUtils.unescapeHtml4(nickname ?: "").length
                links.add(Hyperlink(HyperType.Type_User,
                        0, length + 1, topic))
                setContent("${topic.nickName ?: ""}：${topic.content}",
                        topic.typeIconList, links, 5)
                bindAttachments(this, topic, screenWidth, screenHeight)
                bindTopicExtras(this, topic)
            }
        }
    }

    /**
     * Records the position, then sends a view report with the 1-based position as status. It also
     * reports the "reply" module when an exposed comment exists, and an ad view when an ad exists.
     * It returns the topic id when a reporter is set (null if no topic is bound), else "".
     */
    fun reportTopicClick(position: Int): String? {
        this.report?.let {
            this.position = position
            val libraryReportBean = ReportBean()
            libraryReportBean.withReporter(it)
                    .withScene(reportSource)
                    .withReportInfo(DyReportInfo("topic/view", topic?.topicId))
                    .withStatus(position + 1)
                    .withTag(it.getFromId(reportSource))
            BeaconReportUtil.reportOnView(libraryReportBean)
            if (topic?.overCommentInfo != null) {
                val libraryReportBean6 = ReportBean()
                libraryReportBean6.withReporter(it)
                        .withScene(reportSource)
                        .withModule("reply")
                        .withItemId(topic?.topicId)
                BeaconReportUtil.reportOnPageMod(libraryReportBean6)
            }
            if (topic?.ad != null) {
                val extBean6 = ReportBean()
                extBean6.withReporter(it)
                        .withScene(reportSource)
                        .withModule("")
                        .withReportInfo(topic?.ad?.dyReportInfo)
                        .withStatus(1)
                        .withTag(it.getFromId(reportSource))
                        .withItemId(topic?.topicId)
                BeaconReportUtil.reportOnView(extBean6)
            }
            return topic?.topicId
        }
        return ""
    }

    fun onHyperlinkClick(hyperlink: Hyperlink, topic: Topic?) {
        // Branches on the link type by identity. Links of any other type, or view-action links
        // without a ViewAction source, do nothing.
        if (hyperlink.type === HyperType.Type_Comic) {
            reportClickEvent("book")
            // The source string must be at least 2 characters long, and its first and last
            // characters are dropped before the search. For example, a 6-character string searches
            // characters 1 to 4.
            if (hyperlink.dataSource != null && !TextUtils.isEmpty(hyperlink.dataSource.toString()) && hyperlink.dataSource.toString().length >= 2) {
                UIHelper.openComicSearchAuto(context, hyperlink.dataSource.toString().substring(1, hyperlink.dataSource.toString().length - 1), true)
            }
        } else if (hyperlink.type === HyperType.Type_Show_All) {
            // Matching the stored topic means the link sits in the card's own post, so it reports
            // a topic view. Otherwise it is the forwarded original and reports "forward_content".
            if (topic == this.topic) {
                reportDynamicInfo(DyReportInfo("topic/view", topic?.topicId), position + 1)
            } else {
                reportClickEvent("forward_content")
            }
            elementClickListener?.onTopicClick(context, topic)

        } else if (hyperlink.type === HyperType.Type_User) {
            reportClickEvent("forward_user")
            // Assumes a non-null topic; the !! throws if a user link arrives without one.
            elementClickListener?.onUserClick(context, topic!!.hostQq)

        } else if (hyperlink.type === HyperType.Type_View_Action && hyperlink.dataSource != null && hyperlink.dataSource is ViewAction) {
            reportClickEvent("forward_user")
            // Requires the view to sit in an Activity context, because the cast throws otherwise.
            val activity = context as Activity
            PubJumpType.Companion.startToJump(activity, hyperlink.dataSource as ViewAction, "")
        }
    }

    private fun initListeners() {
        with(userInfoView) {
            setOnElementClickListener(object : CardUserInfoView.OnElementClickListener {
                override fun onElementClick() {
                    reportClickEvent("user")
                    elementClickListener?.onUserClick(context, topic?.hostQq)
                }
            })
        }

        followButton.setOnClickListener(this)
        deleteButton.setOnClickListener(this)
        // Reports "like" or "unlike" for the new state before handlePraise applies it.
        praiseWidget.setOnPraiseBtnClickListener(object : PraiseWidget.OnPraiseBtnClickListener {
            override fun onPraiseChanged(isPraised: Boolean, goodCount: Int) {
                if (isPraised) {
                    reportClickEvent("like")
                } else {
                    reportClickEvent("unlike")
                }
                handlePraise(isPraised, goodCount)
            }
        })

        commentCountContainer.setOnClickListener(this)

        contentView.setCallback(contentCallback)
    }

    /**
     * When logged in, it updates the stored topic, the local counter row and the listener with the
     * new count. When logged out, it opens login and leaves the topic unchanged.
     */
    private fun handlePraise(praised: Boolean, goodCount: Int){
        if (LoginManager.isLoggedIn()) {
            topic?.goodCount = goodCount
            topic?.setPraise(praised, currentUin)

            counterDB.updateCounter("", topic?.topicId, goodCount, 0, praised, CounterBean.Type.TOPIC)
            elementClickListener?.onPraised(topic, praised, goodCount)
        } else {
            UIHelper.openLogin(context)
        }
    }

    fun releaseContent() {
        contentView.releaseAdapters()
    }

    /**
     * Re-reads the stored topic's comment count. The content area's reply count changes only when
     * that topic has an exposed comment.
     */
    fun refreshCommentCount() {
        topic?.let {
            setCommentCount(it.commentCount)
            if (it.overCommentInfo != null) {
                contentView.setReplyCount(it.commentCount)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.comment_count_container -> {
                reportClickEvent("comment")
                elementClickListener?.let {
                    // The listener can cancel the default. Its default returns false, so the topic
                    // detail opens with the last argument true.
                    if (it.interceptCommentClick(topic)) {
                        return
                    }
                }
                UIHelper.openTopicDetailDefault(context, topic?.topicId, null, true)
            }

            R.id.follow_btn -> {
                // A click when the host is already followed returns before any report or callback.
                if (RelationshipUtil.isFollowed(topic?.hostQq)) {
                    return
                }
                reportClickEvent("follow")
                // Passes this button's hash as identity, so a later updateFollowState can tell
                // which card started the follow and animate only that one.
                elementClickListener?.onFollowClick(topic, v.hashCode())
            }

            R.id.delete_btn -> {
                reportClickEvent("delete")
                elementClickListener?.onDeleteClick(topic)
            }
        }
    }

    /**
     * When the host is followed, or is the viewer, the button that started the follow plays its
     * animation and every other card hides its button. Here the host-is-viewer check applies
     * whether or not the viewer is logged in.
     */
    fun updateFollowState(topic: Topic?, identity: Int?) {
        if (config.isShowFollow()) {
            if ((LoginManager.isLoggedIn() && RelationshipUtil.isFollowed(topic?.hostQq))
                    || topic?.hostQq == LoginManager.getEncodedUin()) {
                val hashCode = followButton.hashCode()
                // A null identity, or one from another card's button, hides the button without
                // animation.
                if (identity == null || identity != hashCode) {
                    followButton.visibility = View.GONE
                } else {
                    // Posted so the animation starts on the next main-thread pass instead of
                    // inside the caller.
                    followButton.post(object : Runnable {
                        override fun run() {
                            followButton.playAnimation()
                        }
                    })
                }
            } else {
                followButton.progress = 0f
                followButton.visibility = View.VISIBLE
            }
        } else {
            followButton.visibility = View.GONE
        }
    }

    fun refreshFollowState(identity: Int?) {
        topic?.let {
            updateFollowState(it, identity)
        }
    }

    /**
     * Praise state comes from the stored post, which is the forwarding post for a forward.
     */
    fun refreshPraiseAndTags() {
        topic?.let {
            val isPraised = it.isPraised()
            updatePraiseState(isPraised, it.goodCount)
            // The content area shows the original post of a forward, so its tags come from there.
            val shown = it.sourceTopicInfo ?: it
            val comicAuthorPraised = shown.isPraisedByComicAuthor(currentUin) && config.isShowAuthorFlag()
            val authorTag = if (comicAuthorPraised) Tag("", "") else null
            contentView.setTags(authorTag, shown.tagInfo, config.getTagCount())
        }
    }

    /**
     * Sends a click report only when a reporter is set. The item id is subModule when given, else
     * the stored topic id.
     */
    fun reportClickEvent(module: String, subModule: String? = null) {
        report?.let {
            val bean = ReportBean()
            bean.withReporter(report)
                    .withScene(reportSource)
                    .withModule(module)
                    .withItemId(subModule ?: topic?.topicId)
            BeaconReportUtil.reportOnPageClick(bean)
        }
    }

    fun setConfig(config: Config) {
        this.config = config
    }

    fun setElementClickListener(listener: OnElementClickListener) {
        elementClickListener = listener
    }

    fun setExtraLayout(extra: View) {
        contentView.setExtraLayout(extra)
    }

    /**
     * Stores the post and viewer first, because every helper below and each later click reads
     * them. Header and buttons always describe the post itself; the content area and its callback
     * get the original when one exists.
     */
    fun setMsg(info: Topic, screenWidth: Int, screenHeight: Int, currentUin: String?) {
        topic = info
        this.currentUin = currentUin

        setUserMsg(info)
        setFollowAndDelete(info)
        if (info.sourceTopicInfo != null) {
            setForwardTopicContentMsg(info)
            bindSourceTopic(info.sourceTopicInfo, screenWidth, screenHeight)
            contentCallback.setTopic(info.sourceTopicInfo)
        } else {
            setForwardTopicContentMsg(null)
            bindNormalContent(info, screenWidth, screenHeight)
            contentCallback.setTopic(info)
        }
        // Counters come from the outer post even for a forward, not from the original shown in
        // contentView.
        setInteractCounter(info)
    }

    /**
     * Can be called before or after setMsg. If a topic is already bound and a reporter is given,
     * the user header gets the new report data at once.
     */
    fun setReportInfo(report: IReport?, reportSource: String?) {
        this.report = report
        this.reportSource = reportSource

        topic?.let {
            if (report != null) {
                userInfoView.setReportInfo(report, this.reportSource, it.topicId)
            }
        }
    }

    /**
     * The status is used as given, so callers pass position + 1. The item id is always the stored
     * topic's id, whichever post was clicked.
     */
    fun reportDynamicInfo(dyReportInfo: DyReportInfo?, position: Int, tag: String? = null) {
        report?.let {
            val bean = ReportBean()
            bean.withReporter(it)
                    .withScene(reportSource)
                    .withReportInfo(dyReportInfo)
                    .withStatus(position)
                    .withTag(report?.getFromId(reportSource))

            bean.withItemId(topic?.topicId)
            BeaconReportUtil.reportOnClick(bean)
        }
    }

    /**
     * Fills the parts below the body: the ad link fields, the author-praise tag and regular tags,
     * the vote state, and the exposed comment.
     */
    private fun bindTopicExtras(contentView: CardContentView, topic: Topic) = contentView.run {
        setLinkInfo(topic.ad?.view?.pic, topic.ad?.view?.title, topic.ad?.view?.button)
        //作者点赞
        val authorTag = if (config.isShowAuthorFlag() && topic.isPraisedByComicAuthor(currentUin))
            Tag("", "") else null
        setTags(authorTag, topic.tagInfo, config.getTagCount())
        //投票
        val showVote = topic.isVote() && config.isShowVote()
        val voteCount = topic.voteInfo?.voteCnt
        setVoteState(showVote, voteCount)
        //外露评论
        if (config.isShowOverComment()
                && topic.overCommentInfo != null) {
            val info = topic.overCommentInfo
            val user = CardContentView.OvertArea(info.nickName, info.hostQq, info.content,
                    config.isShowAuthorFlag() && topic.isAuthorUin(currentUin, topic.overCommentInfo.hostQq))
            setCommentInfo(true, user, null, topic.commentCount)
        } else {
            setCommentInfo(false, null, null, 0)
        }
    }

    /**
     * Binds a post that is not a forward on a transparent background. Compact mode caps the text
     * at 5 lines.
     */
    fun bindNormalContent(topic: Topic, screenWidth: Int, screenHeight: Int)  = with(contentView){
        resetViews()
        setBackgroundColor(resources.getColor(R.color.full_transparent))
        setContentTextSize(ContentSize.CONTENT)

        setContent(topic.content, topic.typeIconList, null, if (config.isCompactContent()) 5 else Int.MAX_VALUE)
        bindAttachments(this, topic, screenWidth, screenHeight)
        bindTopicExtras(this, topic)
    }

    /**
     * Pictures win over video. Video needs a non-null vid and cover. With neither, nothing is set,
     * and the cleared state from resetViews stays.
     */
    private fun bindAttachments(contentView: CardContentView, topic: Topic, screenWidth: Int, screenHeight: Int) {
        if (topic.attach != null && topic.attach.size != 0) {
            val attachs = ArrayList<String>()
            val count = topic.attach.size

            for (i in 0 until count) {
                attachs.add(topic.attach[i].picUrl)
            }
            contentView.setPicInfo(topic.attach, screenWidth, screenHeight)
        } else if (topic.videoInfo != null && topic.videoInfo.vid != null && topic.videoInfo.videoPic != null) {
            // For state 3 the video info is filled first, then passed with the last flag true.
            // Other states pass false without filling.
            if (topic.state == 3) {
                MediaUtil.fillVideoInfo(topic.videoInfo)
                contentView.setVideoInfo(topic.topicId, topic.videoInfo.videoPic, screenWidth, topic.videoInfo.duration.toFloat(), topic.videoInfo.vid, screenHeight, topic.videoInfo.height, topic.videoInfo.width, true)
            } else {
                contentView.setVideoInfo(topic.topicId, topic.videoInfo.videoPic, screenWidth, topic.videoInfo.duration.toFloat(), topic.videoInfo.vid, screenHeight, topic.videoInfo.height, topic.videoInfo.width, false)
            }
        }
    }

    private fun updatePraiseState(isPraised: Boolean, goodCount: Int?) {
        praiseWidget.setPraiseState(isPraised, goodCount)
    }

    /**
     * Receives content-area events for the post shown there, which differs from the outer topic
     * for a forward.
     */
    inner class CardContendCallback : CardContentView.Callback {
        private var topic: Topic? = null

        override fun onContentClick() {
            // Equal to the outer topic only for a post that is not a forward, which picks between
            // a topic-view report and a "forward_content" click.
            val isMasterTopic = topic == this@CommonTopicView.topic
            if (isMasterTopic) {
                reportDynamicInfo(DyReportInfo("topic/view", topic?.topicId), position + 1)
            } else {
                reportClickEvent("forward_content")
            }
            elementClickListener?.onTopicClick(context, topic)
        }

        override fun onContentLongClick(): Boolean {
            // Returning false leaves long presses unconsumed.
            return false
        }

        override fun onPicClick(position: Int, urlList: java.util.ArrayList<Parcelable>, isGif: Boolean) {
            // Ignored when no topic is set. Otherwise the listener may intercept; if it does not,
            // the gallery opens with the given URLs, the tapped index as a string, from 3, and
            // every attachment URL under "data".
            topic?.run {
                elementClickListener?.let {
                    if (it.interceptGalleryClick(topic)) {
                        return
                    }
                }

                reportClickEvent(if (isGif) "gif" else "")
                val intent = Intent(context, GalleryActivity::class.java)
                intent.putParcelableArrayListExtra("imagePaths", urlList)
                intent.putExtra("", "" + position.toString())
                intent.putExtra("from", 3)

                val datalist = ArrayList<String>()
                attach.indices.forEach {
                    datalist.add(attach[it].picUrl)
                }
                intent.putStringArrayListExtra("data", datalist)
                context.startActivity(intent)
            }
        }

        override fun onMoreCommentClick() {
            reportClickEvent("reply_content")
            elementClickListener?.let {
                if (it.interceptCommentClick(topic)) {
                    return
                }
            }
            UIHelper.openTopicDetailDefault(context, topic?.topicId, null, true)
        }

        override fun onVideoClick(position: Int) {
            // The listener may intercept. For state 3 feed videos the info is filled before the
            // feed page opens, with the report trace id or "".
            topic?.let {
                elementClickListener?.let {
                    if (it.interceptVideoClick(topic)) {
                        return
                    }
                }

                reportClickEvent("video")
                if (it.isFeedVideo && it.state == 3) {
                    MediaUtil.fillVideoInfo(it.videoInfo)
                }
                UIHelper.openFeedRecommend(context, topic, topic?.report?.traceId ?: "");
            }
        }

        override fun onHyperlinkClick(hyperlink: Hyperlink) {
            topic?.let {
                this@CommonTopicView.onHyperlinkClick(hyperlink, it)
            }
        }

        override fun onTagClick(tag: Tag, position: Int) {
            // Reports "topic/list" with the 1-based tag position when a reporter exists, but opens
            // the tag detail either way.
            report?.let {
                reportDynamicInfo(DyReportInfo("topic/list", tag.tagId), position + 1, "tag")
            }

            UIHelper.openTagDetail(context, tag.tagId)
        }

        override fun onCommentUserClick(qqNo: String?) {
            reportClickEvent("reply_name")
            elementClickListener?.onUserClick(context, qqNo)
        }

        override fun onVoteClick() {
            // A vote click acts the same as a content click, with the same report and navigation.
            onContentClick()
        }

        override fun onLinkClick() {
            // Does nothing without an ad action. The jump needs an Activity context, like the
            // view-action link.
            if (topic?.ad?.action != null) {
                if (report != null) {
                    val dyReportInfo = topic?.ad?.dyReportInfo
                    reportDynamicInfo(dyReportInfo, 1, "")
                }

                val type = DynamicViewBase.toViewJumpAction(topic?.ad?.action)
                val activity = context as Activity
                type.startToJump(activity, topic?.ad,
                        report?.getFromId(reportSource))
            }
        }

        override fun onCommentAreaClick() {
            reportClickEvent("reply_content")

            elementClickListener?.let {
                if (it.interceptCommentClick(topic)) {
                    return
                }
            }

            UIHelper.openTopicDetailDefault(context, topic?.topicId, null, true)
        }

        fun setTopic(topic: Topic?) {
            this.topic = topic
        }
    }

    /**
     * Implementers must supply follow, praise and delete. Each other method has a default, and the
     * intercept methods return false so the card's own navigation runs.
     */
    interface OnElementClickListener {
        fun onFollowClick(topic: Topic?, identity: Int?)

        fun onPraised(topic: Topic?, isPraised: Boolean, goodCount: Int)

        fun onDeleteClick(topic: Topic?)

        /* 点击帖子 */
        fun onTopicClick(context: Context, topic: Topic?): Boolean {
            UIHelper.openTopicDetailDefault(context, topic?.topicId, null, false)
            return true
        }

        /* 点击头像 */
        fun onUserClick(context: Context, qqNo: String?) {
            UIHelper.openUserCardDefault(context, false, qqNo)
        }

        /* 点击评论区 */
        fun interceptCommentClick(topic: Topic?): Boolean {
            return false

        }

        /*点击图片画廊区*/
        fun interceptGalleryClick(topic: Topic?): Boolean {
            return false
        }

        /*点击视频区*/
        fun interceptVideoClick(topic: Topic?): Boolean{
            return false
        }
    }

    /**
     * Display switches for the card. Each setter returns this so calls can be chained, and by
     * default everything shows except delete, with compact text and one tag.
     */
    class Config {

        private var showFollow = true
        private var showInteract = true
        private var showAuthorFlag = true
        private var showDelete = false
        private var showOverComment = true
        private var compactContent = true
        private var showVote = true
        /**
         * Passed to setTags as the number of tags the content area shows.
         */
        private var tagCount = 1

        fun getTagCount() = tagCount

        fun setTagCount(count: Int): Config {
            this.tagCount = count
            return this
        }

        fun setShowAuthorFlag(showAuthorFlag: Boolean): Config {
            this.showAuthorFlag = showAuthorFlag
            return this
        }

        fun setShowDelete(showDelete: Boolean): Config {
            this.showDelete = showDelete
            return this
        }

        fun setShowOverComment(showOverComment: Boolean): Config {
            this.showOverComment = showOverComment
            return this
        }

        fun setCompactContent(compactContent: Boolean): Config {
            this.compactContent = compactContent
            return this
        }

        fun setShowFollow(showFollow: Boolean): Config {
            this.showFollow = showFollow
            return this
        }

        fun setShowInteract(showInteract: Boolean): Config {
            this.showInteract = showInteract
            return this
        }

        fun setShowVote(showVote: Boolean): Config {
            this.showVote = showVote
            return this
        }

        fun isShowAuthorFlag() = showAuthorFlag

        fun isShowDelete() = showDelete

        fun isShowOverComment() = showOverComment

        fun isCompactContent() = compactContent

        fun isShowFollow() = showFollow

        fun isShowInteract() = showInteract

        fun isShowVote() = showVote
    }

}
