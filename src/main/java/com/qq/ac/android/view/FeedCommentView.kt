/*
 * Runs a slide-up comment panel for one Topic: it loads comments page by page through
 * FeedCommentPresenter, shows them in a RecyclerView with a footer row, and posts new comments or
 * replies typed into TopicSendView, with an emotion popup beside the input. setData stores the
 * topic and report helper, resets paging and calls loadComments. The presenter then calls back
 * through IFeedComment methods such as showCommentInfoList, hideFeedLoading, onCommentPosted and
 * onReplyPosted. The view keeps its own comments list and the adapter keeps a separate copy, so
 * every change is applied to both. The flags loading, hasMore and animating decide whether a page
 * request may start. setVisible slides the panel in; setGone slides it out, and when that
 * animation ends the view clears its data, removes itself from its parent and drops the presenter.
 */
package com.qq.ac.android.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.qq.ac.android.R
import com.qq.ac.android.adapter.HeaderAndFooterAdapter
import com.qq.ac.android.bean.CommentInfo
import com.qq.ac.android.bean.ReplyInfo
import com.qq.ac.android.bean.Topic
import com.qq.ac.android.bean.httpresponse.CommentInfoListResponse
import com.qq.ac.android.bean.httpresponse.SendCommentResponse
import com.qq.ac.android.bean.httpresponse.SendReplyResponse
import com.qq.ac.android.community.emotion.EmotionEditor
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.db.facade.BehaviorFacade
import com.qq.ac.android.library.manager.PublishPermissionManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.library.util.keyboard.KeyboardChangeListener
import com.qq.ac.android.presenter.FeedCommentPresenter
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.report.report.ReportRecyclerView
import com.qq.ac.android.topic.widget.TopicSendView
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.utils.KeyboardUtils
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.utils.UgcUtil
import com.qq.ac.android.view.activity.BaseActionBarActivity
import com.qq.ac.android.view.interfacev.IFeedComment

/**
 * 动态详情评论区View,实现IFeedComment接口
 */
class FeedCommentView(context: Context, private val listener: FeedRecommendMsgView.OnFeedRecommendMsgViewListener) : RelativeLayout(context), View.OnClickListener, IFeedComment, FeedCommentItemView.OnFeedCommentViewListener {
    /**
     * Used to find the visible positions, so replies, send errors and posted replies can be
     * applied to the row holders already on screen instead of rebinding the whole list.
     */
    private var layoutManager: LinearLayoutManager? = null
    private var showAnimation: TranslateAnimation? = null
    private var hideAnimation: TranslateAnimation? = null

    /**
     * Created lazily in loadComments and set to null whenever the view goes GONE, so a load after
     * hiding always builds a fresh presenter.
     */
    private var presenter: FeedCommentPresenter? = null // 评论业务
    /**
     * Number of pages already received. A request asks for pageIndex + 1, and showCommentInfoList
     * increments it, so 0 means nothing has loaded yet; that selects the full-area loading and
     * error states instead of the footer error.
     */
    private var pageIndex = 0 // 评论页index
    private var pageSize = 10 // 分页大小

    /**
     * Set in loadComments and cleared by showCommentInfoList or hideFeedLoading, so only one page
     * request is in flight at a time.
     */
    private var loading = false // 评论加载状态
    /**
     * Taken from each page response; once it is false, loadComments sends nothing. Only setGone
     * sets it back to true.
     */
    private var hasMore = true // 评论是否还有更多

    private var keyboardVisible = false // 输入法框是否可见
    private var pendingSend = false
    /**
     * True from the start of the hide animation until its posted teardown finishes; while set,
     * both loadComments and setGone return at once.
     */
    private var animating = false

    /**
     * Together with currentReply and replyContent this picks the send target: all empty means a
     * new comment, a non-null currentReply means a reply to that reply, otherwise a reply to
     * currentComment.
     */
    private var currentComment: CommentInfo? = null // 当前回复的评论信息
    private var currentReply: ReplyInfo? = null //  当前回复的回复信息

    /**
     * True when the panel's top margin is larger than maxTopMargin, that is, dragged down past its
     * resting place; the drag handler then lets an upward move pull it back.
     */
    private var expanded = false // 是否展开(针对评论区域)
    /**
     * Resting top margin of the comment area, 200dp converted to pixels. Drag offsets and the
     * dismiss threshold are measured from this value.
     */
    private val maxTopMargin = ScreenUtils.dpToPx(200f) //默认的评论区域Top边距

    private var reportHelper: IReport? = null // MTA上报helper
    private var topic: Topic? = null // 评论所属Topic

    private var mainView: View? = null
    private var commentView: View? = null
    private var commentCountView: TextView? = null
    private var cancelView: View? = null

    private var recyclerView: RefreshRecyclerview? = null

    private var topicSendView: TopicSendView? = null
    private var editText: EditText? = null
    private var bottomView: View? = null
    private var bottomParams: RelativeLayout.LayoutParams? = null
    private var editBgView: View? = null
    private var payLoadingView: View? = null
    private var emotionEditor: EmotionEditor? = null

    private var stateView: View? = null
    private var loadingAnimView: LottieAnimationView? = null
    private var emptyView: View? = null
    private var stateMsgView: TextView? = null

    private var errorStub: ViewStub? = null
    private var errorView: View? = null
    private var retryListener: View.OnClickListener? = null

    /**
     * The view's own list, used for position lookups and reporting. setComments copies it into the
     * adapter, so later inserts and appends must be made to both lists.
     */
    private var comments: MutableList<CommentInfo> = arrayListOf()
    private var adapter: FeedCommendAdapter? = null
    private val commentTag = "comment"
    private val sendTag = "send"

    /**
     * Set from the text passed to onReplyClick and onContentClick; the send path only checks
     * whether it is empty.
     */
    private var replyContent = ""

    /**
     * Sends a view report once per comment id while the list scrolls.
     */
    private val onScrollListener = object : ReportRecyclerView.ReportRecyclerReportListener {
        override fun onVisibleItemsChanged(firstVisibleItem: Int, lastVisibleItem: Int) {
            //上报可见的评论
            for (j in firstVisibleItem..lastVisibleItem) {
                // The visible range can include the footer position, which equals comments.size,
                // so indexes outside the list are skipped.
                if (j >= 0 && j < comments.size) {
                    val data = comments[j]
                    // checkIsNeedReport together with addAlreadyReportId keeps a comment id from
                    // being reported twice.
                    if (reportHelper != null && reportHelper!!.checkIsNeedReport(data.commentId)) {
                        reportHelper?.addAlreadyReportId(data.commentId)
                        val reportBean = ReportBean()
                        reportBean.withReporter(reportHelper)
                        reportBean.withScene(commentTag)
                        reportBean.withReportInfo(DyReportInfo("comment/view", data.commentId))
                        // Status is the 1-based position, so the first comment reports 1.
                        reportBean.withStatus(j + 1)
                        reportBean.withTag(reportHelper?.getFromId(commentTag))
                        reportBean.withItemId(topic?.topicId)
                        BeaconReportUtil.reportOnView(reportBean)
                    }
                }
                if (j == lastVisibleItem) {
                    break
                }
            }
        }
    }

    /**
     * Views are inflated during construction, so every view field exists before setData or
     * setVisible is called.
     */
    init {
        initViews()
    }

    fun setupTopicSendListeners() {
        topicSendView?.setOnEmotionClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The same button toggles the emotion popup, and its icon switches between the
                // emotion drawable and the keyboard drawable.
                if (emotionEditor?.isShowing == true) {
                    emotionEditor?.dismiss()
                    topicSendView?.setEmotionDrawable(R.drawable.choose_emotion)
                } else {
                    // The popup is shown only while the hosting activity is alive.
                    if (DialogHelper.isActivityAlive(context as Activity)) {
                        // emotionEditor is created only after the keyboard has appeared once;
                        // before that this call does nothing, but the icon below still switches.
                        emotionEditor?.showAtLocation(mainView, Gravity.BOTTOM, 0, 0)
                        topicSendView?.setEmotionDrawable(R.drawable.publish_edit_keyboard)
                    }
                }
            }
        })

        topicSendView?.setOnSendClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Checks run in order: UGC editing enabled, then logged in (otherwise the login
                // screen opens), then the content itself.
                if (!UgcUtil.INSTANCE.checkEditEnabledOrToast(UgcUtil.UgcType.UGC_COMMENT)) {
                    return
                }
                if (!LoginManager.isLoggedIn()) {
                    UIHelper.openLogin(context)
                    return
                }
                val contentHint = editText?.text.toString()
                // Blank text after trimming gets the hint toast. The length rule then counts the
                // untrimmed text, so "  a  " counts as 5 characters and passes, while 301
                // characters are rejected.
                if (TextUtils.isEmpty(contentHint.trim())) {
                    ToastHelper.showAlertRes(context as Activity, R.string.comment_publish_hint)
                } else if ((editText?.text?.length ?: 0) < 1 || (editText?.text?.length
                        ?: 0) > 300) {
                    ToastHelper.showAlertRes(context as Activity, R.string.comment_length_is_wrong)
                } else {
                    // The overlay stays up until one of the presenter callbacks (onCommentSent,
                    // onReplyResult, onCommentPosted or onReplyPosted) calls hidePayLoading.
                    showPayLoading()
                    (context as BaseActionBarActivity).hideInputKeyBoard(editText)
                    if (replyContent == "" && currentComment == null && currentReply == null) {
                        // A null topic returns from the whole click handler, so the click report
                        // below is skipped as well.
                        presenter?.sendComment(topic ?: return, editText?.text.toString())
                    } else {
                        if (currentReply != null) {
                            // Reply to a reply: the target id, uin and nick are taken from
                            // currentReply.
                            presenter?.sendReply(topic ?: return, currentComment ?: return, currentReply?.commentId, currentReply?.fromUin, currentReply?.fromNick, editText?.text.toString())
                        } else {
                            // Reply to a top-level comment: the target id, uin and nick are the
                            // comment's commentId, hostQq and nickName.
                            presenter?.sendReply(topic ?: return, currentComment ?: return, currentComment?.commentId, currentComment?.hostQq, currentComment?.nickName, editText?.text.toString())
                        }

                    }
                }
                // This click report is sent for every press that passed the UGC and login checks,
                // including presses rejected for blank or overlong text.
                val reportBean = ReportBean()
                reportBean.withReporter(reportHelper)
                reportBean.withScene(commentTag)
                reportBean.withModule(sendTag)
                reportBean.withItemId(topic?.topicId)
                BeaconReportUtil.reportOnPageClick(reportBean)
            }
        })
    }

    fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_feed_comment, this)
        mainView = findViewById(R.id.main)
        commentView = findViewById(R.id.comment_view)
        commentCountView = findViewById(R.id.comment_count)
        cancelView = findViewById(R.id.cancel)
        recyclerView = findViewById(R.id.comment_recycler)
        topicSendView = findViewById(R.id.topic_send_view)
        topicSendView?.setEditorMode(TopicSendView.EditorMode.NORMAL)
        editText = topicSendView?.getEditor()
        bottomView = findViewById(R.id.bottom_view)
        // The bottom spacer's height is later set to the keyboard height, which keeps the input
        // above the keyboard.
        bottomParams = bottomView?.layoutParams as LayoutParams

        editBgView = findViewById(R.id.edit_bg)
        payLoadingView = findViewById(R.id.pay_loading)

        stateView = findViewById(R.id.state_view)
        loadingAnimView = findViewById(R.id.loading_lottie)
        emptyView = findViewById(R.id.empty_layout)
        stateMsgView = findViewById(R.id.state_msg)
        errorStub = findViewById(R.id.stub_error)
        // Retry starts again from the first page; loading is already false because hideFeedLoading
        // cleared it.
        retryListener = OnClickListener {
            pageIndex = 0
            loadComments()
        }

        adapter = FeedCommendAdapter(context)
        layoutManager = CustomLinearLayoutManager(context)
        layoutManager?.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.adapter = adapter
        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.setRefreshEnable(false)
        recyclerView?.setLoadMoreEnable(true)
        recyclerView?.setRecyclerReportListener(onScrollListener)
        // onLoadMore ignores currentIndex; the page to load always comes from pageIndex.
        recyclerView?.setOnLoadListener(object : RefreshRecyclerview.OnLoadListener {
            override fun onLoadMore(currentIndex: Int) {
                loadComments()
            }
        })
        // Adds drag-down-to-dismiss on the list; see getOnTouchListener.
        recyclerView?.setOnTouchListener(getOnTouchListener())
        // Slides in from one full own height below to its resting position over 300 ms.
        showAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f)
        showAnimation?.duration = 300

        // Slides down to 1.3 times its own height below, so it ends fully off screen.
        hideAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.300f)
        hideAnimation?.duration = 300

        hideAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationStart(animation: Animation?) {
                animating = true
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Teardown is posted so that removing the view from its parent runs after the
                // animation callback returns.
                post {
                    visibility = View.GONE
                    commentView?.visibility = View.GONE
                    // Both lists are emptied so a reused panel starts with no stale comments.
                    comments.clear()
                    adapter?.clearComments()
                    adapter?.notifyDataSetChanged()
                    val parentView = parent
                    if (parentView != null) {
                        (parentView as ViewGroup).removeView(this@FeedCommentView)
                    }
                    animating = false
                    // Setting visibility to GONE above already ran the overridden setVisibility,
                    // which unsubscribes and nulls the presenter.
                    presenter?.unSubscribe()
                    presenter = null
                }
            }
        })

        mainView?.setOnClickListener(this)
        cancelView?.setOnClickListener(this)
        editBgView?.setOnClickListener(this)
        KeyboardChangeListener(this).setKeyBoardListener(object : KeyboardChangeListener.KeyBoardListener {
            override fun onKeyboardChange(isShow: Boolean, height: Int) {
                if (isShow) {
                    // The usable height is the keyboard height minus the bar height. For example,
                    // 900 - 72 = 828 px becomes both the emotion panel height and the bottom
                    // spacer height.
                    val props = height - BarUtils.getBarHeight(context)
                    // Created once, on the first keyboard show, with that first height; later
                    // keyboard heights are not passed to it.
                    if (emotionEditor == null) {
                        emotionEditor = EmotionEditor(context, editText, props)
                        // On dismiss the emotion icon comes back and both emotion tabs become
                        // clickable again.
                        emotionEditor?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                            override fun onDismiss() {
                                topicSendView?.setEmotionDrawable(R.drawable.choose_emotion)
                                emotionEditor?.qqTab?.isClickable = true
                                emotionEditor?.penguinGirlTab?.isClickable = true
                            }
                        })
                    }
                    topicSendView?.onKeyboardShow()
                    bottomParams?.height = props
                    bottomView?.layoutParams = bottomParams
                    editBgView?.visibility = View.VISIBLE
                    editText?.isCursorVisible = true
                } else {
                    // Hiding the keyboard also closes the emotion popup and collapses the spacer.
                    if (emotionEditor?.isShowing == true) {
                        emotionEditor?.dismiss()
                    }
                    bottomParams?.height = 0
                    bottomView?.layoutParams = bottomParams
                    editBgView?.visibility = View.GONE
                    topicSendView?.onKeyboardHide()
                    editText?.isCursorVisible = false
                    val contentHint = editText?.text.toString()
                    // Leaving the input blank also clears the reply target, so the next send
                    // becomes a new comment.
                    if (TextUtils.isEmpty(contentHint.trim())) {
                        clearInput()
                    }
                }
                keyboardVisible = isShow
            }

        })
        // On ACTION_UP the touch is consumed (returns true), and the field does not get focus,
        // when editing is disabled, reply permission is missing or the user is logged out. It
        // returns false, letting the EditText react, only for a logged-in user with permission.
        editText?.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event!!.action == MotionEvent.ACTION_UP) {
                    if (UgcUtil.INSTANCE.checkEditEnabledOrToast(UgcUtil.UgcType.UGC_COMMENT)) {
                        if (!PublishPermissionManager.instance.isReplyAllowed()) {
                            PublishPermissionManager.instance.checkCommentPermission(context as Activity)
                        } else {
                            if (LoginManager.isLoggedIn()) {
                                if (PublishPermissionManager.instance.isReplyAllowed()) {
                                    KeyboardUtils.showSoftInput(editText)
                                }
                                return false
                            } else {
                                UIHelper.openLogin(context)
                            }
                        }
                    }
                    return true
                }
                if (event.action == MotionEvent.ACTION_DOWN && UgcUtil.INSTANCE.isEditEnabled(UgcUtil.UgcType.UGC_COMMENT) && PublishPermissionManager.instance.isReplyAllowed()) {
                }
                return false
            }
        })
        setupTopicSendListeners()
    }

    /**
     * 输入法可见或等待发送时返回true
     */
    fun isInputActive(): Boolean {
        return keyboardVisible || pendingSend
    }

    /**
     * Failure callback: with no page loaded yet it shows the full error view, otherwise the list
     * footer shows an error.
     */
    override fun hideFeedLoading() {
        hideStateView()
        loading = false
        if (pageIndex == 0) {
            showError()
        } else {
            recyclerView?.setErrorWithDefault()
        }
    }

    /**
     * Adds fetched replies to one comment. It tries a visible row first so the screen updates at
     * once; otherwise it adds them to the data so a later bind shows them.
     */
    override fun showReplyListWithTopic(data: ArrayList<ReplyInfo>, topicId: String, commentId: String) {
        // 校验
        if (topicId != topic?.topicId) return

        val start = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val end = layoutManager?.findLastVisibleItemPosition() ?: 0

        var find = false

        // With no layout manager both ends default to 0, so only position 0 is checked.
        for (i in start..end) {
            // 可见位置可能包含footer，越界的位置跳过
            if (i >= 0 && i < comments.size && commentId == comments[i].commentId) {
                val viewHolder = recyclerView?.findViewHolderForLayoutPosition(i)
                if (viewHolder is FeedCommendAdapter.CommentHolder) {
                    viewHolder.getItemView().appendReplies(data)
                    find = true
                    break
                }
            }
        }

        //从所有评论中查找出然后加数据
        if (!find) {
            // The loop does not stop at the first match, so every comment with that id receives
            // the replies; a null replyList receives nothing.
            for (commentInfo in comments) {
                if (commentId == commentInfo.commentId) {
                    commentInfo.replyList?.addAll(data)
                }
            }
        }
    }

    /**
     * 请求评论列表
     */
    fun loadComments() {
        // Returns without a request while one is in flight, when the last page is reached, or
        // while the hide animation runs.
        if (loading || !hasMore || animating) return

        if (pageIndex == 0) {
            showLoading()
        }
        loading = true

        if (presenter == null) presenter = FeedCommentPresenter(this)
        // Pages are 1-based: the first call asks for page 1. A null topic sends an empty id and
        // type 0.
        presenter?.loadCommentList(topic?.topicId ?: "", topic?.targetType ?: 0, pageIndex + 1, pageSize)
    }

    /**
     * 清空输入框数据及回复对象
     */
    fun clearInput() {
        // Resets the reply target and the text, so the next send is a new top-level comment.
        replyContent = ""
        currentComment = null
        currentReply = null
        editText?.setText("")
        editText?.clearFocus()
    }

    /**
     * Negative margins are clamped to 0. Example: a 100 px drag down gives maxTopMargin + 50,
     * which sets expanded to true.
     */
    fun applyTopMargin(topMargin: Int) {
        val params = commentView?.layoutParams as MarginLayoutParams
        var margin = topMargin
        if (margin < 0) {
            margin = 0
        }
        expanded = margin > maxTopMargin
        params.topMargin = margin
        commentView?.layoutParams = params
    }

    fun showPayLoading() {
        payLoadingView?.visibility = View.VISIBLE
    }

    fun hidePayLoading() {
        payLoadingView?.visibility = View.GONE
    }

    fun setData(iMta: IReport, topic: Topic) {
        reportHelper = iMta
        this.topic = topic
        val countText = "（${topic.commentCount}）"
        // With 12 comments the title reads 全部评论（12）; with 0 the count is left off.
        commentCountView?.text = "全部评论" + if (topic.commentCount == 0) "" else countText
        clearInput()
        // Paging restarts here, but hasMore is not touched; only setGone resets it.
        pageIndex = 0
        recyclerView?.scrollToPosition(0)
        loadComments()
    }

    fun setGone() {
        // Ignored while the hide animation is already running. Paging state is reset before the
        // animation starts, and removal happens when it ends.
        if (animating) return
        loading = false
        hasMore = true
        adapter?.setHasMore(true)
        pageIndex = 0
        commentView?.startAnimation(hideAnimation)
    }

    /**
     * Any path that makes this view GONE also stops the presenter's subscriptions and forgets the
     * presenter.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.GONE) {
            presenter?.unSubscribe()
            presenter = null
        }
    }

    fun setVisible() {
        // Resets any earlier drag offset before sliding in. This method loads nothing; setData
        // does.
        applyTopMargin(maxTopMargin)
        visibility = View.VISIBLE
        commentView?.visibility = View.VISIBLE
        commentView?.startAnimation(showAnimation)
    }

    fun showEmptyState() {
        stateView?.visibility = View.VISIBLE
        loadingAnimView?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
        stateMsgView?.text = "还没有评论哟"
        errorView?.visibility = View.GONE
    }

    fun showError() {
        stateView?.visibility = VISIBLE
        loadingAnimView?.visibility = GONE
        emptyView?.visibility = View.GONE
        showNetworkError()
        errorView?.visibility = VISIBLE
    }

    /**
     * The ViewStub is inflated only the first time and the result is cached. The second tips line
     * is hidden, and tapping anywhere on the error view retries.
     */
    fun showNetworkError() {
        if (errorView == null) {
            errorView = errorStub?.inflate()
        }
        val tipsView = errorView?.findViewById<View>(R.id.tv_network_error_tips_2)
        tipsView?.visibility = View.GONE
        errorView?.setOnClickListener(retryListener)
    }

    fun showLoading() {
        stateView?.visibility = View.VISIBLE
        // The animation starts here and hideStateView cancels it.
        loadingAnimView?.playAnimation()
        loadingAnimView?.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
        errorView?.visibility = View.GONE
    }

    fun hideStateView() {
        stateView?.visibility = View.GONE
        loadingAnimView?.cancelAnimation()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Tapping the dimmed area outside the panel or the cancel button closes the panel;
            // tapping the edit background only hides the keyboard.
            R.id.cancel, R.id.main -> {
                setGone()
            }
            R.id.edit_bg -> {
                hideInputKeyboard()
            }
        }
    }

    override fun onReplyClick(content: String?, commentInfo: CommentInfo, replyInfo: ReplyInfo) {
        // The reply target and hint are set before the UGC check, so they change even when editing
        // is disabled.
        replyContent = content ?: ""
        currentComment = commentInfo
        currentReply = replyInfo
        editText?.setText("")
        editText?.setHint("回复:" + replyInfo.fromNick)
        if (!UgcUtil.INSTANCE.checkEditEnabledOrToast(UgcUtil.UgcType.UGC_COMMENT)) {
            return
        }
        // Here the gate is isCommentAllowed, and a denial goes to postReplyPermission.
        if (!PublishPermissionManager.instance.isCommentAllowed()) {
            PublishPermissionManager.instance.postReplyPermission(context as Activity)
        } else {
            KeyboardUtils.showSoftInput(editText)
        }
    }

    override fun onContentClick(content: String?, commentInfo: CommentInfo) {
        replyContent = content ?: ""
        currentComment = commentInfo
        currentReply = null
        editText?.setText("")
        editText?.setHint("回复:" + commentInfo.nickName)
        if (!UgcUtil.INSTANCE.checkEditEnabledOrToast(UgcUtil.UgcType.UGC_COMMENT)) {
            return
        }
        if (!PublishPermissionManager.instance.isReplyAllowed()) {
            PublishPermissionManager.instance.checkCommentPermission(context as Activity)
        } else {
            KeyboardUtils.showSoftInput(editText)
            val reportBean = ReportBean()
            reportBean.withReporter(reportHelper)
            reportBean.withScene(commentTag)
            reportBean.withReportInfo(DyReportInfo("comment/view", commentInfo.commentId))
            // indexOf gives a 1-based status; a comment not found in the list gives -1, which
            // reports 0.
            reportBean.withStatus(comments.indexOf(commentInfo) + 1)
            reportBean.withTag(reportHelper?.getFromId(commentTag))
            reportBean.withItemId(topic?.topicId)
            BeaconReportUtil.reportOnClick(reportBean)
        }
    }

    /**
     * The last row is always a footer, and the footer appears only when there is at least one
     * comment.
     */
    class FeedCommendAdapter(private var context: Context) : HeaderAndFooterAdapter() {
        private val itemType = 1
        private var comments: MutableList<CommentInfo> = arrayListOf()
        private var reportHelper: IReport? = null
        private var topicId: String? = null
        private var presenter: FeedCommentPresenter? = null
        private var listener: FeedCommentItemView.OnFeedCommentViewListener? = null

        override fun getItemCount(): Int {
            // For example, 3 comments give 4 rows with the footer at position 3; 0 comments give 0
            // rows.
            return if (comments.size == 0) 0 else comments.size + 1
        }

        override fun getItemViewType(position: Int): Int {
            // View type 101 marks the footer row; all other positions are comment rows.
            return if (position == itemCount - 1) {
                101
            } else itemType
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (getItemViewType(position) == itemType && holder is CommentHolder) {
                val feedComment = comments[position]
                // If the report helper, presenter or listener is still null, the row is left
                // unbound; a null topicId becomes an empty string.
                holder.getItemView().setData(reportHelper ?: return, feedComment, topicId ?: "", presenter ?: return, listener ?: return)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val holder: RecyclerView.ViewHolder
            if (viewType == itemType) {
                holder = CommentHolder(FeedCommentItemView(context))
            } else if (viewType == 101) {
                // The footer view comes from HeaderAndFooterAdapter and is wrapped by its
                // wrapView.
                holder = wrapView(footerView)
            } else {
                holder = CommentHolder(FeedCommentItemView(context))
            }
            return holder
        }

        fun setHasMore(hasMore: Boolean) {
            //do nothing
        }

        /**
         * Changes only the data; the caller must send the matching notify call.
         */
        fun addCommentAt(position : Int, data: CommentInfo) {
            comments.add(position, data)
        }

        fun addComments(data: List<CommentInfo>) {
            comments.addAll(data)
        }

        fun clearComments() {
            comments.clear()
        }

        /**
         * Copies data into the adapter's own list, so later changes to the view's list do not
         * reach the adapter.
         */
        fun setComments(data: MutableList<CommentInfo>, topicId: String, presenter: FeedCommentPresenter?, listener: FeedCommentItemView.OnFeedCommentViewListener, iMta: IReport) {
            reportHelper = iMta
            comments.clear()
            comments.addAll(data)
            this.topicId = topicId
            this.presenter = presenter
            this.listener = listener
        }

        inner class FootHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

        inner class CommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            fun getItemView(): FeedCommentItemView {
                return itemView as FeedCommentItemView
            }
        }
    }

    /**
     * Also clears both input flags, so isInputActive returns false right away.
     */
    fun hideInputKeyboard() {
        (context as BaseActionBarActivity).hideInputKeyBoard(editText)
        keyboardVisible = false
        pendingSend = false
    }

    override fun showCommentInfoList(response: CommentInfoListResponse) {
        recyclerView?.finishLoadMore()
        hideStateView()
        loading = false
        // Incremented before the check below, so the first page takes the pageIndex == 1 branch.
        pageIndex++
        hasMore = response.hasMore()
        adapter?.setHasMore(hasMore)

        if (pageIndex == 1) {
            if (response.getData()?.list != null) {
                // An empty or missing first page shows the empty state instead of the list.
                if (response.getData()?.list?.size == 0) {
                    showEmptyState()
                } else {
                    comments.clear()
                    comments.addAll(response.getData()?.list!!)
                    // A null topic or report helper returns from the whole method, so the
                    // load-more settings at its end are skipped.
                    adapter?.setComments(comments, topic?.topicId ?: return, presenter, this, reportHelper ?: return)
                    adapter?.notifyDataSetChanged()
                }
            } else {
                showEmptyState()
            }
            // A first page with at most 4 comments, including none, opens the keyboard
            // automatically when editing and replying are allowed.
            if (comments.size <= 4) {
                if (UgcUtil.INSTANCE.isEditEnabled(UgcUtil.UgcType.UGC_COMMENT) && PublishPermissionManager.instance.isReplyAllowed()) { //自动吊起输入
                    KeyboardUtils.showSoftInput(editText)
                }
            }
            // Posted so that reporting runs after the new rows have been laid out.
            recyclerView?.post { recyclerView?.reportVisibleItems() }
        } else {
            // A later page without a list adds nothing.
            comments.addAll(response.getData()?.list ?: emptyList())
            // The adapter keeps its own list, so later pages are added to both lists.
            adapter?.addComments(response.getData()?.list ?: emptyList())
            adapter?.notifyDataSetChanged()
        }
        // With no more pages, load-more is disabled and the footer shows the no-more state.
        recyclerView?.setLoadMoreEnable(hasMore)
        recyclerView?.setNoMore(!hasMore)
    }

    /**
     * Failure callback for a new comment. A null response gets the generic toast. The three codes
     * below show a dialog built from data.msg, then from msg, otherwise the deny toast. Any other
     * error shows msg or the generic toast.
     */
    override fun onCommentSent(response: SendCommentResponse?) {
        hidePayLoading()
        if (response == null) {
            ToastHelper.showAlertRes(context as Activity, R.string.comment_send_fail)
            return
        }
        if (response.getErrorCode() == -116 || response.getErrorCode() == -117 || response.getErrorCode() == -118) {
            //提示文案
            if (!StringUtil.isBlank(response.data.msg)) {
                DialogHelper.showReportDialog(context as Activity, arrayOf(response.data.msg, response.data.freeMsg))
                return
            }
            if (!StringUtil.isBlank(response.msg)) {
                DialogHelper.showReportDialog(context as Activity, arrayOf(response.msg))
                return
            }
            ToastHelper.showAlertRes(context as Activity, R.string.send_topic_deny)
            return
        }
        if (!TextUtils.isEmpty(response.msg)) {
            ToastHelper.showAlertToast(context as Activity, response.msg)
        } else {
            ToastHelper.showAlertRes(context as Activity, R.string.comment_send_fail)
        }
    }

    override fun onReplyResult(response: SendReplyResponse?) {
        hidePayLoading()
        // The server message is shown if present, otherwise the generic send-failed toast.
        if (!TextUtils.isEmpty(response?.msg)) {
            ToastHelper.showAlertToast(context as Activity, response?.msg)
        } else {
            ToastHelper.showAlertRes(context as Activity, R.string.comment_send_fail)
        }
    }

    /**
     * Success callback. It ignores another topic's result, fills in the returned comment's author
     * and date from the login data, and puts it at the top so it shows without reloading.
     */
    override fun onCommentPosted(info: Topic, data: SendCommentResponse, content: String) {
        if (topic?.topicId != info.topicId) return
        hidePayLoading()
        hideStateView()
        if (data.data != null) {
            data.data.date = "刚刚"
            data.data.hostQq = LoginManager.getEncodedUin()
            data.data.qqHead = LoginManager.getQqHead()
            data.data.nickName = LoginManager.getNickName()
            data.data.level = LoginManager.getLevel() ?: 0
            data.data.userType = LoginManager.getUserType()
            data.data.content = content
            // An empty list goes through setComments and a full refresh; otherwise the comment is
            // inserted at position 0 in both lists and only that row is animated in.
            if (comments.size == 0) {
                comments.clear()
                comments.add(data.data)
                adapter?.setComments(comments, topic?.topicId ?: return, presenter, this@FeedCommentView, reportHelper ?: return)
                adapter?.notifyDataSetChanged()
            }else {
                comments.add(0, data.data)
                adapter?.addCommentAt(0, data.data)
                adapter?.notifyItemInserted(0)
            }
            layoutManager?.scrollToPosition(0)
            BehaviorFacade.addType4Behavior(info.topicId, data.data.commentId)
        }
        // The count goes up even when the response carries no comment data, and the title is
        // rebuilt in the same format as in setData.
        topic?.commentCount = (topic?.commentCount ?: 0) + 1
        commentCountView?.text = "全部评论" + if (topic?.commentCount == 0) "" else "（${topic?.commentCount}）"
        clearInput()
        // The listener's onVideoEnd is called after every accepted post for this topic.
        listener.onVideoEnd()
    }

    /**
     * Only rows on screen are told to stop loading; an off-screen comment is left as it is.
     */
    override fun showSendError(topicId: String, commentId: String) {
        val start = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val end = layoutManager?.findLastVisibleItemPosition() ?: 0
        for (i in start..end) {
            // 可见位置可能包含footer，越界的位置跳过
            if (i >= 0 && i < comments.size && commentId == comments[i].commentId) {
                val viewHolder = recyclerView?.findViewHolderForLayoutPosition(i)
                if (viewHolder is FeedCommendAdapter.CommentHolder) {
                    viewHolder.getItemView().finishLoading()
                    break
                }
            }
        }
    }

    /**
     * Builds the reply from the server's hostQq and nickName plus the given target, and appends it
     * only to a matching visible row; if that comment is off screen, no row is updated here.
     */
    override fun onReplyPosted(info: Topic, data: CommentInfo, toUin: String?, toNick: String?, dataBean: SendReplyResponse, content: String) {
        if (topic?.topicId != info.topicId) return
        hidePayLoading()
        if (dataBean.data != null) {
            val reply = ReplyInfo()
            reply.content = content
            reply.fromUin = dataBean.data.hostQq
            reply.fromNick = dataBean.data.nickName
            reply.toUin = toUin
            reply.toNick = toNick
            val start = layoutManager?.findFirstVisibleItemPosition() ?: 0
            val end = layoutManager?.findLastVisibleItemPosition() ?: 0
            for (i in start..end) {
                val viewHolder = recyclerView?.findViewHolderForLayoutPosition(i)
                if (viewHolder != null && viewHolder is FeedCommendAdapter.CommentHolder) {
                    if (viewHolder.getItemView().info?.commentId == data.commentId) {
                        viewHolder.getItemView().addReply(reply)
                        break
                    }
                }
            }
        }
        clearInput()
    }

    /**
     * Drag-to-dismiss. A downward drag while the list is at its top moves the panel by half the
     * finger distance, and the release decides whether it closes or snaps back.
     */
    private fun getOnTouchListener(): OnTouchListener {
        return object : OnTouchListener {
            private var downY = 0f
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN ->{
                        downY = event.y
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Only acts when the list cannot scroll further up; otherwise the list
                        // scrolls normally.
                        if (recyclerView != null && !recyclerView!!.canScrollVertically(-1)) {
                            if (!expanded) {
                                val diff = event.y - downY
                                // When the panel is not dragged down, an upward move is left to
                                // the list.
                                if (diff <= 0) {
                                    return false
                                }
                            }
                            // Example: a 120 px drag down sets the margin to maxTopMargin + 60.
                            applyTopMargin(maxTopMargin + (0.5 * (event.y - downY)).toInt())
                            return true
                        }
                    }
                    MotionEvent.ACTION_CANCEL,MotionEvent.ACTION_UP->{
                        // On release with the first row fully visible, a margin more than 30dp
                        // past the resting one closes the panel; anything less snaps back to
                        // maxTopMargin.
                        if (layoutManager?.findFirstCompletelyVisibleItemPosition()?:-1 == 0){
                            val commentParams = commentView?.layoutParams as MarginLayoutParams
                            if (commentParams.topMargin > maxTopMargin + ScreenUtils.dpToPx(30f)){
                                setGone()
                            } else {
                                applyTopMargin(maxTopMargin)
                            }
                        }
                    }
                }
                // Returns false so the RecyclerView still receives every event for its own
                // scrolling.
                return false
            }
        }
    }
}
