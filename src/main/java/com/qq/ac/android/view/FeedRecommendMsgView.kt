/*
 * Builds the overlay shown over one recommended feed item: author avatar and name, follow button,
 * text content, praise, comment and share buttons, an optional banner, and the video play/pause
 * and progress controls. setData binds a Topic and its collaborators, and setPlayer attaches the
 * adapter's VideoHolder, whose player is then driven by playVideo, resumePlayback and
 * pausePlayback. The visibility of the topic and button layouts is the shared overlay state:
 * hideViews hides them and schedules ShowMsgHandler to restore them after 2000 ms, while
 * showVideoControls restores them and cancels that pending message. The helper handler and
 * listener classes each hold this view and call back into its internal and public members. Every
 * praise change goes through togglePraise, which updates the Topic, the counter database and the
 * right-hand PAG animation.
 */
package com.qq.ac.android.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.util.Pair
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.selvenor.common.pag.PAGAnimationView
import com.qq.ac.android.R
import com.qq.ac.android.adapter.FeedRecommendAdapter
import com.qq.ac.android.bean.CounterBean
import com.qq.ac.android.bean.Topic
import com.qq.ac.android.core.appconfig.AppConfig
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.FeedReportManager
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.autoplay.AutoPlayManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.model.counter.CounterDBImpl
import com.qq.ac.android.presenter.RelationshipPresenter
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.RelationshipUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.utils.Utils
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.fragment.dialog.CommonDialog
import com.qq.ac.android.view.themeview.ThemeTextView
import com.qq.ac.lib.player.controller.view.FeedFullScreenPlayer

/**
 * Implements View.OnClickListener so that one onClick method handles every child registered in
 * initView, dispatching on the clicked view's id.
 */
class FeedRecommendMsgView : RelativeLayout, View.OnClickListener {

    /**
     * Receives click, share and network-dialog events. It is set by setData and is also read by
     * OnGestureListener and ShareListener.
     */
    internal var listener: OnFeedRecommendMsgViewListener? = null
    private var relationshipPresenter: RelationshipPresenter? = null
    /**
     * Starts at 0. As a result, the first updateFollowState for an author who is already followed
     * hides the button without playing the follow animation.
     */
    private var followState = 0// 1未关注 2已关注
    private var gestureDetector: GestureDetector? = null
    /**
     * Public so the handler and gesture classes can toggle it. The play drawable is shown while
     * paused and the pause drawable while playing.
     */
    var mIvPlayOrPause: ImageView? = null
    private var topicLayout: LinearLayout? = null
    private var userHead: ImageView? = null
    internal var addFollowAnim: LottieAnimationView? = null
    private var nickName: ThemeTextView? = null
    private var vIcon: ImageView? = null
    private var contentView: FeedContentView? = null
    private var buttonLayout: LinearLayout? = null
    private var praiseLayout: View? = null
    internal var praiseRightPag: PAGAnimationView? = null
    internal var praiseCenterPag: PAGAnimationView? = null
    private var praiseCount: TextView? = null
    private var commentLayout: View? = null
    private var commentCount: TextView? = null
    private var shareLayout: View? = null
    private var bannerLayout: View? = null
    private var bannerPic: ImageView? = null
    private var bannerTitle: TextView? = null
    private var transitionBg: View? = null
    private var bottomLayer: View? = null
    /**
     * Assigned only by setPlayer. Until then every player call in this class is a null-safe no-op.
     */
    internal var videoHolder: FeedRecommendAdapter.VideoHolder? = null
    private var progressView: FeedVideoProgressView? = null
    private var report: IReport? = null
    internal var topic: Topic? = null
    private var counterDb: CounterDBImpl? = null
    private var subViewAction: DySubViewActionBase? = null

    /**
     * These helpers are created with this view at construction. initView registers the three
     * animation listeners, setData feeds gestureListener to a GestureDetector, and the share
     * dialog receives shareListener.
     */
    private val pagRightListener = PagRightListener(this)
    private val pagCenterListener = PagCenterListener(this)
    private val lottieListener = LottieListener(this)
    private val shareListener = ShareListener(this)
    private val hideViewHandler = HideViewHandler(this)
    /**
     * Uses what=0 messages as the timer that brings the overlay back after it is hidden.
     */
    private val showMsgHandler = ShowMsgHandler(this)
    private val gestureListener = OnGestureListener(this)

    /**
     * The visibility changes are posted to the UI queue, but the cancel runs at once. A pending
     * restore message is therefore dropped before the layouts reappear.
     */
    fun showVideoControls() {
        post {
            topicLayout?.visibility = View.VISIBLE
            buttonLayout?.visibility = View.VISIBLE
            videoHolder?.player?.setControlsMode(true)
        }
        cancelShowMessage()
    }

    /**
     * Both constructors inflate through initView, so the child view fields are filled before any
     * other method runs.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    /**
     * Reloads the topic's counters from counterDb but rewrites only the comment count text. The
     * praise count label is left unchanged.
     */
    fun updatePraiseAndComment() {
        topic?.setPraiseAndComment(counterDb, null)
        commentCount?.text = StringUtil.formatCountShort(topic?.commentCount?:0)
    }

    /**
     * Removes only what=0 messages, which is the code scheduleShowMessage posts.
     */
    fun cancelShowMessage() {
        showMsgHandler.removeMessages(0)
    }

    /**
     * Sizes the player from the topic's source video dimensions, using index 0 of
     * Utils.getVideoViewSize as the width and index 1 as the height. Missing video info falls back
     * to 0f for both dimensions. The cover picture view then copies the player's size so the cover
     * and the video share the same box.
     */
    fun adjustVideoSize() {
        videoHolder?.player?.apply {
            // Tags the player with the source width and height as a Pair.
            videoHolder?.player?.tag = Pair(topic?.videoInfo?.width, topic?.videoInfo?.height)
        }
        val v_height = topic?.videoInfo?.height?.toFloat() ?: 0f
        val v_width = topic?.videoInfo?.width?.toFloat() ?: 0f
        val s_height = Utils.getVideoViewSize(v_width, v_height)[1]
        val s_width = Utils.getVideoViewSize(v_width, v_height)[0]
        // This is a safe cast. If the player's params are not RelativeLayout.LayoutParams, lp is
        // null, no size is applied to the player, and the cover picture gets a width and height of
        // 0.
        val lp = videoHolder?.player?.layoutParams as? RelativeLayout.LayoutParams
        lp?.height = s_height
        lp?.width = s_width
        videoHolder?.player?.layoutParams = lp

        LogUtil.debugWithTag("ShortVideoPlayer--", "播放页视频尺寸:vid=" + topic!!.videoInfo.vid + "v_h=" + v_height + ",v_w=" + v_width)
        LogUtil.debugWithTag("ShortVideoPlayer--", "播放页ui尺寸：s_w=" + lp?.width + ",s_h=" + lp?.height)

        val picView = videoHolder?.picView
        val picLayoutParams = picView?.layoutParams
        picLayoutParams?.width = lp?.width ?: 0
        picLayoutParams?.height = lp?.height ?: 0
        picView?.layoutParams = picLayoutParams
    }

    /**
     * Order matters here. The network gate runs first, then an already playing player is left
     * alone, then a prepared player is resumed. Only otherwise does a fresh open happen: it shows
     * the loading animation, sizes the player and opens the vid with the value
     * AutoPlayManager.playLengthOf returns for it.
     */
    fun playVideo() {
        // The gate returns true after it has shown the network dialog. Playback then waits for
        // that dialog's positive button, which calls playVideo again.
        if (checkNetworkBeforePlay()) {
            return
        }
        if (videoHolder?.player?.isPlaying == true) {
            return
        }
        if (videoHolder?.player?.isReady == true) {
            resumePlayback()
        } else {
            resetLoadingState()
            adjustVideoSize()
            videoHolder?.player?.let { player ->
                val vid = topic?.videoInfo?.vid
                player.openAndPlay(vid, AutoPlayManager.playLengthOf(vid), getIVideoLoad())
            }
        }
    }

    /**
     * Builds a new callback for each open. onPrepare repeats the network check, restarts the
     * loading animation and shows the play icon. onPlay swaps the loading animation for the
     * progress bar and then branches on success.
     */
    private fun getIVideoLoad(): FeedFullScreenPlayer.IVideoLoad {
        return object : FeedFullScreenPlayer.IVideoLoad {
            override fun onPrepare(success: Boolean) {
                if (NetWorkManager.getInstance().isNetworkAvailable()) {
                    if (NetWorkManager.getInstance().getNetworkType() != 5
                            && !AppConfig.isNotifyEnabled()) {
                        showNetworkDialog()
                    }
                }
                resetLoadingState()
                mIvPlayOrPause?.setImageResource(R.drawable.play)
            }

            override fun onPlay(success: Boolean) {
                showProgressBar()
                if (success) {
                    // Passes the cover picture to HideViewHandler, which hides it, switches to the
                    // pause icon and hides the button while the overlay is shown.
                    hideViewHandler.sendMessage(Message().apply {
                        obj = videoHolder?.picView
                    })
                    showVideoControls()
                } else {
                    // On a failed play, the pause icon is visible only while the overlay is
                    // hidden.
                    mIvPlayOrPause?.setImageResource(R.drawable.pause)
                    if (isTopicLayoutShown()) {
                        mIvPlayOrPause?.visibility = View.GONE
                    } else {
                        mIvPlayOrPause?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * This is the double-tap path. It needs a logged-in user and a visible overlay. It praises
     * only when the topic is not yet praised, so repeated double taps never remove a praise, but
     * the centre animation plays on every accepted call.
     */
    fun playCenterPraiseAnimation() {
        if (!LoginManager.isLoggedIn()) {
            UIHelper.openLogin(context)
            return
        }
        if (!isTopicLayoutShown()) {
            return
        }
        if (null != topic && topic?.isPraised() == false) {
            togglePraise()
        }
        praiseCenterPag?.setFile(context.assets, getPraisePAGFileCenter())
        praiseCenterPag?.setRepeatCount(1)
        // Resetting progress to 0 makes each call start from the first frame, even if a previous
        // run was interrupted.
        praiseCenterPag?.progress = 0.0
        praiseCenterPag?.play()
    }

    fun playRightPraiseAnimation() {
        praiseRightPag?.setFile(context.assets, getPraisePAGFileRight())
        praiseRightPag?.setRepeatCount(1)
        praiseRightPag?.progress = 0.0
        praiseRightPag?.play()
    }

    private fun getPraisePAGFileCenter(): String {
        // goodIconType 2, 3 and 4 select the smiley, 666 and fire assets. Any other value,
        // including a null topic, selects the heart. getPraisePAGFileRight and getPraisePicRight
        // use the same mapping.
        return when (topic?.goodIconType) {
            2 -> "pag/feed/animation_smiley_center.pag"
            3 -> "pag/feed/animation_666_center.pag"
            4 -> "pag/feed/animation_fire_center.pag"
            else -> "pag/feed/animation_heart_center.pag"
        }
    }

    private fun getPraisePAGFileRight(): String {
        return when (topic?.goodIconType) {
            2 -> "pag/feed/animation_smiley_right.pag"
            3 -> "pag/feed/animation_666_right.pag"
            4 -> "pag/feed/animation_fire_right.pag"
            else -> "pag/feed/animation_heart_right.pag"
        }
    }

    /**
     * The follow button is dropped when the author is already followed or is the current user. On
     * the change from state 1 to state 2, the Lottie animation plays once and LottieListener hides
     * the button when it ends. In any other followed case, the button is hidden at once. When the
     * author is not followed, the animation is rewound to frame 0 and shown.
     */
    fun updateFollowState() {
        if (LoginManager.isLoggedIn()
                && (RelationshipUtil.isFollowed(topic?.hostQq) || topic?.hostQq == LoginManager.getEncodedUin())) {
            // While the animation runs, the call returns without changing followState, so a
            // refresh does not cut the animation short.
            if (addFollowAnim?.isAnimating == true) {
                return
            }
            if (followState == 1) {
                addFollowAnim?.playAnimation()
            } else {
                addFollowAnim?.visibility = View.INVISIBLE
            }
            followState = 2
        } else {
            addFollowAnim?.progress = 0f
            addFollowAnim?.visibility = View.VISIBLE
            followState = 1
        }
    }

    /**
     * Returns true only when a network is available, its type is not 5, and
     * AppConfig.isNotifyEnabled is false. With no network at all it returns false, and the caller
     * goes on to play.
     */
    fun checkNetworkBeforePlay(): Boolean {
        if (NetWorkManager.getInstance().isNetworkAvailable()) {
            if (NetWorkManager.getInstance().getNetworkType() != 5 && !AppConfig.isNotifyEnabled()) {
                showNetworkDialog()
                return true
            }
        }
        return false
    }

    /**
     * Behaves like playVideo's prepared branch. After restarting, the pause icon is visible only
     * while the overlay is hidden.
     */
    fun resumePlayback() {
        if (checkNetworkBeforePlay()) {
            return
        }
        videoHolder?.player?.restartPlayback()
        mIvPlayOrPause?.setImageResource(R.drawable.pause)
        if (isTopicLayoutShown()) {
            mIvPlayOrPause?.visibility = View.GONE
        } else {
            mIvPlayOrPause?.visibility = View.VISIBLE
        }
    }

    /**
     * With show true, both layouts get 49dp of bottom padding and transitionBg gets a 75dp bottom
     * margin. With show false, the padding is 0 and the margin is 25dp.
     */
    fun setBottomMargin(show: Boolean) {
        topicLayout?.setPadding(0, 0, 0, if (show) ScreenUtils.dpToPx(49f) else 0)
        buttonLayout?.setPadding(0, 0, 0, if (show) ScreenUtils.dpToPx(49f) else 0)
        // This is a hard cast, so transitionBg must be present and must have
        // RelativeLayout.LayoutParams, or the call throws.
        val layoutParams = transitionBg?.layoutParams as RelativeLayout.LayoutParams
        layoutParams.bottomMargin = if (show) ScreenUtils.dpToPx(75f) else ScreenUtils.dpToPx(25f)
        transitionBg?.layoutParams = layoutParams
    }

    @SuppressLint("NewApi")
    fun setData(report: IReport?, topic: Topic?, counterDb: CounterDBImpl?, relationshipPresenter: RelationshipPresenter?, listener: OnFeedRecommendMsgViewListener?) {
        // A null topic leaves everything bound by the previous call in place.
        if (topic == null) {
            return
        }
        // The collaborators are stored so that refreshData can repeat this call with them.
        this.report = report
        this.topic = topic
        this.counterDb = counterDb
        this.subViewAction = topic.ad
        val model = topic.report
        this.listener = listener
        this.relationshipPresenter = relationshipPresenter

        ImageLoaderHelper.getDefault().loadImage(context, topic.qqHead, userHead)
        nickName?.text = "@" + topic.nickName

        contentView?.apply {
            val content = topic.content
            setContent(content)
            // These callbacks capture this call's topic and listener parameters, so they stay tied
            // to the topic bound at that time.
            setOnFeedContentClickListener(object : FeedContentView.OnFeedContentClick {
                override fun onActionClick() {
                    // The view's context must be an Activity, or this cast throws.
                    UIHelper.openUserCardDefault(this@FeedRecommendMsgView.context as Activity, false, topic.hostQq)
                    listener?.onAvatarClick(topic)
                }

                override fun onMessageClick(bookName: String) {
                    UIHelper.openComicSearchAuto(this@FeedRecommendMsgView.context, bookName, true)
                    listener?.onContentBookClick(topic)
                }
            })
            render()
        }
        // userType 1, 2 and 3 show the yellow, red and grey badges. Any other value hides the
        // badge.
        when (topic.userType) {
            1 -> {
                vIcon?.visibility = View.VISIBLE
                vIcon?.setImageResource(R.drawable.v_for_yellow)
            }
            2 -> {
                vIcon?.visibility = View.VISIBLE
                vIcon?.setImageResource(R.drawable.v_for_red)
            }
            3 -> {
                vIcon?.visibility = View.VISIBLE
                vIcon?.setImageResource(R.drawable.v_for_grey)
            }
            else -> vIcon?.visibility = View.GONE
        }

        // A logged-out user always sees the topic as not praised. Otherwise the boolean returned
        // by setPraiseAndComment, which also loads the counters from counterDb, is applied.
        topic.setPraise(if (!LoginManager.isLoggedIn()) false else topic.setPraiseAndComment(counterDb, null), null)

        praiseCount?.text = StringUtil.formatCountShort(topic.goodCount)
        // This must run after setPraise, because the first-frame icon depends on the praised
        // state.
        praiseRightPag?.setFirstFrameImageResource(getPraisePicRight())
        commentCount?.text = StringUtil.formatCountShort(topic.commentCount)
        updateFollowState()
        if (null == subViewAction) {
            bannerLayout?.visibility = View.GONE
        } else {
            bannerLayout?.visibility = View.VISIBLE
            ImageLoaderHelper.getDefault().loadBitmapNoPlaceholder(context, subViewAction?.getView()?.pic
                    ?: "", bannerPic)
            bannerTitle?.text = subViewAction?.getView()?.title ?: ""
        }
        // Every bind shows the overlay and cancels any pending restore.
        showVideoControls()
        // Only feed videos get the tap and double-tap detector. The touch listener returns true,
        // so transitionBg consumes all of its touches.
        if (topic.isFeedVideo()) {
            gestureDetector = GestureDetector(context, gestureListener)
            transitionBg?.setOnTouchListener { _, event ->
                gestureDetector?.onTouchEvent(event)
                true
            }
            progressView?.visibility = View.VISIBLE
        } else {
            progressView?.visibility = View.GONE
        }
    }

    /**
     * Inflates the layout into this view and resolves the child views by id. The same nine views
     * registered for clicks here each have a branch in onClick, so adding a clickable child needs
     * both a registration and a branch.
     */
    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_feed_recommend_msg, this)
        val main = findViewById<RelativeLayout>(R.id.main)
        topicLayout = findViewById(R.id.topic_layout)
        userHead = findViewById(R.id.user_head)
        addFollowAnim = findViewById(R.id.add_follow)
        nickName = findViewById(R.id.nick_name)
        vIcon = findViewById(R.id.v_icon)
        contentView = findViewById(R.id.content)
        buttonLayout = findViewById(R.id.btn_layout)
        praiseLayout = findViewById(R.id.praise_layout)
        praiseRightPag = findViewById(R.id.praise_icon_right)
        praiseCenterPag = findViewById(R.id.praise_icon_center)
        praiseCount = findViewById(R.id.praise_count)
        commentLayout = findViewById(R.id.comment_layout)
        val commentIcon = findViewById<ImageView>(R.id.comment_icon)
        commentCount = findViewById(R.id.comment_count)
        shareLayout = findViewById(R.id.share_layout)
        val shareIcon = findViewById<ImageView>(R.id.share_icon)
        bannerLayout = findViewById(R.id.banner_layout)
        bannerPic = findViewById(R.id.banner_pic)
        bannerTitle = findViewById(R.id.banner_title)
        transitionBg = findViewById(R.id.transition_bg)
        bottomLayer = findViewById(R.id.view_bottom_layer)
        mIvPlayOrPause = findViewById(R.id.play_pause)
        progressView = findViewById(R.id.feed_progress)

        userHead?.setOnClickListener(this)
        nickName?.setOnClickListener(this)
        addFollowAnim?.setOnClickListener(this)
        contentView?.setOnClickListener(this)
        praiseLayout?.setOnClickListener(this)
        commentLayout?.setOnClickListener(this)
        shareLayout?.setOnClickListener(this)
        bannerLayout?.setOnClickListener(this)
        mIvPlayOrPause?.setOnClickListener(this)
        addFollowAnim?.addAnimatorListener(lottieListener)
        praiseRightPag?.addAnimatorListener(pagRightListener)
        praiseCenterPag?.addAnimatorListener(pagCenterListener)
    }

    /**
     * True only for VISIBLE. GONE and INVISIBLE both count as the overlay being hidden, and
     * callers use this to decide whether the play button shows.
     */
    fun isTopicLayoutShown(): Boolean {
        return topicLayout?.visibility == View.VISIBLE
    }

    fun isTopicLayoutVisible(): Boolean {
        return topicLayout?.visibility == View.VISIBLE
    }

    /**
     * A null topic counts as not praised. For example, goodIconType 3 with a praised topic gives
     * feed_666_praise.
     */
    internal fun getPraisePicRight(): Int {
        val praised = topic?.isPraised() ?: false
        return when (topic?.goodIconType) {
            2 -> if (praised) R.drawable.feed_smiley_praise else R.drawable.feed_smiley_normal
            3 -> if (praised) R.drawable.feed_666_praise else R.drawable.feed_666_normal
            4 -> if (praised) R.drawable.feed_fire_praise else R.drawable.feed_fire_normal
            else -> if (praised) R.drawable.feed_heart_praise else R.drawable.feed_heart_normal
        }
    }

    /**
     * Posted to the UI queue. It restarts the loading PAG from progress 0 with repeat count 0 and
     * hides the seek bar and progress bar. showProgressBar reverses this.
     */
    fun resetLoadingState() {
        post {
            progressView?.loadingPag?.visibility = View.VISIBLE
            progressView?.loadingPag?.setRepeatCount(0)
            progressView?.loadingPag?.progress = 0.0
            progressView?.loadingPag?.play()
            progressView?.seekBar?.visibility = View.GONE
            progressView?.progressBar?.visibility = View.GONE
            progressView?.loadingPag?.visibility = View.VISIBLE
        }
    }

    /**
     * Rebinds only after an earlier setData has stored a topic, a counterDb and a presenter. This
     * reruns the whole bind, including showVideoControls.
     */
    fun refreshData() {
        if (topic != null && counterDb != null && relationshipPresenter != null) {
            setData(report, topic, counterDb, relationshipPresenter, listener)
        }
    }

    fun pausePlayback() {
        // Passes false to the player, whereas the play/pause button and the negative dialog button
        // pass true.
        videoHolder?.player?.pausePlayback(false)
        mIvPlayOrPause?.visibility = View.VISIBLE
        mIvPlayOrPause?.setImageResource(R.drawable.play)
    }

    /**
     * Hands the progress view's parts to the player. The touch listener returns false, so the
     * player still handles the touch. ACTION_DOWN cancels the overlay restore and ACTION_UP
     * schedules it again, so the overlay does not come back during a drag.
     */
    fun setPlayer(videoHolder: FeedRecommendAdapter.VideoHolder) {
        this.videoHolder = videoHolder
        videoHolder.player?.apply {
            setProgressView(this@FeedRecommendMsgView.progressView,
                        this@FeedRecommendMsgView.progressView?.seekBar,
                    this@FeedRecommendMsgView.progressView?.progressBar,
                    this@FeedRecommendMsgView.progressView?.duration,
                    this@FeedRecommendMsgView.progressView?.current,
                    object : View.OnTouchListener {

                        override fun onTouch(view: View?, event: MotionEvent): Boolean {
                            when (event.action) {
                                MotionEvent.ACTION_DOWN ->
                                    cancelShowMessage()
                                MotionEvent.ACTION_UP ->
                                    scheduleShowMessage()
                            }
                            return false
                        }
                    })
        }
    }

    fun showProgressBar() {
        post {
            progressView?.progressBar?.visibility = View.VISIBLE
            progressView?.loadingPag?.visibility = View.GONE
            progressView?.loadingPag?.stop()
        }
    }

    /**
     * Hides the overlay, shows the play button and the player's own controls, and then starts the
     * 2000 ms timer that restores the overlay.
     */
    fun hideViews() {
        topicLayout?.visibility = View.GONE
        buttonLayout?.visibility = View.GONE
        mIvPlayOrPause?.visibility = View.VISIBLE
        videoHolder?.player?.showPlayControls()
        scheduleShowMessage()
    }

    /**
     * Only feed videos schedule a restore. Cancelling first keeps at most one pending message, so
     * each call pushes the restore to 2000 ms after the latest call.
     */
    fun scheduleShowMessage() {
        if (topic?.isFeedVideo() == true) {
            cancelShowMessage()
            showMsgHandler.sendEmptyMessageDelayed(0, 2000)
        }
    }

    /**
     * Flips the praise state and moves goodCount by one in the same direction. For example, an
     * unpraised topic with 10 becomes praised with 11. The new count and state are written to
     * counterDb. Praising plays the right-hand animation, whose end frame PagRightListener sets.
     * Unpraising just resets the first frame to the normal icon.
     */
    fun togglePraise() {
        topic?.setPraise(!(topic?.isPraised() ?: false), null)
        if (topic?.isPraised()!!) {
            topic?.goodCount = topic?.goodCount?.inc()?:0
        } else {
            topic?.goodCount = topic?.goodCount?.dec()?:0
        }
        counterDb?.updateCounter("1", topic?.topicId, topic?.goodCount?:0, topic?.commentCount?:0, topic?.isPraised() ?: false, CounterBean.Type.TOPIC)
        praiseCount?.text = StringUtil.formatCountShort(topic?.goodCount?:0)
        if (topic?.isPraised()!!) {
            this.playRightPraiseAnimation()
        } else {
            praiseRightPag?.setFirstFrameImageResource(getPraisePicRight())
        }
    }

    /**
     * Tapping the avatar reports onUserHeadClick, while tapping the nickname reports
     * onAvatarClick. The follow and praise branches check the network first, then the login.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.user_head -> {
                UIHelper.openUserCardDefault(context as Activity, false, topic?.hostQq)
                listener?.onUserHeadClick(topic)
            }
            R.id.nick_name -> {
                UIHelper.openUserCardDefault(context as Activity, false, topic?.hostQq)
                listener?.onAvatarClick(topic)
            }
            R.id.add_follow -> {
                if (!NetWorkManager.getInstance().isNetworkAvailable()) {
                    ToastHelper.showCurrentAlertRes(R.string.no_network_please_check)
                } else {
                    if (!LoginManager.isLoggedIn()) {
                        UIHelper.openLogin(context)
                    } else {
                        relationshipPresenter?.followUser(topic?.hostQq, v?.hashCode() ?: 0, 1)
                        listener?.onFollowClick(topic)
                    }
                }
            }
            R.id.content -> {
                UIHelper.openTopicDetailDefault(context as Activity, topic?.topicId, null, false)
                listener?.onTopicClick(topic)
                val feedReportManager = FeedReportManager.Companion
                // The elvis return exits onClick when topic is null, after onTopicClick has
                // already fired.
                feedReportManager.addReport(feedReportManager.buildReport(feedReportManager.getTypeUpdate(), feedReportManager.getSubTypeOne(), topic
                        ?: return, 0L, "0", 0L, 0L, System.currentTimeMillis() / 1000, 2))
            }
            R.id.praise_layout -> {
                if (!NetWorkManager.getInstance().isNetworkAvailable()) {
                    ToastHelper.showCurrentAlertRes(R.string.no_network_please_check)
                } else {
                    if (!LoginManager.isLoggedIn()) {
                        UIHelper.openLogin(context)
                    } else {
                        togglePraise()
                        listener?.onPraiseClick(topic)
                    }
                }
            }
            R.id.comment_layout -> {
                listener?.onCommentClick(topic)
                val feedReportManager = FeedReportManager.Companion
                feedReportManager.addReport(feedReportManager.buildReport(feedReportManager.getTypeThree(), feedReportManager.getSubTypeOne(), topic
                        ?: return, 0L, "0", 0L, 0L, System.currentTimeMillis() / 1000, 3))

            }
            R.id.share_layout -> {
                // The share dialog calls shareListener, which forwards the choices to this view's
                // listener.
                val dialog = DialogHelper.showShareTopicDialog(context as Activity, report, topic, shareListener)
                dialog?.setShareItemFour(View.VISIBLE)
                dialog?.setShareItemThree(View.VISIBLE)
                // Share item one is shown only when the current user is the topic's author.
                if (topic?.hostQq == LoginManager.getEncodedUin()) {
                    dialog?.setShareItemOne(View.VISIBLE)
                } else {
                    dialog?.setShareItemOne(View.GONE)
                }
                dialog?.showSecondLayout()
                listener?.onShareTopic(topic)
            }
            R.id.banner_layout -> {
                // Does nothing unless setData bound a topic with an ad action.
                subViewAction?.let {
                    DynamicViewBase.toViewJumpAction(it.action).startToJump(context as Activity, it, report?.getFromId(""))
                    listener?.onSubViewAction(topic, subViewAction)
                }
            }
            R.id.play_pause -> {
                // A prepared player passes through the network gate and is restarted. A playing
                // player is paused. In either case the overlay restore is rescheduled.
                if (videoHolder?.player?.isReady == true) {
                    if (checkNetworkBeforePlay()) {
                        return
                    }
                    videoHolder?.player?.restartPlayback()
                    mIvPlayOrPause?.setImageResource(R.drawable.pause)
                    if (isTopicLayoutShown()) {
                        mIvPlayOrPause?.visibility = View.GONE
                    }
                } else if (videoHolder?.player?.isPlaying == true) {
                    videoHolder?.player?.pausePlayback(true)
                    mIvPlayOrPause?.setImageResource(R.drawable.play)
                }
                scheduleShowMessage()
            }
        }
    }

    /**
     * Shows the play icon at once. The dialog itself comes from the listener's showLoginConfirm,
     * so with no listener, or the default empty method, no dialog appears.
     */
    fun showNetworkDialog() {
        mIvPlayOrPause?.visibility = View.VISIBLE
        mIvPlayOrPause?.setImageResource(R.drawable.play)
        listener?.showLoginConfirm(object : CommonDialog.OnPositiveBtnClickListener {
            override fun onClick() {
                // The positive button stores true and retries playVideo. The negative button
                // stores false and pauses the player.
                AppConfig.setSwitchEnabled(true)
                this@FeedRecommendMsgView.playVideo()
                mIvPlayOrPause?.visibility = View.GONE
            }
        }, object : CommonDialog.OnNegativeBtnClickListener {
            override fun onClick() {
                AppConfig.setSwitchEnabled(false)
                videoHolder?.player?.pausePlayback(true)
            }
        })
    }

    /**
     * Every method has an empty default body, so an implementer overrides only the events it
     * needs.
     */
    interface OnFeedRecommendMsgViewListener {
        fun onAvatarClick(topic: Topic?) {}

        fun onUserHeadClick(topic: Topic?) {}

        fun onFollowClick(topic: Topic?) {}

        fun onPraiseClick(topic: Topic?) {}

        fun onCommentClick(topic: Topic?) {}

        fun onShareTopic(topic: Topic?) {}

        fun onShareWechat(topic: Topic?) {}

        fun onShareWeibo(topic: Topic?) {}

        fun onShareCopyLink(topic: Topic?) {}

        fun onShareQzone(topic: Topic?) {}

        fun onShareQq(topic: Topic?) {}

        fun onShareWeixinMoments(topic: Topic?) {}

        fun onShareReport(topic: Topic?) {}

        fun onUnlike(topic: Topic?) {}

        fun onShareDelete(topic: Topic?) {}

        fun onTopicClick(topic: Topic?) {}

        fun onContentBookClick(topic: Topic?) {}

        fun onSubViewAction(topic: Topic?, subViewAction: DySubViewActionBase?) {}

        fun onVideoEnd() {}

        fun onDoubleTapPraise(topic: Topic?) {}

        fun showLoginConfirm(positiveBtnListener: CommonDialog.OnPositiveBtnClickListener,
                             negativeBtnListener: CommonDialog.OnNegativeBtnClickListener) {}
    }
}
