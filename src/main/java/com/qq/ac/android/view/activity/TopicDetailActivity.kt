/*
 * Runs the detail screen for one topic. It reads the topic id from the launching intent and asks
 * TopicDetailPresenter for the topic. When showTopicDetail arrives, it binds the header card, vote
 * panel, author title bar and optional video, then pages comments in through requestComments and
 * showCommentList. Comments and replies go through TopicSendView, where isTopicComment and the
 * replyTo fields decide whether submitComment or submitReply runs. Praise and follow changes
 * travel as EventBus events and are written to the local counter store, and video playback is
 * keyed in AutoPlayManager by getPlayerKey and restored across pause, resume and detach.
 */
package com.qq.ac.android.view.activity

import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AbsListView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.OnKeyboardListener
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.R
import com.qq.ac.android.adapter.TopicDetailCommentAdapter
import com.qq.ac.android.bean.Animation
import com.qq.ac.android.bean.AnimationHistory
import com.qq.ac.android.bean.CommentInfo
import com.qq.ac.android.bean.CounterBean
import com.qq.ac.android.bean.Topic
import com.qq.ac.android.bean.enumstate.LoginBroadcastState
import com.qq.ac.android.bean.httpresponse.BaseResponse
import com.qq.ac.android.bean.httpresponse.CommentInfoListResponse
import com.qq.ac.android.bean.httpresponse.SendCommentResponse
import com.qq.ac.android.bean.httpresponse.SendReplyResponse
import com.qq.ac.android.bean.httpresponse.TopicResponse
import com.qq.ac.android.community.CardUserInfoView
import com.qq.ac.android.community.CommentIndentationCardView
import com.qq.ac.android.community.CommonTopicView
import com.qq.ac.android.community.PraiseWidget
import com.qq.ac.android.community.emotion.EmotionEditor
import com.qq.ac.android.eventbus.event.CommentRefreshEvent
import com.qq.ac.android.eventbus.event.FollowRefreshEvent
import com.qq.ac.android.eventbus.event.PraiseRefreshEvent
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.db.facade.BehaviorFacade
import com.qq.ac.android.library.db.facade.TagHistoryFacade
import com.qq.ac.android.library.db.facade.TopicBoxFacade
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.PublishPermissionManager
import com.qq.ac.android.library.manager.ThemeManager
import com.qq.ac.android.library.manager.autoplay.AutoPlayManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.library.manager.usertask.UserTaskHelper
import com.qq.ac.android.library.util.keyboard.FixKeyboardListener
import com.qq.ac.android.model.AnimationModel
import com.qq.ac.android.model.counter.CounterDBImpl
import com.qq.ac.android.model.counter.ICounterData
import com.qq.ac.android.presenter.RelationshipPresenter
import com.qq.ac.android.presenter.TopicAddPraisePresenter
import com.qq.ac.android.presenter.TopicDetailPresenter
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.topic.widget.TopicSendUtils
import com.qq.ac.android.topic.widget.TopicSendView
import com.qq.ac.android.utils.KeyboardUtils
import com.qq.ac.android.utils.MediaUtil
import com.qq.ac.android.utils.PublicUtil
import com.qq.ac.android.utils.RelationshipUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.ShareUtil
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.utils.UgcUtil
import com.qq.ac.android.utils.Utils
import com.qq.ac.android.view.CustomListView
import com.qq.ac.android.view.FeedRecommendShareView
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.VoteView
import com.qq.ac.android.view.interfacev.IComicTopic
import com.qq.ac.android.view.interfacev.IRelationship
import com.qq.ac.android.view.interfacev.ITopicDetail
import com.qq.ac.android.view.interfacev.ITopicPraise
import com.qq.ac.android.view.themeview.ThemeButton2
import com.qq.ac.lib.player.controller.manager.FeedPlayerManager
import com.tencent.liteav.play.superplayer.playerview.PlayerVoiceTipHelper

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class TopicDetailActivity : BaseActionBarActivity(), ITopicDetail, IRelationship, View.OnClickListener, ShareUtil.OnSharedCallBackListener, IComicTopic, ITopicPraise, PageStateView.PageStateClickListener {
    private var reportLayout: RelativeLayout? = null
    private var managerLayout: RelativeLayout? = null
    private var deleteLayout: RelativeLayout? = null
    private var cancelLayout: RelativeLayout? = null
    private var copyLayout: RelativeLayout? = null
    private var titleUserInfoContainer: ViewGroup? = null
    private var titleUserInfoView: CardUserInfoView? = null
    private var titleFollowButton: LottieAnimationView? = null
    /**
     * The property's generated getter would otherwise be getTopicId(), which clashes on the JVM
     * with the getTopicId() override further down, so the getter is given another JVM name.
     */
    @get:JvmName("getTopicId2")
    var topicId: String? = null
        private set
    var commentIdFromIntent: String? = null
        private set
    open var targetType: Int? = null
    open var targetId: String? = null
    var comicId: String? = null
        private set
    var tagId: String? = null
        private set
    /**
     * Comes from the intent. Together with scrolledToComment, it makes scrollToComment() jump to
     * the comments only once, the first time a comment page replaces the list.
     */
    private var scrollToComment: Boolean = false
    /**
     * Guards registerNetworkListener so that repeated playback starts add mNetWorkChangeListener
     * to NetWorkManager only once.
     */
    private var receiverRegistered: Boolean = false
    var presenter: TopicDetailPresenter? = null
        private set
    private var relationshipPresenter: RelationshipPresenter? = null
    private var counterData: ICounterData? = null
    var topic: Topic? = null
        private set
    private var currentAnimation: Animation? = null
    private var shareUrl: String? = null
    private var managerUrl: String? = null
    /**
     * Holds the comment picked in the bottom action panel. The delete, report and manager actions
     * all read it, and an empty value makes the delete action target the topic instead of a
     * comment.
     */
    private var selectedCommentId: String? = null
    /**
     * Shared by single-choice voting, multi-choice voting and onVoteSuccess. When the server
     * accepts the vote, onVoteSuccess adds one to the count of each option id still in this list.
     */
    private var selectedVoteOptions: ArrayList<String>? = null
    private var lastClickTime: Long = 0
    open var actionBarMoreBtn: LinearLayout? = null
    open var originTopicText: TextView? = null
    open var listView: CustomListView? = null
    open var allCommentOutText: TextView? = null
    /**
     * One-based page number sent with comment requests. showCommentList advances it only after a
     * non-empty page, and pull-to-refresh and reloadComments reset it to 1.
     */
    private var pageIndex: Int = 1
    private val pageSize: Int = 15
    private var voteContainer: LinearLayout? = null
    private var voteButton: ThemeButton2? = null
    open var hasMore: Boolean = true
    /**
     * Chooses the send path: true posts a new comment on the topic, false posts a reply under
     * replyToCommentId. Only showReplyInput sets it.
     */
    private var isTopicComment: Boolean = true
    private var voteTimeText: TextView? = null
    private var overIcon: View? = null
    private var replyToUin: String? = null
    private var divider: View? = null
    private var replyToNickName: String? = null
    private var rootView: View? = null
    private var replyToCommentId: String? = null
    private var actionBarBackBtn: LinearLayout? = null
    /**
     * Feeds isInputActive together with isReplyPending. The keyboard listener sets it, and
     * resetCommentState clears it along with isReplyPending.
     */
    private var keyboardVisible: Boolean = false
    private var isReplyPending: Boolean = false
    private var actionBarTitle: TextView? = null
    private var doubleClickView: View? = null
    /**
     * Cached on the first scroll callback, once the header has been measured. Zero means it is not
     * measured yet, so the next callback reads it again.
     */
    private var headerViewHeight: Int = 0
    private var pendingAnimation: Animation? = null
    private var commentTitleHeight: Int = 0
    /**
     * Last scroll offset, positive as the list moves down. The scroll-Y listener compares it with
     * the new offset to tell scrolling down from scrolling up.
     */
    private var scrollY: Int = 0
    /**
     * True while AutoPlayManager has no video frame for this page. The draw listener added in
     * initFeedPlayer keeps calling prepareVideo until a frame is found.
     */
    private var playerDetached: Boolean = false
    private var pageStateView: PageStateView? = null
    private val maxCommentLength: Int = 300
    private var allCommentText: TextView? = null
    open var isLoadingMore: Boolean = false
    /**
     * Distance in pixels, converted from 32 dp, over which the plain title fades out and the
     * author info fades in as the header scrolls away.
     */
    private val titleShowOffset = ScreenUtils.dpToPx(32f)
    open var commentAdapter: TopicDetailCommentAdapter? = null
    private var headerView: View? = null
    private val topicConfig = CommonTopicView.Config()
    private var topicView: CommonTopicView? = null
    private var sendView: TopicSendView? = null
    private var editor: EditText? = null
    private var emotionEditor: EmotionEditor? = null
    private var moreBtnContainer: LinearLayout? = null
    private var shareLayout: RelativeLayout? = null
    private var playerManager: FeedPlayerManager? = null
    /**
     * Whichever topic actually carries the video, either this topic or the source topic it
     * forwards. prepareVideo chooses it, and showCommentTitleHeight reads its width and height.
     */
    private var playableTopic: Topic? = null
    private var scrolledToComment: Boolean = false

    /**
     * Created lazily and wrapped in FixKeyboardListener by initListeners. On the first keyboard
     * popup it builds the EmotionEditor with the reported keyboard height, so the emotion panel
     * matches the keyboard area; later popups reuse that editor. When the keyboard hides, any open
     * emotion panel is closed and the send view returns to its preview.
     */
    val keyboardListener: OnKeyboardListener by lazy {
        OnKeyboardListener { isPopup, keyboardHeight ->
            if (isPopup) {
                if (emotionEditor == null) {
                    emotionEditor = EmotionEditor(this, editor, keyboardHeight)
                    // The dismiss listener makes both emotion tabs clickable again.
                    emotionEditor?.setOnDismissListener {
                        emotionEditor?.qqTab?.isClickable = true
                        emotionEditor?.penguinGirlTab?.isClickable = true
                    }
                }
                sendView?.showEditLayout()
            } else {
                if (emotionEditor != null && emotionEditor!!.isShowing) {
                    emotionEditor?.dismiss()
                }
                sendView?.showPreview()
            }
            keyboardVisible = isPopup
        }
    }

    private val mNetWorkChangeListener = object : NetWorkManager.OnNetWorkChangeListener {
        override fun netWorkChange(netType: Int) {
        }
    }

    private var shareListener = object : FeedRecommendShareView.FeedRecommendShareListener {
        override fun onManage(item: Topic) {
            UIHelper.openWebPage(activity, shareUrl, "权限管理")
        }

        // Deleting from the share dialog always deletes the topic shown in the dialog, scoped by
        // the tagId from the intent.
        override fun onDelete(item: Topic) {
            presenter?.deleteTopic(item?.topicId, tagId)
        }

        override fun onShareQq(info: Topic) {
        }

        override fun onShareQzone(info: Topic) {
        }

        override fun onShareWechat(info: Topic) {
        }

        override fun onShareMoments(info: Topic) {
        }

        override fun onShareWeibo(info: Topic) {
        }

        override fun onUnlike(info: Topic) {
        }

        override fun onDismiss() {
        }

        override fun onReport(info: Topic) {
        }

        override fun onCancel(info: Topic) {
        }
    }

    private val praiseListener = object : ITopicPraise {
        // Praise callback for the header card. Only the praise operation type is credited to the
        // user task, so a cancelled praise earns nothing.
        override fun onPraiseSuccess(targetId: String?, operationType: Int?) {
            val type = TopicAddPraisePresenter.getPraiseType()
            if (operationType != null && operationType == type) {
                UserTaskHelper.onAddGood(this@TopicDetailActivity)
            }
        }

        override fun onPraiseCancelled(targetId: String?, operationType: Int?) {
        }
    }

    private val refreshListener: CustomListView.OnRefreshListener = object : CustomListView.OnRefreshListener {
        // Pull-to-refresh re-requests the whole topic. Comments come back through showTopicDetail,
        // which calls reloadComments, so only the page counter and the input state are reset here.
        override fun onRefresh() {
            presenter?.getTopicDetail(topicId, this@TopicDetailActivity.hashCode(), comicId)
            pageIndex = 1
            resetCommentState()
        }
    }

    private val loadMoreListener: CustomListView.OnLoadMoreListener = object : CustomListView.OnLoadMoreListener {
        override fun onLoadMore() {
            // Once the server reports no further pages, the footer shows its end state instead of
            // sending a request.
            if (hasMore) {
                loadMoreComments()
            } else {
                listView?.showNoMore()
            }
        }
    }

    private var onScrollListener: AbsListView.OnScrollListener = object : AbsListView.OnScrollListener {
        override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
            // Prefetches when the user starts dragging and the last visible row is within 15 of
            // the adapter's end. For example, with 40 items the threshold is 25, so a last visible
            // row of 26 triggers loadMoreComments. isLoadingMore blocks a second request until
            // showCommentList or the error handler clears it.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && hasMore && !isLoadingMore) {
                val lastVisibleItem = listView?.lastVisiblePosition ?: 0
                val threshold = (commentAdapter?.count ?: 0) - 15
                if (lastVisibleItem > threshold) {
                    loadMoreComments()
                }
            }
        }

        override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        }
    }

    private val loginStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only a successful login reloads the page, so the topic, the management URL and the
            // comment check run again as the logged-in user. Other login states are ignored.
            if (intent.action == "com.qq.ac.intent.action.ACTION_USER_LOGIN") {
                val state = intent.getSerializableExtra("state") as LoginBroadcastState
                when (state) {
                    LoginBroadcastState.LOGIN_SUCCESS -> {
                        loadData()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    fun unregisterNetworkListener() {
        NetWorkManager.getInstance().removeListener(mNetWorkChangeListener)
    }

    override fun getTopicTitle(): String? {
        return tagId
    }

    /**
     * Each call adds a new window-attach observer to the video container. When the container
     * leaves the window, the network listener is removed from NetWorkManager.
     */
    fun addWindowAttachListener(container: FrameLayout?) {
        val vto = container?.viewTreeObserver
        if (vto != null) {
            val lis = object : ViewTreeObserver.OnWindowAttachListener {
                override fun onWindowAttached() {
                }

                override fun onWindowDetached() {
                    unregisterNetworkListener()
                }
            }
            vto.addOnWindowAttachListener(lis)
        }
    }

    /**
     * Stores the URL only when it is non-empty. The more-button dialog shows its second share item
     * only when shareUrl is set.
     */
    override fun showTopicTitle(shareUrl: String) {
        if (!StringUtil.isEmpty(shareUrl)) {
            this.shareUrl = shareUrl
        }
    }

    /**
     * Called from showCommentList after a page replaces the list. Focus is requested first, then
     * list position 2 is selected, pushed down by the measured height of the comment title in the
     * header. The flag stops any later page from jumping again.
     */
    fun scrollToComment() {
        if (scrollToComment && !scrolledToComment) {
            listView?.requestFocus()
            listView?.setSelectionFromTop(2, allCommentOutText?.measuredHeight ?: 0)
            scrolledToComment = true
        }
    }

    /**
     * Success path after deleting a comment. It lowers the local count, writes it to the counter
     * store, updates both count labels and the header card, and removes the row. When the count
     * reaches zero or below, the empty placeholder replaces the list.
     */
    override fun showTopicReplyResult(result: String?, commentId: String?) {
        ToastHelper.showAlertRes(this, R.string.comment_del_success)
        decrementCommentCount()
        refreshCounter()
        updateCommentCount()
        commentAdapter?.removeCommentById(commentId)
        topicView?.refreshCommentCount()
        if ((topic?.commentCount ?: 0) <= 0) {
            showEmptyComments(null)
        }
    }

    open fun showAllCommentText() {
        allCommentOutText?.visibility = View.VISIBLE
    }

    /**
     * Comment-list failures use the same handling as showTopicLoading below.
     */
    override fun showCommentListError() = showTopicLoading()

    /**
     * On the first page the list is replaced by an error placeholder, and tapping its state view
     * calls reloadComments once the topic is loaded. On later pages the rows already shown stay,
     * and the footer offers a retry that calls loadMoreComments.
     */
    override fun showTopicLoading() {
        listView?.finishRefresh()
        isLoadingMore = false
        if (pageIndex == 1) {
            listView?.setCanLoadMore(false)
            listView?.resetFooterState()
            commentAdapter?.clearItems()
            commentAdapter?.addItem("error")
            if (commentAdapter?.stateView != null) {
                commentAdapter!!.stateView.setOnClickListener {
                    if (topic != null) {
                        reloadComments()
                    }
                }
            }
        } else {
            listView?.showLoadRetry(View.OnClickListener {
                if (topic != null) {
                    loadMoreComments()
                }
            })
        }
    }

    /**
     * Praising a comment records the tag, sends the request and posts a type-2 PraiseRefreshEvent.
     * refreshPraiseRefreshEvent turns that event into a refresh of the matching visible row.
     */
    fun addPraiseComment(commentId: String?, goodCount: Int) {
        recordTagHistory()
        presenter?.addCommentGood(topicId, commentId)
        EventBus.getDefault().post(PraiseRefreshEvent(commentId, goodCount, 2))
    }

    fun registerNetworkListener() {
        if (!receiverRegistered) {
            NetWorkManager.getInstance().addListener(mNetWorkChangeListener)
        }
        receiverRegistered = true
    }

    /**
     * Adds the tag to the history only when the intent supplied a tagId. It is called after
     * praises, comments and replies.
     */
    fun recordTagHistory() {
        if (!TextUtils.isEmpty(tagId)) {
            TagHistoryFacade.INSTANCE.addTag(tagId, true)
        }
    }

    /**
     * Writes the same text to the sticky title and to the header title so the two never disagree.
     * The topic must already be loaded, because the count is read through !!. A count of exactly
     * 99999 is still shown as a plain number.
     */
    fun updateCommentCount() {
        // counts above 99999 are shown capped
        if (topic!!.commentCount > 99999) {
            allCommentText?.text = "99999+ 评论"
            allCommentOutText?.text = "99999+ 评论"
        } else {
            allCommentText?.text = "${topic?.commentCount} 评论"
            allCommentOutText?.text = "${topic?.commentCount} 评论"
        }
    }

    override fun onCommentNotExist() {
        ToastHelper.showAlertRes(this, R.string.comment_not_alive_or_delete)
    }

    /**
     * In the night theme the keyboard is hidden before finishing; otherwise the page just
     * finishes.
     */
    fun exitPage() {
        if (ThemeManager.isNightTheme()) {
            hideInputKeyBoard(editor)
            finish()
        } else {
            finish()
        }
    }

    /**
     * Must run after initView, because every handler here is attached to views that initView looks
     * up. It then registers the share, login and EventBus listeners, the scroll-Y listener and the
     * keyboard listener.
     */
    fun initListeners() {
        actionBarBackBtn?.setOnClickListener(this)
        actionBarMoreBtn?.setOnClickListener(this)
        doubleClickView?.setOnClickListener(this)
        originTopicText?.setOnClickListener(this)
        shareLayout?.setOnClickListener(this)
        reportLayout?.setOnClickListener(this)
        managerLayout?.setOnClickListener(this)
        deleteLayout?.setOnClickListener(this)
        cancelLayout?.setOnClickListener(this)
        // The emotion button toggles the panel: an open panel is dismissed, otherwise the panel is
        // shown at the bottom of the root view if the activity is still alive. The panel exists
        // only after the keyboard has popped up once, so before that the show call does nothing.
        // The icon is updated on both paths.
        sendView?.setOnEmotionClickListener(View.OnClickListener {
            if (emotionEditor != null && emotionEditor!!.isShowing) {
                emotionEditor?.dismiss()
                updateEmotionIcon()
                return@OnClickListener
            }
            if (DialogHelper.isActivityAlive(this)) {
                emotionEditor?.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
            }
            updateEmotionIcon()
        })
        // The checks run in this order: comment editing enabled, logged in, text not empty, not
        // only whitespace, length between 1 and maxCommentLength. For example, 301 characters
        // gives the length toast and three spaces give the spaces toast. Only text that passes all
        // checks reaches submitComment or submitReply.
        sendView?.setOnSendClickListener(View.OnClickListener {
            if (!UgcUtil.INSTANCE.checkEditEnabledOrToast(UgcUtil.UgcType.UGC_COMMENT)) {
                return@OnClickListener
            }
            if (LoginManager.isLoggedIn()) {
                val text = sendView?.text
                if (text != null && text.length != 0) {
                    if (text.trim().isEmpty()) {
                        ToastHelper.showAlertRes(activity, R.string.comment_only_key_space)
                    } else if (text.length >= 1 && text.length <= maxCommentLength) {
                        if (isTopicComment) {
                            submitComment()
                        } else {
                            submitReply()
                        }
                    } else {
                        ToastHelper.showAlertRes(activity, R.string.comment_length_is_wrong)
                    }
                } else {
                    ToastHelper.showAlertRes(activity, R.string.comment_publish_hint)
                }
            } else {
                UIHelper.openLogin(activity)
            }
        })
        sendView?.setOnPraiseBtnClickListener(object : PraiseWidget.OnPraiseBtnClickListener {
            // The good count is changed by one locally before the request, so the UI and the
            // counter store show the new value at once. The type-1 PraiseRefreshEvent then lets
            // other views of this topic update their own praise state.
            override fun onPraiseChanged(isPraise: Boolean, count: Int) {
                if (LoginManager.isLoggedIn()) {
                    if (isPraise) {
                        topic?.goodCount = (topic?.goodCount ?: 0) + 1
                        recordTagHistory()
                    } else {
                        topic?.goodCount = (topic?.goodCount ?: 0) - 1
                    }
                    topic?.setPraise(isPraise, tagId)
                    refreshCounter()
                    TopicAddPraisePresenter.addPraise(topic?.topicId ?: "", topic?.targetType ?: 0, this@TopicDetailActivity, isPraise)
                    EventBus.getDefault().post(PraiseRefreshEvent(topic?.topicId, count, 1))
                    val reportBean = ReportBean()
                    reportBean.setReporter(this@TopicDetailActivity)
                    reportBean.setScene("topic")
                    reportBean.setItemId("like")
                    reportBean.setContextId(topicId)
                    BeaconReportUtil.reportOnClick(reportBean)
                } else {
                    UIHelper.openLogin(activity)
                }
            }
        })
        pageStateView?.setPageStateClickListener(this)
        registerListeners()
        initScrollListener()
        ImmersionBar.with(this).setOnKeyboardListener(FixKeyboardListener(this, keyboardListener))
    }

    /**
     * Records which comment the panel is acting on, then shows the delete button only when that
     * comment's author uin equals the logged-in user's encoded uin.
     */
    fun updateDeleteButton(uin: String?, commentId: String?) {
        deleteLayout?.visibility = View.GONE
        selectedCommentId = commentId
        if (LoginManager.isLoggedIn() && uin != null && uin == LoginManager.getEncodedUin()) {
            deleteLayout?.visibility = View.VISIBLE
        }
    }

    fun updateEmotionIcon() {
        if (emotionEditor != null && emotionEditor?.isShowing == true) {
            sendView?.setEmotionDrawable(R.drawable.publish_edit_keyboard)
        } else {
            sendView?.setEmotionDrawable(R.drawable.choose_emotion)
        }
    }

    open fun initScrollListener() {
        // y is negated so that the offset grows as the list scrolls down. The sticky comment title
        // and the title-bar fade are both derived from this offset and from the first visible
        // item, where item 1 is the header.
        listView?.setOnScrollYListener(object : CustomListView.OnScrollYListener {
            override fun onScrollY(firstVisibleItem: Int, y: Int) {
                var enabled = false
                if (commentTitleHeight == 0) {
                    commentTitleHeight = allCommentOutText?.measuredHeight ?: 0
                }
                if (headerViewHeight == 0) {
                    headerViewHeight = headerView!!.measuredHeight
                }
                val offset = -y
                if (offset >= scrollY) {
                    // Scrolling down shows the sticky comment label once the header is past, or
                    // once only the comment title part of the header is left on screen.
                    if (allCommentText?.visibility == View.GONE && (firstVisibleItem > 1 || offset > headerViewHeight - commentTitleHeight)) {
                        allCommentText?.visibility = View.VISIBLE
                    }
                } else {
                    // Scrolling up hides the label again when the header is back at the top and
                    // the offset is within the header's height.
                    if (allCommentText?.visibility == View.VISIBLE && firstVisibleItem <= 1 && offset < headerViewHeight) {
                        allCommentText?.visibility = View.GONE
                    }
                }
                scrollY = offset
                // the title fades out while the author info in the title bar fades in
                if (firstVisibleItem == 1) {
                    titleUserInfoContainer?.visibility = View.VISIBLE
                    actionBarTitle?.visibility = View.VISIBLE
                    // With a titleShowOffset of 96 px, an offset of 48 gives the title an alpha of
                    // 0.5, while an offset of 144 hides the title and gives the author info an
                    // alpha of 0.5.
                    if (offset > titleShowOffset) {
                        actionBarTitle?.alpha = 0f
                        titleUserInfoContainer?.alpha = ((offset - titleShowOffset).toFloat() / titleShowOffset).coerceIn(0f, 1f)
                    } else {
                        titleUserInfoContainer?.alpha = 0f
                        actionBarTitle?.alpha = ((titleShowOffset - offset).toFloat() / titleShowOffset).coerceIn(0f, 1f)
                    }
                } else if (firstVisibleItem < 1) {
                    titleUserInfoContainer?.visibility = View.GONE
                    actionBarTitle?.visibility = View.VISIBLE
                    actionBarTitle?.alpha = 1f
                } else {
                    titleUserInfoContainer?.visibility = View.VISIBLE
                    actionBarTitle?.visibility = View.GONE
                    titleUserInfoContainer?.alpha = 1f
                }
                // The author info and follow button in the title bar accept taps only when fully
                // opaque, so a half-faded bar cannot open a profile or follow.
                if (titleUserInfoContainer != null && titleUserInfoContainer?.alpha == 1f) {
                    enabled = true
                }
                titleUserInfoView?.isEnabled = enabled
                titleFollowButton?.isEnabled = enabled
            }
        })
    }

    /**
     * Needs the topic to be loaded. The activity's hash code is passed as the request tag.
     */
    fun checkFollowState() {
        presenter?.checkFans(topic!!.hostQq, hashCode())
    }

    open fun showSendView() {
        actionBarMoreBtn?.visibility = View.VISIBLE
        originTopicText?.visibility = View.GONE
    }

    override fun onRetry() {
        presenter?.getTopicDetail(topicId, hashCode(), comicId)
    }

    override fun showLoading() {
        listView?.visibility = View.GONE
        pageStateView?.showLoading(false)
    }

    override fun hideLoading() {
        pageStateView?.hideAll()
    }

    /**
     * Runs the same comment permission checks as the send button, then stores the reply target. A
     * topic comment uses the focus hint, while a reply names the target in the hint and remembers
     * the comment id. The action panel and emotion panel are closed before the keyboard opens.
     */
    fun showReplyInput(userId: String?, nickName: String?, replyId: String?, isTopicComment: Boolean) {
        if (!UgcUtil.INSTANCE.checkEditEnabledOrToast(UgcUtil.UgcType.UGC_COMMENT)) {
            return
        }
        if (!PublishPermissionManager.instance.isCommentAllowed()) {
            PublishPermissionManager.instance.checkCommentPermission(activity)
            return
        }
        replyToUin = userId
        replyToNickName = nickName
        this.isTopicComment = isTopicComment
        if (isTopicComment) {
            val tip: String = getString(R.string.topic_send_tips_focus)
            sendView?.setHint(tip)
        } else {
            sendView?.setHint("回复:$nickName")
            replyToCommentId = replyId
        }
        hideBottomViews()
        if (emotionEditor != null && emotionEditor!!.isShowing) {
            emotionEditor?.dismiss()
        }
        showInputKeyBoard(editor)
        updateEmotionIcon()
    }

    fun decrementCommentCount() {
        topic!!.commentCount = topic!!.commentCount - 1
    }

    fun updatePraiseState() {
        // setPraiseAndComment reads the praised state from the counter store and returns it. The
        // send view then shows that state with the current good count.
        if (topic!!.setPraiseAndComment(counterData, tagId)) {
            sendView?.setPraiseState(true, topic?.goodCount)
        } else {
            sendView?.setPraiseState(false, topic?.goodCount)
        }
    }

    fun incrementCommentCount() {
        topic!!.commentCount = topic!!.commentCount + 1
    }

    fun removePraiseComment(commentId: String?, goodCount: Int) {
        presenter?.delCommentGood(topicId, commentId)
        EventBus.getDefault().post(PraiseRefreshEvent(commentId, goodCount, 2))
    }

    /**
     * The author flag is shown only on comic pages, where comicId is non-empty, and only when the
     * poster matches the tag's author. The follow button state is set with tag 0 rather than the
     * button's hash code, so it is shown or hidden without the follow animation.
     */
    fun bindTopicInfo(topic: Topic) {
        titleUserInfoView?.setNickName(topic.nickName)
        titleUserInfoView?.setUserAuthorFlag(!TextUtils.isEmpty(comicId) && !TextUtils.isEmpty(topic.hostQq) && topic.isAuthorUin(tagId, topic.hostQq))
        titleUserInfoView?.setHeader(topic.qqHead, topic.avatarBox, topic.userType)
        if (topic.getTopicCreatorPraisedCount() > 0) {
            titleUserInfoView?.setExtInfo(StringUtil.formatCountWithUnit(topic.getTopicCreatorPraisedCount()) + "获赞")
        } else {
            titleUserInfoView?.setExtInfo(null)
        }
        updateFollowButton(topic, 0)
        titleUserInfoView?.setScore(false, 0)
        titleUserInfoView?.setTime(null)
        titleUserInfoView?.setLevel(true, topic.grade, topic.level)
        titleUserInfoView?.setPrivilegeIcon(topic.isVClub(), topic.isYearVClub(), topic.isComicFans(), topic.comicFansAction)
    }

    fun showEmptyComments(msg: String?) {
        allCommentOutText?.visibility = View.GONE
        commentAdapter?.setEmptyTips(msg ?: resources.getString(R.string.comment_reply_empty))
        commentAdapter?.clearItems()
        commentAdapter?.addItem("empty")
    }

    /**
     * Used for both deleted and missing topics. It hides the more button, closes the keyboard and
     * shows the empty state with the server message, or a default text when the message is null.
     */
    fun showTopicDeleted(msg: String?) {
        actionBarMoreBtn?.visibility = View.GONE
        KeyboardUtils.hideKeyboard(this)
        pageStateView?.showEmptyView(false, 2, 0, msg ?: activity.resources.getString(R.string.not_alive_or_delete))
    }

    /**
     * The text is trimmed before the box is cleared, because the server reply is completed
     * locally. Content, sender and target fields are filled in and the reply is attached under
     * replyToCommentId without reloading the list.
     */
    override fun onTopicReplySent(response: SendReplyResponse?) {
        val tmpComment: String? = sendView?.text?.trim()
        sendView?.setText("")
        TopicSendUtils.instance.showSendSuccessToast(this, response != null && response.isForward)
        if (response?.data != null) {
            val replyInfo = response.data
            with(replyInfo) {
                content = tmpComment
                fromUin = hostQq
                fromNick = nickName
                toNick = replyToNickName
                toUin = replyToUin
            }
            replyInfo.date = "刚刚"
            commentAdapter?.addReplyToComment(replyToCommentId, replyInfo)
        }
        recordTagHistory()
    }

    override fun onTopicDeleted() {
        ToastHelper.showAlertRes(this, R.string.topic_delete)
        showTopicDeleted(activity.resources.getString(R.string.topic_delete))
    }

    /**
     * Opens the bottom action panel for one comment. Copy always appears, delete appears only for
     * the author, and share appears only when the comment has no id. isReplyPending keeps
     * isInputActive true while the panel is open, and the management URL request can later reveal
     * the manager button.
     */
    fun showCommentReplyInput(commentInfo: CommentInfo?) {
        hideInputKeyBoard(editor)
        if (emotionEditor != null && emotionEditor!!.isShowing) {
            emotionEditor?.dismiss()
        }
        copyLayout?.visibility = View.VISIBLE
        copyLayout?.setOnClickListener {
            PublicUtil.copyToClipboard(commentInfo?.content)
            hideBottomViews()
        }
        updateDeleteButton(commentInfo?.hostQq, commentInfo?.commentId)
        if (commentInfo?.commentId == null) {
            shareLayout?.visibility = View.VISIBLE
        } else {
            shareLayout?.visibility = View.GONE
        }
        moreBtnContainer?.visibility = View.VISIBLE
        isReplyPending = true
        presenter?.getCommentManagementUrl(topicId ?: "", commentInfo?.commentId ?: "", tagId ?: "")
    }

    override fun getTopicId(): String? {
        return comicId
    }

    /**
     * Needs the topic to be set. Tapping the comment icon in the header opens the editor, and
     * tapping this topic itself opens the topic-comment input with the comment id from the intent.
     * Follow taps go to relationshipPresenter. The method ends by syncing the count labels and the
     * praise state.
     */
    @TargetApi(16)
    fun bindTopicView(b: Topic) {
        topicView?.setReportInfo(this, "topic")
        topicView?.setMsg(b, getPlayerKey(), 0, tagId)
        topicView?.reportTopicClick(0)
        topicView?.setElementClickListener(object : CommonTopicView.OnElementClickListener {
            override fun interceptCommentClick(item: Topic?): Boolean {
                sendView?.openEditor()
                return true
            }

            // Header praises use praiseListener as their callback, not the activity's own
            // onPraiseSuccess.
            override fun onPraised(item: Topic?, isPraise: Boolean, count: Int) {
                if (b != null) {
                    EventBus.getDefault().post(PraiseRefreshEvent(b.topicId, count, 1))
                    TopicAddPraisePresenter.addPraise(b.topicId, b.targetType, praiseListener, isPraise)
                }
            }

            override fun onFollowClick(item: Topic?, followTag: Int?) {
                if (LoginManager.isLoggedIn()) {
                    if (topic != null) {
                        relationshipPresenter?.followUser(topic?.hostQq, followTag ?: 0, 1)
                    }
                } else {
                    UIHelper.openLogin(activity)
                }
            }

            override fun onTopicClick(context: Context, item: Topic?): Boolean {
                if (item?.topicId == topicId) {
                    showReplyInput(topic?.hostQq, topic?.nickName, commentIdFromIntent, true)
                    return true
                }
                return super.onTopicClick(context, item)
            }

            override fun onUserClick(context: Context, uin: String?) {
                UIHelper.openUserCardDefault(context, false, uin)
            }

            override fun onDeleteClick(item: Topic?) {
            }
        })
        updateCommentCount()
        updatePraiseState()
    }

    /**
     * Prefers this topic's video and falls back to the forwarded source topic's video; a vid that
     * is null or empty counts as no video. It also reruns from the draw listener while the player
     * is detached, so it has to be safe to call repeatedly.
     */
    fun prepareVideo() {
        if (topic!!.videoInfo != null && topic!!.videoInfo.vid != null && topic!!.videoInfo.vid != "") {
            playableTopic = topic
        } else {
            val sourceTopicInfo = topic?.getSourceTopicInfo()
            if (sourceTopicInfo?.videoInfo != null && sourceTopicInfo.videoInfo.vid != null && sourceTopicInfo.videoInfo.vid != "") {
                playableTopic = sourceTopicInfo
            }
        }
        if (playableTopic != null) {
            val vid = playableTopic!!.videoInfo.vid
            AutoPlayManager.playLengthOf(vid)
            val animation = Animation()
            // a topic still under review plays its locally stored video
            if (playableTopic!!.state == 3) {
                val temp = TopicBoxFacade.getLocalVideoPath(playableTopic?.videoInfo?.vid)
                // When the local file is missing, the video area is hidden and playback is not
                // attempted.
                if (!MediaUtil.isExistingFile(temp)) {
                    videoContainer?.visibility = View.GONE
                    return
                }
                animation.vid = temp
            } else {
                animation.vid = playableTopic!!.videoInfo.vid
            }
            animation.seqNo = "1"
            videoContainer?.visibility = View.VISIBLE
            startVideoPlayback(animation)
        } else {
            videoContainer?.visibility = View.GONE
        }
    }

    /**
     * Returns early when there are no options. Previous rows are removed first, so onVoteSuccess
     * can rebuild the panel. Each row's tag holds its option index, which the click handlers use
     * to find the option id.
     */
    fun bindVoteView() {
        if (topic!!.extraInfo == null || topic!!.extraInfo.optionInfo == null || topic!!.extraInfo.optionInfo.size <= 0) {
            return
        }
        val voteCount = topic!!.extraInfo.optionInfo.size
        if (voteContainer != null) {
            if (voteContainer!!.childCount > 0) {
                voteContainer?.removeAllViews()
            }
        }
        for (i in 0 until voteCount) {
            val voteView = VoteView(this)
            voteView.tag = i
            voteView.setVoteDesc(StringUtil.restoreNewlines(topic!!.extraInfo.optionInfo[i].optionDesc))
            // A finished vote shows counts and percentages with gray bars, and marks this user's
            // choices when voteFlag is 2.
            if (topic!!.extraInfo.voteInfo.remainingTime <= 0) {
                voteView.setVotePercent(topic!!.extraInfo.optionInfo[i].voteRate)
                voteView.setVoteCount(topic!!.extraInfo.optionInfo[i].voteCnt)
                voteView.showResult()
                voteView.showGrayProgress(topic!!.extraInfo.optionInfo[i].voteRate)
                if (topic!!.extraInfo.voteFlag == 2 && topic!!.extraInfo.voteOptionIdList.contains(topic!!.extraInfo.optionInfo[i].optionId)) {
                    voteView.showVoted()
                }
            } else {
                // Voted on an open poll: results are shown with orange bars. For multi-choice
                // polls, type "2", the submit button is shown disabled with the voted text.
                if (topic!!.extraInfo.voteFlag == 2) {
                    voteView.setVotePercent(topic!!.extraInfo.optionInfo[i].voteRate)
                    voteView.setVoteCount(topic!!.extraInfo.optionInfo[i].voteCnt)
                    voteView.showResult()
                    if (topic!!.extraInfo.voteOptionIdList.contains(topic!!.extraInfo.optionInfo[i].optionId)) {
                        voteView.showVoted()
                    }
                    voteView.showOrangeProgress(topic!!.extraInfo.optionInfo[i].voteRate)
                    if (topic!!.extraInfo.voteInfo.voteType == "2") {
                        voteButton?.visibility = View.VISIBLE
                        voteButton?.text = "已投票"
                        voteButton?.setStrokeColorType(ThemeButton2.colorTypeDisable())
                        voteButton?.setTextColorType(ThemeButton2.colorTypeDisable())
                        voteButton?.refresh()
                        voteButton?.isEnabled = false
                    }
                } else if (topic!!.extraInfo.voteInfo.voteType == "1") {
                    voteView.showVoteButton()
                    voteView.setVoteClickListener(View.OnClickListener {
                        if (LoginManager.isLoggedIn()) {
                            if (UIHelper.isClickAllowed()) {
                                val tag = voteView.tag as Int
                                selectedVoteOptions = ArrayList()
                                selectedVoteOptions!!.add(topic!!.extraInfo.optionInfo[tag].optionId)
                                presenter?.startVote(topicId, topic!!.extraInfo.voteInfo.voteId, selectedVoteOptions)
                            }
                        } else {
                            UIHelper.openLogin(activity)
                        }
                        val reportBean = ReportBean()
                        reportBean.setReporter(this@TopicDetailActivity)
                        reportBean.setScene("topic")
                        reportBean.setItemId("vote")
                        reportBean.setContextId(topicId)
                        BeaconReportUtil.reportOnClick(reportBean)
                    })
                } else if (topic!!.extraInfo.voteInfo.voteType == "2") {
                    voteView.showMulUnselected()
                    // 初始化投票按钮
                    voteButton?.visibility = View.VISIBLE
                    voteButton?.text = "投票"
                    voteButton?.setStrokeColorType(ThemeButton2.colorTypeNormal())
                    voteButton?.setTextColorType(ThemeButton2.colorTypeNormal())
                    voteButton?.refresh()
                    voteButton?.isEnabled = true

                    // Multi-choice rows toggle their option id in selectedVoteOptions. The shared
                    // vote button submits the list and shows a toast when it is empty.
                    voteView.setSelectClickListener(View.OnClickListener {
                        if (selectedVoteOptions == null) {
                            selectedVoteOptions = ArrayList()
                        }
                        val position = voteView.tag as Int
                        if (selectedVoteOptions!!.contains(topic!!.extraInfo.optionInfo[position].optionId)) {
                            selectedVoteOptions!!.remove(topic!!.extraInfo.optionInfo[position].optionId)
                            voteView.showMulUnselected()
                        } else {
                            selectedVoteOptions?.add(topic!!.extraInfo.optionInfo[position].optionId)
                            voteView.showMulSelected()
                        }
                    })
                    voteButton?.setOnClickListener {
                        if (LoginManager.isLoggedIn()) {
                            if (selectedVoteOptions != null && !selectedVoteOptions!!.isEmpty()) {
                                presenter?.startVote(topicId, topic!!.extraInfo.voteInfo.voteId, selectedVoteOptions)
                            } else {
                                ToastHelper.showAlertRes(this@TopicDetailActivity, R.string.choose_first)
                            }
                        } else {
                            UIHelper.openLogin(activity)
                        }
                        val reportBean = ReportBean()
                        reportBean.setReporter(this@TopicDetailActivity)
                        reportBean.setScene("topic")
                        reportBean.setItemId("vote")
                        reportBean.setContextId(topicId)
                        BeaconReportUtil.reportOnClick(reportBean)
                    }
                }
            }
            voteContainer?.addView(voteView)
        }
        // The footer shows either the voter count with the finished icon, or the remaining days
        // with the voter count.
        if (topic!!.extraInfo.voteInfo.remainingTime <= 0) {
            voteTimeText?.text = "投票已结束，共" + topic!!.extraInfo.voteInfo.voteUinCnt + "人参与"
            overIcon?.visibility = View.VISIBLE
        } else {
            voteTimeText?.text = "投票倒计时：" + topic!!.extraInfo.voteInfo.remainingTime + "天，共" + topic!!.extraInfo.voteInfo.voteUinCnt + "人参与"
        }
        voteTimeText?.visibility = View.VISIBLE
        voteContainer?.visibility = View.VISIBLE
    }

    /**
     * Places the player view in this page's video frame and starts playback. pendingAnimation is
     * kept so onResume can call this again when the player view has lost its parent. The view is
     * removed from any old parent first, since an Android view can have only one parent. It is
     * sized by Utils.getVideoSize and started from the saved position, and any exception leaves
     * currentAnimation unchanged.
     */
    fun showCommentTitleHeight(animation: Animation?) {
        try {
            pendingAnimation = animation
            val container: FrameLayout? = videoContainer
            container?.visibility = View.VISIBLE
            registerNetworkListener()
            addWindowAttachListener(container)
            if (container == null) {
                playerDetached = true
            } else {
                playerDetached = false
                val ownerView = getPlayerView()?.parent as? ViewGroup
                ownerView?.removeView(getPlayerView())
                val videoWidth = playableTopic?.videoInfo?.width ?: 0
                val videoHeight = playableTopic?.videoInfo?.height ?: 0
                val wh = Utils.getVideoSize(videoWidth, videoHeight)
                val lp = FrameLayout.LayoutParams(wh[0], wh[1])
                container.addView(getPlayerView(), lp)
                playerManager?.stop()
                playerManager?.setMute(PlayerVoiceTipHelper.INSTANCE.getMute(2))
                PlayerVoiceTipHelper.INSTANCE.checkAndTip()
                playerManager?.play(ComicApplication.getInstance(), animation?.vid, "hd", getPlaybackPosition(animation?.vid))
            }
            currentAnimation = animation
        } catch (e: Exception) {
        }
    }

    /**
     * Only a positive result is added to the follow cache. The adapter is refreshed so comment
     * rows reflect the new state.
     */
    override fun showFollowState(isFollow: Boolean, uin: String?) {
        if (isFollow) {
            RelationshipUtil.addFollowed(uin)
            commentAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Does nothing until the topic is loaded. It sends the comment with the author's id and
     * nickname and the forward checkbox state, then hides the keyboard.
     */
    fun submitComment() {
        if (topic == null) {
            return
        }
        presenter?.sendComment(topicId, topic!!.hostQq, topic!!.nickName, sendView?.text.toString(), comicId, sendView?.isForwardShownAndChecked() ?: false)
        KeyboardUtils.hideKeyboard(this)
    }

    /**
     * The activity's hash code combined with AutoPlayManager's flag. The same key finds the video
     * frame, enables the page in onResume and releases it in onPause and onDestroy.
     */
    fun getPlayerKey(): Int {
        return hashCode() or AutoPlayManager.getPlayerKeyFlag()
    }

    fun submitReply() {
        if (topic == null) {
            return
        }
        // The nickname must be resolved before replyToUin is overwritten, since both lines test
        // whether replyToUin is empty. An empty target falls back to the topic author.
        replyToNickName = if (StringUtil.isEmpty(replyToUin)) topic!!.nickName else replyToNickName
        replyToUin = if (StringUtil.isEmpty(replyToUin)) topic!!.hostQq else replyToUin
        val tmpComment: String = sendView?.text.toString()
        presenter?.sendReply(topicId, replyToCommentId, replyToCommentId, replyToUin, StringUtil.replaceNewlines(replyToNickName), tmpComment, comicId, sendView?.isForwardShownAndChecked() ?: false)
        KeyboardUtils.hideKeyboard(this)
    }

    /**
     * Looked up again on every access, so it stays null until AutoPlayManager has registered a
     * frame for this page's key.
     */
    val videoContainer: FrameLayout?
        get() = AutoPlayManager.instance.findPlayerFrame(getPlayerKey(), 0)

    fun registerListeners() {
        ShareUtil.addCallBackListener(this)
        BroadcastManager.registerUserLogin(this, loginStateReceiver)
        EventBus.getDefault().register(this)
    }

    override fun showError() {
        listView?.visibility = View.GONE
        pageStateView?.showError(false)
    }

    /**
     * For the listed error codes, the server's message, together with freeMsg when data.msg is
     * set, is shown in a report dialog. Other errors show the server message as a toast, or a
     * generic failure text when there is none.
     */
    override fun onReplySendFail(response: SendReplyResponse?) {
        if (response == null) {
            ToastHelper.showAlertRes(this, R.string.comment_send_fail)
        } else if (response.errorCode == -116 || response.errorCode == -117 || response.errorCode == -118 || response.errorCode == -126 || response.errorCode == -127) {
            if (!StringUtil.isBlank(response.data.msg)) {
                DialogHelper.showReportDialog(activity, arrayOf(response.data.msg, response.data.freeMsg))
            } else if (!StringUtil.isBlank(response.msg)) {
                DialogHelper.showReportDialog(activity, arrayOf(response.msg))
            } else {
                ToastHelper.showAlertRes(activity, R.string.comment_send_fail)
            }
        } else if (!StringUtil.isBlank(response.msg)) {
            ToastHelper.showAlertToast(activity, response.msg)
        } else {
            ToastHelper.showAlertRes(activity, R.string.comment_send_fail)
        }
    }

    fun getPlayerView(): View? {
        return playerManager?.getControllerView()
    }

    fun unregisterListeners() {
        ShareUtil.removeCallBackListener(this)
        BroadcastManager.unregisterReceiver(this, loginStateReceiver)
        presenter?.unSubscribe()
        relationshipPresenter?.unSubscribe()
        KeyboardUtils.hideKeyboard(this)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Writes the topic's counts and praised flag to the local counter store. showTopicDetail reads
     * the same entry back, so it needs the topic to be loaded.
     */
    fun refreshCounter() {
        counterData?.updateCounter("1", topicId, topic!!.goodCount, topic!!.commentCount, topic?.isPraised() ?: false, CounterBean.Type.TOPIC)
    }

    fun getPlaybackPosition(vid: String?): Long {
        return AutoPlayManager.playLengthOf(vid)
    }

    fun notifyAdapterChanged() {
        commentAdapter?.notifyDataSetChanged()
    }

    /**
     * Same branching as onReplySendFail, except that the listed codes fall back to a send-denied
     * text instead of the generic failure.
     */
    override fun onCommentSendFail(response: SendCommentResponse?) {
        if (response == null) {
            ToastHelper.showAlertRes(this, R.string.comment_send_fail)
        } else if (response.errorCode == -116 || response.errorCode == -117 || response.errorCode == -118 || response.errorCode == -126 || response.errorCode == -127) {
            if (!StringUtil.isBlank(response.data.msg)) {
                DialogHelper.showReportDialog(activity, arrayOf(response.data.msg, response.data.freeMsg))
            } else if (!StringUtil.isBlank(response.msg)) {
                DialogHelper.showReportDialog(activity, arrayOf(response.msg))
            } else {
                ToastHelper.showAlertRes(activity, R.string.send_topic_deny)
            }
        } else if (!TextUtils.isEmpty(response.msg)) {
            ToastHelper.showAlertToast(this, response.msg)
        } else {
            ToastHelper.showAlertRes(this, R.string.comment_send_fail)
        }
    }

    /**
     * Looks up the views, makes the header with its vote layout the list's header, and sets up
     * list paging. The adapter, player and presenters are built last. Must run before
     * initListeners and loadData, which depend on all of them.
     */
    fun initView() {
        val mainContainer: RelativeLayout? = findViewById(R.id.main_container)
        actionBarBackBtn = findViewById(R.id.btn_actionbar_back)
        actionBarTitle = findViewById(R.id.tv_actionbar_title)
        actionBarTitle?.text = "帖子详情"
        actionBarMoreBtn = findViewById(R.id.btn_actionbar_more)
        doubleClickView = findViewById(R.id.double_click)
        originTopicText = findViewById(R.id.origin_topic)
        allCommentText = findViewById(R.id.all_comment)
        pageStateView = findViewById(R.id.page_state)
        moreBtnContainer = findViewById(R.id.more_btn_container)
        shareLayout = findViewById(R.id.btn_share)
        reportLayout = findViewById(R.id.btn_report)
        managerLayout = findViewById(R.id.btn_manager)
        deleteLayout = findViewById(R.id.btn_delete)
        cancelLayout = findViewById(R.id.btn_cancel)
        copyLayout = findViewById(R.id.btn_copy)
        val bottomView: RelativeLayout? = findViewById(R.id.placeholder_send_loading)
        sendView = findViewById(R.id.topic_send_view)
        sendView?.setEditorMode(TopicSendView.EditorMode.FORWARD)
        sendView?.setMaxLength(maxCommentLength)
        sendView?.setTopicSendListener(object : TopicSendView.TopicSendListener {
            override fun canEdit(): Boolean {
                // canEdit is the inverse of checkPublishPermission, which returns true when
                // blocked.
                return !checkPublishPermission()
            }

            override fun onForwardChecked(submitForward: Boolean) {
                if (submitForward) {
                    val reportBean = ReportBean()
                    reportBean.setReporter(this@TopicDetailActivity)
                    reportBean.setScene("topic")
                    reportBean.setItemId("forward")
                    BeaconReportUtil.reportOnClick(reportBean)
                }
            }
        })
        editor = sendView?.getEditor()
        titleUserInfoContainer = findViewById(R.id.title_user_info_container)
        titleUserInfoView = findViewById(R.id.title_user_info)
        titleFollowButton = findViewById(R.id.title_follow_btn)
        titleUserInfoView?.setOnElementClickListener(object : CardUserInfoView.OnElementClickListener {
            override fun onElementClick() {
                val reportBean = ReportBean()
                reportBean.setReporter(this@TopicDetailActivity)
                reportBean.setScene("topic")
                reportBean.setItemId("user")
                reportBean.setContextId(topic?.topicId)
                BeaconReportUtil.reportOnClick(reportBean)
                UIHelper.openUserCardDefault(this@TopicDetailActivity, false, topic?.hostQq)
            }
        })
        titleFollowButton?.setOnClickListener(this)

        headerView = layoutInflater.inflate(R.layout.layout_topic_detail_header, null)
        topicView = headerView?.findViewById(R.id.common_card_view)
        val voteLayout: View = layoutInflater.inflate(R.layout.layout_topic_detail_vote_view, null)
        topicView?.setExtraLayout(voteLayout)
        voteContainer = headerView?.findViewById(R.id.vote_container)
        voteButton = headerView?.findViewById(R.id.btn_vote)
        voteTimeText = headerView?.findViewById(R.id.vote_time)
        overIcon = headerView?.findViewById(R.id.icon_over)
        divider = headerView?.findViewById(R.id.divider)
        topicConfig.setShowFollow(false)
        topicConfig.setShowInteract(false)
        // The author flag in the header card is turned on only when comicId is present.
        topicConfig.setShowAuthorFlag(!TextUtils.isEmpty(comicId))
        topicConfig.setCompactContent(false)
        topicView?.setConfig(topicConfig)
        allCommentOutText = headerView?.findViewById(R.id.all_comment_out)
        listView = findViewById(R.id.list_view)
        listView?.setUniversalLoading()
        listView?.addHeaderView(headerView)
        listView?.setCanLoadMore(true)
        listView?.setCanRefresh(true)
        listView?.setOnLoadListener(loadMoreListener)
        listView?.setOnRefreshListener(refreshListener)
        listView?.setOnScrollListener(onScrollListener)
        listView?.setFooterDividersEnabled(false)
        commentAdapter = TopicDetailCommentAdapter(this, !TextUtils.isEmpty(comicId), tagId)
        listView?.setAdapter(commentAdapter)
        initFeedPlayer()
        presenter = TopicDetailPresenter(this)
        relationshipPresenter = RelationshipPresenter(this)
        counterData = CounterDBImpl()
        AnimationModel()
    }

    fun hideBottomViews() {
        moreBtnContainer?.visibility = View.GONE
        managerLayout?.visibility = View.GONE
    }

    /**
     * Updates the topic in place instead of refetching. It marks the topic as voted, copies the
     * chosen ids, adds one to each chosen option's count and recomputes every rate from the new
     * total. The voter count goes up by one and the panel is rebuilt.
     */
    override fun onVoteSuccess(response: BaseResponse) {
        if (topic != null && selectedVoteOptions != null) {
            topic!!.extraInfo.voteFlag = 2
            topic!!.extraInfo.voteOptionIdList = ArrayList()
            for (optionId in selectedVoteOptions!!) {
                topic!!.extraInfo.voteOptionIdList.add(optionId)
            }
            var totalVoteCount = 0
            for (voteOptionDetail in topic!!.extraInfo.optionInfo) {
                if (selectedVoteOptions!!.contains(voteOptionDetail.optionId)) {
                    voteOptionDetail.voteCnt = voteOptionDetail.voteCnt + 1
                }
                totalVoteCount += voteOptionDetail.voteCnt
            }
            for (detail in topic!!.extraInfo.optionInfo) {
                // Rates are truncated integers. For example, counts of 4 and 1 give a total of 5
                // and rates of 80 and 20.
                detail.voteRate = (detail.voteCnt * 100 / totalVoteCount.toFloat()).toInt()
            }
            topic!!.extraInfo.voteInfo.voteUinCnt++
            bindVoteView()
            notifyAdapterChanged()
            ToastHelper.showToast(this, "成功投票！")
        }
    }

    /**
     * Called after a new comment is posted. It brings back the comment title and removes any empty
     * placeholder.
     */
    fun showNoComments() {
        allCommentOutText?.visibility = View.VISIBLE
        commentAdapter?.removeItem("empty")
    }

    override fun updateRelationship(otheruin: String, followTag: Int?) {
        RelationshipUtil.addFollowed(otheruin)
        EventBus.getDefault().post(FollowRefreshEvent(true, otheruin, followTag))
    }

    /**
     * Closes the keyboard and the action panel and clears both input flags, so isInputActive reads
     * false afterwards.
     */
    fun resetCommentState() {
        hideInputKeyBoard(editor)
        hideBottomViews()
        keyboardVisible = false
        isReplyPending = false
    }

    /**
     * The text is trimmed before the box is cleared. The count is raised and saved, and the new
     * comment is filled with the logged-in user's profile and inserted at the top without
     * reloading. If the adapter was showing a placeholder, shown by a state other than 3, the
     * placeholder is cleared first.
     */
    override fun onCommentSendSuccess(response: SendCommentResponse?) {
        val tmpComment: String? = sendView?.text?.trim()
        sendView?.setText("")
        TopicSendUtils.instance.showSendSuccessToast(this, response != null && response.isForward)
        incrementCommentCount()
        refreshCounter()
        showNoComments()
        EventBus.getDefault().post(CommentRefreshEvent())
        updateCommentCount()
        topicView?.refreshCommentCount()
        if (response?.data != null) {
            val commentInfo = response.data
            commentInfo.date = "刚刚"
            commentInfo.hostQq = LoginManager.getEncodedUin()
            commentInfo.qqHead = LoginManager.getQqHead()
            commentInfo.nickName = LoginManager.getNickName()
            commentInfo.level = LoginManager.getLevel() ?: 0
            commentInfo.userType = LoginManager.getUserType()
            commentInfo.vClubState = LoginManager.getVClubState()
            commentInfo.vClubYearState = LoginManager.getVClubYearState()
            commentInfo.content = tmpComment
            if (commentAdapter?.showState != 3) {
                commentAdapter?.showState = 3
                commentAdapter?.clearItems()
            }
            commentAdapter?.insertItemAtTop(commentInfo)
            BehaviorFacade.addType4Behavior(topicId, commentInfo.commentId)
        }
        val reportBean = ReportBean()
        reportBean.setReporter(this)
        reportBean.setScene("topic")
        reportBean.setItemId("comment")
        reportBean.setContextId(topicId)
        BeaconReportUtil.reportOnClick(reportBean)
        recordTagHistory()
    }

    /**
     * The draw listener runs on every frame of the list, but only acts while playerDetached is
     * true. It retries video setup until a frame becomes available.
     */
    fun initFeedPlayer() {
        playerManager = FeedPlayerManager.createInstance()
        playerManager?.initPlayer(ComicApplication.getInstance())
        listView?.viewTreeObserver?.addOnDrawListener {
            if (playerDetached) {
                prepareVideo()
            }
        }
    }

    override fun onPraiseSuccess(targetId: String?, operationType: Int?) {
        val type = TopicAddPraisePresenter.getPraiseType()
        if (operationType != null && operationType == type) {
            UserTaskHelper.onAddGood(this)
        }
    }

    override fun onDeleteFail() {
        ToastHelper.showAlertRes(this, R.string.delete_fail_please_again)
    }

    /**
     * Returns true when the user is blocked, trying in order the comment switch, publish
     * permission, login, and a topic under review (state 3). Each blocking case shows its own
     * prompt. Only the allowed path updates the emotion icon.
     */
    fun checkPublishPermission(): Boolean {
        if (!UgcUtil.INSTANCE.checkEditEnabledOrToast(UgcUtil.UgcType.UGC_COMMENT)) {
            return true
        }
        if (!PublishPermissionManager.instance.isPublishAllowed()) {
            PublishPermissionManager.instance.checkPublishPermission(activity, null)
            return true
        }
        if (!LoginManager.isLoggedIn()) {
            UIHelper.openLogin(activity)
            return true
        }
        if (topic != null && topic!!.state == 3) {
            ToastHelper.showAlertWhenReady("帖子审核中，请稍候")
            return true
        }
        updateEmotionIcon()
        return false
    }

    override fun onBackPressed() {
        super.onBackPressed()
        exitPage()
    }

    /**
     * Handles the title bar, the action panel buttons, the follow button and the retry button.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.retry_button -> {
                showLoading()
                presenter?.getTopicDetail(topicId, hashCode(), comicId)
            }
            R.id.test_netdetect -> UIHelper.startActivityClass(this, NetDetectActivity::class.java)
            R.id.nickname, R.id.qqhead -> {
                UIHelper.openUserCardDefault(activity, false, topic?.hostQq)
            }
            R.id.double_click -> {
                // Two taps on the title area within 300 ms scroll the list to the top. The time is
                // recorded on every tap.
                if (System.currentTimeMillis() - lastClickTime <= 300) {
                    listView?.smoothScrollToPosition(0)
                }
                lastClickTime = System.currentTimeMillis()
            }
            R.id.btn_actionbar_back -> {
                hideInputKeyBoard(editor)
                exitPage()
            }
            R.id.btn_actionbar_more -> {
                hideBottomViews()
                val shareDialog = DialogHelper.showShareTopicDialog(this, this, topic, shareListener)
                shareDialog?.setShareItemFour(View.VISIBLE)
                // The delete entry appears only for the topic's author, and the management entry
                // only once a share URL has been stored.
                if (topic?.hostQq == LoginManager.getEncodedUin()) {
                    shareDialog?.setShareItemOne(View.VISIBLE)
                } else {
                    shareDialog?.setShareItemOne(View.GONE)
                }

                if (!StringUtil.isEmpty(shareUrl)) {
                    shareDialog?.setShareItemTwo(View.VISIBLE)
                } else {
                    shareDialog?.setShareItemTwo(View.GONE)
                }
                shareDialog?.showSecondLayout()
            }
            R.id.btn_manager -> {
                hideBottomViews()
                if (!StringUtil.isEmpty(managerUrl)) {
                    // Turns the topic management URL into the comment one by changing type=topic
                    // to type=comment and commentId=0 to the selected comment id.
                    val url: String? = managerUrl?.replace("type=topic", "type=comment")
                            ?.replace("commentId=0", "commentId=$selectedCommentId")
                    UIHelper.openWebPage(activity, url, "权限管理")
                }
            }
            R.id.btn_cancel -> {
                hideBottomViews()
            }
            R.id.btn_delete -> {
                hideBottomViews()
                // With no comment selected, delete removes the whole topic.
                if (StringUtil.isEmpty(selectedCommentId)) {
                    presenter?.deleteTopic(topicId, tagId)
                } else {
                    presenter?.delete(topicId, selectedCommentId, tagId)
                }
            }
            R.id.btn_report -> {
                hideBottomViews()
                showReportDialog()
            }
            R.id.title_follow_btn -> {
                val reportBean = ReportBean()
                reportBean.setReporter(this)
                reportBean.setScene("topic")
                reportBean.setItemId("follow")
                reportBean.setContextId(topic?.topicId)
                BeaconReportUtil.reportOnClick(reportBean)
                // The click is always reported. Following already-followed users does nothing, and
                // logged-out users get the login page. v.hashCode() is passed as the tag so the
                // event that comes back can play the animation on this button only.
                if (RelationshipUtil.isFollowed(topic?.hostQq)) {
                    return
                }
                if (!LoginManager.isLoggedIn()) {
                    UIHelper.openLogin(this)
                    ToastHelper.showAlertRes(this, R.string.please_login)
                    return
                }
                relationshipPresenter?.followUser(topic?.hostQq, v.hashCode(), 1)
            }
        }
    }

    /**
     * Reports the selected comment, or the topic when no comment is selected. Users who are not
     * logged in are sent to login first.
     */
    open fun showReportDialog() {
        if (!LoginManager.isLoggedIn()) {
            UIHelper.openLogin(activity)
            return
        }
        UIHelper.openTopicReport(this, topicId, selectedCommentId)
    }

    /**
     * Releases this page's autoplay slot and the player, then removes the share, login and
     * EventBus listeners and the presenter subscriptions.
     */
    override fun onDestroy() {
        super.onDestroy()
        AutoPlayManager.instance.releasePage(getPlayerKey())
        playerManager?.release()
        unregisterListeners()
    }

    /**
     * Inflates the layout and sets up the status bar, then reads the intent. The page closes when
     * no topic id can be found. Setup follows a fixed order: views, then listeners, then data.
     */
    override fun onNewCreate(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_topic_detail, null)
        setContentView(rootView)
        ImmersionBar.with(this).statusBarColor(R.color.white).keyboardEnable(true)
                .statusBarDarkFont(true).init()
        try {
            val intent = intent
            if (intent != null) {
                topicId = intent.getStringExtra("STR_MSG_TOPIC_ID")
                commentIdFromIntent = intent.getStringExtra("STR_MSG_COMMENT_ID")
                intent.getBooleanExtra("STR_MSG_TOPIC_HIDE_SOURCE", false)
                scrollToComment = intent.getBooleanExtra("STR_MSG_TOPIC_SCROLLTO_COMMENT", false)
                targetType = intent.getIntExtra("STR_MSG_TARGET_TYPE", -1)
                targetId = intent.getStringExtra("STR_MSG_TARGET_ID")
                comicId = intent.getStringExtra("STR_MSG_COMIC_ID")
                tagId = intent.getStringExtra("STR_TAG_ID")
            }
            // When the topic id extra is empty, the target id is used instead; if both are empty,
            // the page finishes.
            if (StringUtil.isEmpty(topicId)) {
                topicId = targetId
            }
            if (StringUtil.isEmpty(topicId)) {
                finish()
                return
            }
        } catch (e: Exception) {
        }

        setReportContextId(topicId)
        initView()
        initListeners()
        showSendView()
        showAllCommentText()
        loadData()
    }

    /**
     * Saves the playback position under the topic's vid and releases the page's autoplay slot
     * before pausing, so showCommentTitleHeight can later resume from that point.
     */
    override fun onPause() {
        super.onPause()
        if (topic != null) {
            if (topic!!.videoInfo != null) {
                AutoPlayManager.setPlayLength(topic!!.videoInfo.vid, playerManager!!.getPosition())
                AutoPlayManager.instance.releasePage(getPlayerKey())
            }
        }
        playerManager?.pausePlayer()
        if (currentAnimation != null) {
            val animationHistory = AnimationHistory()
            animationHistory.seqNo = currentAnimation?.seqNo ?: ""
            animationHistory.vid = currentAnimation!!.vid
            animationHistory.position = playerManager!!.getPosition().toFloat()
        }
    }

    /**
     * A player view without a parent means it was taken away while paused, so the pending
     * animation is replayed through showCommentTitleHeight. Otherwise the player's frame is made
     * visible again and playback restarts.
     */
    override fun onResume() {
        super.onResume()
        AutoPlayManager.instance.setPageEnabled(getPlayerKey(), true)
        if (getPlayerView()?.parent == null) {
            pendingAnimation?.let { showCommentTitleHeight(it) }
        } else {
            if ((getPlayerView()?.parent as ViewGroup).visibility != View.VISIBLE) {
                (getPlayerView()?.parent as ViewGroup).visibility = View.VISIBLE
                playerManager?.start()
            } else {
                playerManager?.start()
            }
        }
        commentAdapter?.notifyDataSetChanged()
        topicView?.reportTopicClick(0)
    }

    /**
     * Appends when the list already shows comments (state 3) and this is not the first page.
     * Otherwise it replaces the list and may jump to the comments. The page counter advances only
     * on a non-empty page.
     */
    override fun showCommentList(responseData: CommentInfoListResponse) {
        isLoadingMore = false
        hasMore = responseData.hasMore()
        val responseList = responseData.getList()
        if (responseList != null && !responseList.isEmpty()) {
            if (commentAdapter?.showState == 3 && pageIndex != 1) {
                commentAdapter?.addItems(responseList)
            } else {
                commentAdapter?.showState = 3
                commentAdapter?.replaceItems(responseList)
                scrollToComment()
            }
            if (!hasMore) {
                listView?.showNoMore()
            } else {
                listView?.setCanLoadMore(true)
            }
            pageIndex++
        } else {
            // An empty first page shows the empty placeholder. Any empty page turns off load-more.
            if (pageIndex == 1) {
                showEmptyComments(responseData.getMsg())
                listView?.setCanLoadMore(false)
            } else if (pageIndex > 1) {
                listView?.setCanLoadMore(false)
            }
        }
        // While a placeholder fills the list, the footer is hidden.
        if (commentAdapter?.showState != 3) {
            listView?.setFooterGone()
        }
        listView?.finishRefresh()
        listView?.resetFooterState()
    }

    /**
     * True while the keyboard is up or the comment action panel is open.
     */
    fun isInputActive(): Boolean {
        return keyboardVisible || isReplyPending
    }

    /**
     * Needs both topicId and the loaded topic, whose target type is sent with the page number and
     * page size.
     */
    open fun requestComments() {
        presenter?.getCommentList(topicId!!, topic!!.targetType, pageIndex, pageSize, comicId)
    }

    /**
     * Type 1 carries a topic praise and is applied only when it targets this topic. Type 2 carries
     * a comment praise and goes to the visible comment rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshPraiseRefreshEvent(data: PraiseRefreshEvent) {
        if (data.type == 1 && topic != null && topic?.topicId == data.targetId) {
            topic?.goodCount = data.goodCount
            topic?.setPraiseAndComment(counterData, tagId)
            topicView?.refreshPraiseAndTags()
            updatePraiseState()
        } else if (data.type == 2) {
            updateCommentGoodCount(data.targetId, data.goodCount ?: 0)
        }
    }

    /**
     * The tag in the event is the hash code of the clicked button, so only the clicked button
     * plays the follow animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshRelationShipSuccessEvent(data: FollowRefreshEvent) {
        topicView?.refreshFollowState(data.clickBtnHashCode)
        updateFollowButton(topic, data.clickBtnHashCode)
    }

    override fun showTopicNotExist(msg: String?) {
        showTopicDeleted(msg)
    }

    /**
     * Starts again from page 1 with a loading placeholder. isLoadingMore is set so the scroll
     * prefetch stays idle until the result arrives.
     */
    fun reloadComments() {
        isLoadingMore = true
        pageIndex = 1
        commentAdapter?.clearItems()
        commentAdapter?.addItem("loading")
        requestComments()
    }

    /**
     * Asks for the topic, the management URL when logged in, and, when the intent named a comment,
     * whether that comment still exists.
     */
    fun loadData() {
        showLoading()
        presenter?.getTopicDetail(topicId, hashCode(), comicId)
        if (LoginManager.isLoggedIn()) {
            presenter?.getTopicManagementUrl(topicId, tagId)
        }
        if (!StringUtil.isEmpty(commentIdFromIntent)) {
            presenter?.checkCommentAlive(topicId, commentIdFromIntent)
        }
    }

    /**
     * Shows the loading footer and requests the next page.
     */
    fun loadMoreComments() {
        isLoadingMore = true
        listView?.showLoadingFooter()
        requestComments()
    }

    /**
     * Checks only the rows on screen. A row's child index is its list position minus the first
     * visible position. Its adapter position is that list position minus the header count, clamped
     * into range, and a CommentInfo with a matching id gets the new count and a redraw.
     */
    fun updateCommentGoodCount(commentId: String?, goodCount: Int) {
        val firstVisiblePosition = listView?.firstVisiblePosition ?: -1
        val lastVisiblePosition = listView?.lastVisiblePosition ?: 0
        if (firstVisiblePosition >= 0 && !TextUtils.isEmpty(commentId) && firstVisiblePosition <= lastVisiblePosition) {
            for (i in firstVisiblePosition..lastVisiblePosition) {
                val childAt = listView?.getChildAt(i - firstVisiblePosition)
                if (childAt is CommentIndentationCardView) {
                    var item: Any? = null
                    if (commentAdapter != null) {
                        val position = i - (listView?.headerViewsCount ?: 0)
                        item = commentAdapter?.getItem(position.coerceIn(0, commentAdapter?.count ?: 0))
                    }
                    if (item != null && item is CommentInfo && commentId != null) {
                        if (commentId.contentEquals(item.commentId)) {
                            item.goodCount = goodCount
                            childAt.refreshPraiseView()
                        }
                    }
                }
            }
        }
    }

    /**
     * On data, it saves the topic and applies any locally stored praise state before binding. The
     * header, author bar, votes, video and follow check follow, and then the first comment page.
     * Without data the error page is shown.
     */
    override fun showTopicDetail(topicResponse: TopicResponse) {
        if (topicResponse.getData() != null) {
            topic = topicResponse.getData()
            commentAdapter?.setTopicId(topicId)
            // The local counter is read before refreshCounter writes, so a praise made on another
            // screen is kept.
            val counter = counterData?.getCounter("1", topicId, CounterBean.Type.TOPIC)
            if (counter != null) {
                topic?.setPraise(counter.isPraised(), tagId)
            }
            refreshCounter()
            bindTopicView(topicResponse.getData())
            bindTopicInfo(topicResponse.getData())
            bindVoteView()
            prepareVideo()
            checkFollowState()
            showListView()
            reloadComments()
        } else {
            showError()
        }
    }

    open fun showListView() {
        listView?.visibility = View.VISIBLE
        pageStateView?.hideAll()
    }

    override fun showRelationshipLoading(otheruin: String) {
        ToastHelper.showWarningToast(this, "关注失败,请稍后重试!")
    }

    override fun showCommentEmpty(msg: String?) {
        showEmptyComments(msg)
    }

    /**
     * When NetWorkManager reports type 0, the no-network message is shown and nothing plays.
     */
    fun startVideoPlayback(animation: Animation?) {
        val networkManager = NetWorkManager.getInstance()
        if (networkManager.getNetWorkType() == 0) {
            ToastHelper.showToastRes(this, R.string.no_network)
        } else {
            showCommentTitleHeight(animation)
        }
    }

    /**
     * Comment and topic management URLs share one handler and one stored URL. btn_manager rewrites
     * that URL for the selected comment.
     */
    override fun onGetCommentManagementUrl(url: String) = onGetTopicManagementUrl(url)

    override fun onGetTopicManagementUrl(manageUrl: String) {
        if (!StringUtil.isEmpty(manageUrl)) {
            managerUrl = manageUrl
            managerLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * For a logged-in user who already follows the author, or who is the author, the button plays
     * its animation when the tag matches this button. Otherwise the button is hidden. In every
     * other case it is reset to its first frame and shown.
     */
    fun updateFollowButton(t: Topic?, followTag: Int?) {
        if (LoginManager.isLoggedIn()) {
            if (RelationshipUtil.isFollowed(t?.hostQq) || t?.hostQq == LoginManager.getEncodedUin()) {
                if (followTag == titleFollowButton?.hashCode()) {
                    titleFollowButton?.post(Runnable { titleFollowButton?.playAnimation() })
                } else {
                    titleFollowButton?.visibility = View.GONE
                }
                return
            }
        }
        titleFollowButton?.progress = 0f
        titleFollowButton?.visibility = View.VISIBLE
    }

    override fun onLoadingBack() {}

    override fun showRelationshipStatus(otheruin: String) {}

    override fun showRelationshipError(otheruin: String) {}

    override fun onNetDetect() {}

    override fun onPraiseCancelled(targetId: String?, operationType: Int?) {}

    /**
     * Page id used in this screen's beacon reports.
     */
    override fun getReportPageId(): String = "TopicDetailPage"

    override fun onErrorBack() {}

    override fun onCancel() {}

    override fun onError(s: String?) {}

    override fun onSuccess(s: String?) {}

    companion object
}
