/*
 * Shows one comment with its paged replies and a reply box, and sends, deletes, reports and likes
 * through a CommentListPresenter that calls back into the ICommentList methods here. onNewCreate
 * reads the intent, binds views, wires listeners and calls loadComments. Loading the comment ends
 * in showCommentList, which fills the header card and requests page 1 of replies. showReplyList
 * fills the adapter, and the list's load listener asks for later pages. Reply state (target user,
 * reply comment id, per-comment drafts, panel and keyboard flags) is shared by the keyboard
 * listener, the send button and the presenter callbacks.
 */
package com.qq.ac.android.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.OnKeyboardListener
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.R
import com.qq.ac.android.adapter.CommentListAdapter
import com.qq.ac.android.bean.CommentInfo
import com.qq.ac.android.bean.CounterBean
import com.qq.ac.android.bean.ReplyInfo
import com.qq.ac.android.bean.enumstate.LoginBroadcastState
import com.qq.ac.android.bean.httpresponse.CommentInfoResponse
import com.qq.ac.android.bean.httpresponse.ReplyInfoListResponse
import com.qq.ac.android.bean.httpresponse.SendReplyResponse
import com.qq.ac.android.community.CommentIndentationCardView
import com.qq.ac.android.community.IndentationCardView
import com.qq.ac.android.community.emotion.EmotionEditor
import com.qq.ac.android.community.emotion.data.ContentSize
import com.qq.ac.android.core.constant.CodeConstantHelper
import com.qq.ac.android.eventbus.event.PraiseRefreshEvent
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.db.facade.BehaviorFacade
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.PublishPermissionManager
import com.qq.ac.android.library.manager.ThemeManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.library.manager.usertask.UserTaskHelper
import com.qq.ac.android.library.util.keyboard.FixKeyboardListener
import com.qq.ac.android.model.counter.CounterDBImpl
import com.qq.ac.android.model.counter.ICounterData
import com.qq.ac.android.presenter.CommentListPresenter
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.topic.widget.TopicSendView
import com.qq.ac.android.utils.KeyboardUtils
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.utils.UgcUtil
import com.qq.ac.android.view.CustomListView
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.interfacev.ICommentList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the page, the click handler for the origin-topic link, the presenter's view callback and
 * the retry listener of the page-state view. Most view fields are filled in initView and used with
 * !!, so initView must run before setupListeners or any presenter callback.
 */
class CommentListActivity : BaseActionBarActivity(), View.OnClickListener, ICommentList, PageStateView.PageStateClickListener {
    private var adapter: CommentListAdapter? = null
    private var backButton: LinearLayout? = null
    private var cancelButton: RelativeLayout? = null
    private var commentId: String? = null
    private var comicId: String? = null
    private var commentInfo: CommentInfo? = null
    private var deleteButton: RelativeLayout? = null
    private var editor: EditText? = null
    var emotionPopup: EmotionEditor? = null
    private var floatReplyCount: TextView? = null
    private var fromType: Int = 0
    /**
     * Set from each reply page's hasMore(). It gates the load-more listener and is forced to false
     * when the comment turns out to be deleted.
     */
    private var hasMore: Boolean = true
    private var headerCard: CommentIndentationCardView? = null
    private var headerComment: CommentInfo? = null
    private var keyboardShown: Boolean = false
    private var listView: CustomListView? = null
    /**
     * Listens for the login broadcast registered in onNewCreate. On LOGIN_SUCCESS it reloads the
     * comment as a full load, not a pull-to-refresh, so the loading page state is shown again. Any
     * other state is ignored.
     */
    private val loginStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.qq.ac.intent.action.ACTION_USER_LOGIN") {
                val state = intent.getSerializableExtra("state") as LoginBroadcastState
                when (state) {
                    LoginBroadcastState.LOGIN_SUCCESS -> loadComments(false)
                    else -> {
                    }
                }
            }
        }
    }
    private var managerButton: RelativeLayout? = null
    private var managerUrl: String? = null
    private var moreButton: LinearLayout? = null
    private var moreContainer: LinearLayout? = null
    /**
     * Page number of the reply list. loadComments and the retry footer reset it to 1, and each
     * load-more increments it before the request.
     */
    private var pageIndex: Int = 1
    private var pageState: PageStateView? = null
    private var presenter: CommentListPresenter? = null
    private var reportButton: RelativeLayout? = null
    /**
     * Key of the comment being replied to. It also keys replyDrafts, and it stays the empty string
     * until showReplyEditor sets it.
     */
    private var replyCommentId: String = ""
    private var replyCount: Int = 0
    private var replyCountView: TextView? = null
    /**
     * Unsent reply text per replyCommentId. The keyboard listener saves it when the keyboard hides
     * and restoreDraft reads it back. All drafts are cleared after any successful send.
     */
    private val replyDrafts: MutableMap<String, String> = HashMap()
    private var replyPanelShown: Boolean = false
    private var replyTargetId: String? = null
    private var replyToNick: String? = null
    private var replyToQq: String? = null
    /**
     * True when the action panel was opened for a reply rather than the main comment. The manager
     * button then rewrites its URL to point at replyTargetId.
     */
    private var replyToReply: Boolean = false
    /**
     * Comment id reported by the server in the loaded CommentInfo. It is passed to the send call
     * next to the intent's commentId.
     */
    private var responseCommentId: String? = null
    private var rootView: View? = null
    /**
     * Both send hints are read from application resources when the activity is constructed.
     * applyCommentHints may later replace them.
     */
    private var sendFailHint: String = ComicApplication.getInstance().getString(R.string.comment_send_fail)
    private var sendSuccessHint: String = ComicApplication.getInstance().getString(R.string.comment_send_success)
    private var sendView: TopicSendView? = null
    private var showSource: Boolean = false
    private var showSoftInputOnLoad: Boolean = false
    private var titleView: TextView? = null


    /**
     * Created lazily and handed to ImmersionBar in setupListeners, so its first use happens after
     * initView has set editor and sendView.
     */
    val keyboardListener: OnKeyboardListener by lazy {
        object : OnKeyboardListener {
            override fun onKeyboardChange(isShow: Boolean, keyboardHeight: Int) {
                if (isShow) {
                    // The emotion editor is built only on the first keyboard show, because it
                    // needs the keyboard height to size itself. Until then emotionPopup is null
                    // and the emotion button shows nothing.
                    if (emotionPopup == null) {
                        emotionPopup = EmotionEditor(this@CommentListActivity, editor, keyboardHeight)
                        emotionPopup!!.setOnDismissListener {
                            emotionPopup!!.qqTab.isClickable = true
                            emotionPopup!!.penguinGirlTab.isClickable = true
                            sendView?.setEmotionDrawable(R.drawable.choose_emotion)
                        }
                    }
                    // Passes true when no reply comment is chosen yet or the reply targets this
                    // page's own comment.
                    sendView?.showEditLayout(replyCommentId.isEmpty() || commentId == replyCommentId)
                } else {
                    if (emotionPopup != null && emotionPopup!!.isShowing) {
                        emotionPopup!!.dismiss()
                    }
                    sendView?.showPreview()
                    // On hide, non-blank text is saved under the current replyCommentId. Blank or
                    // whitespace-only text removes that key, so restoreDraft will show an empty
                    // box for it.
                    val text = sendView?.text
                    if (text != null && text.trim { it <= ' ' }.isNotEmpty()) {
                        replyDrafts[replyCommentId] = text
                    } else {
                        replyDrafts.remove(replyCommentId)
                    }
                }
                keyboardShown = isShow
            }
        }
    }

    /**
     * Returns true when editing must be blocked, which is why canEdit in initView negates it. The
     * checks run in order: comment editing enabled (toasting if not), comment permission (posting
     * the permission prompt), then login. An open emotion popup is dismissed before the login
     * check.
     */
    private fun checkPublishPermission(): Boolean {
        if (!UgcUtil.INSTANCE.checkEditEnabledOrToast(UgcUtil.UgcType.UGC_COMMENT)) {
            return true
        }
        val permissionMgr = PublishPermissionManager.instance
        if (!permissionMgr.isCommentAllowed()) {
            permissionMgr.postReplyPermission(activity)
            return true
        }
        if (emotionPopup != null && emotionPopup!!.isShowing) {
            emotionPopup!!.dismiss()
        }
        if (!LoginManager.isLoggedIn()) {
            UIHelper.openLogin(activity)
            return true
        }
        return false
    }

    /**
     * Must run before initView, which reads fromType, comicId and tagId, and before
     * applyCommentHints, which reads targetType.
     */
    fun readIntentExtras() {
        val intent = intent
        commentId = intent.getStringExtra("STR_MSG_COMMENT_ID")
        targetType = intent.getIntExtra("STR_MSG_TARGET_TYPE", -1)
        targetId = intent.getStringExtra("STR_MSG_TARGET_ID")
        showSoftInputOnLoad = intent.getBooleanExtra("STR_MSG_SHOW_SOFT_INPUT", false)
        // showSource is true only when the extra equals "show_source" exactly; a missing extra
        // gives false.
        showSource = "show_source" == intent.getStringExtra("STR_MSG_SHOW_SOURCE")
        comicId = intent.getStringExtra("STR_MSG_COMIC_ID")
        tagId = intent.getStringExtra("STR_TAG_ID")
        fromType = intent.getIntExtra("STR_MSG_FROM", 0)
    }

    /**
     * Shows either the origin-topic link or the more button, never both.
     */
    fun updateManagerVisibility() {
        if (showSource) {
            originTopicView!!.visibility = View.VISIBLE
            moreButton!!.visibility = View.GONE
        } else {
            moreButton!!.visibility = View.VISIBLE
            originTopicView!!.visibility = View.GONE
        }
    }

    fun setupListeners() {
        pageState!!.setPageStateClickListener(this)
        originTopicView!!.setOnClickListener(this)

        // The keyboard is hidden first. In the night theme, finishing waits 200 ms after hiding
        // it.
        backButton!!.setOnClickListener {
            hideInputKeyBoard(editor)
            if (ThemeManager.isNightTheme()) {
                hideInputKeyBoard(editor)
                editor!!.postDelayed(Runnable {
                    finish()
                }, 200L)
            } else {
                finish()
            }
        }

        moreButton!!.setOnClickListener {
            // Opens the action panel for the page's own comment. The false flag clears
            // replyTargetId, so delete, report and manage act on commentId.
            openReplyTo(headerComment?.hostQq, headerComment?.commentId, false)
        }

        reportButton!!.setOnClickListener {
            moreContainer!!.visibility = View.GONE
            openReport()
        }

        managerButton!!.setOnClickListener {
            moreContainer!!.visibility = View.GONE
            if (!StringUtil.isEmptyOrNullString(managerUrl)) {
                if (replyToReply) {
                    // Retargets the manager page at the chosen reply by swapping the query value.
                    // For example "…commentId=A…" becomes "…commentId=B…" when commentId is A and
                    // replyTargetId is B. If the URL does not contain that exact text, it is
                    // opened unchanged.
                    val replacedUrl = managerUrl!!.replace("commentId=" + commentId, "commentId=" + replyTargetId)
                    UIHelper.openWebPage(activity, replacedUrl, "权限管理")
                } else {
                    UIHelper.openWebPage(activity, managerUrl, "权限管理")
                }
            }
        }

        deleteButton!!.setOnClickListener {
            moreContainer!!.visibility = View.GONE
            // With a reply chosen, the presenter's addForward is called with replyTargetId.
            // Otherwise addReply is called with the page's commentId. The results arrive through
            // the delete callbacks further down.
            if (!StringUtil.isBlank(replyTargetId)) {
                presenter!!.addForward(replyTargetId, targetType, targetId, tagId)
            } else {
                presenter!!.addReply(commentId, targetType, targetId, tagId)
            }
        }

        cancelButton!!.setOnClickListener {
            moreContainer!!.visibility = View.GONE
        }

        // Page 1 comes from showCommentList. The first scroll to the end requests page 2, and so
        // on, until hasMore turns false and only the no-more footer is shown.
        listView!!.setOnLoadListener {
            if (hasMore) {
                listView!!.showLoadingFooter()
                pageIndex++
                presenter!!.loadReplyList(commentId, pageIndex, targetType, targetId)
            } else {
                listView!!.showNoMore()
            }
        }

        sendView!!.setOnSendClickListener(View.OnClickListener {
            // Checks run in this order: comment editing enabled, logged in, not empty, not only
            // whitespace, at most 300 characters (the same limit set on sendView in initView). The
            // first check that fails shows its hint and stops the send.
            if (UgcUtil.INSTANCE.checkEditEnabledOrToast(UgcUtil.UgcType.UGC_COMMENT)) {
                if (!LoginManager.isLoggedIn()) {
                    UIHelper.openLogin(activity)
                    return@OnClickListener
                }
                val content = sendView?.text ?: ""
                if (content.isEmpty()) {
                    ToastHelper.showAlertToast(activity, publishHint)
                    return@OnClickListener
                }
                val text = content.trim { it <= ' ' }
                if (text.isEmpty()) {
                    ToastHelper.showAlertToast(activity, onlyKeySpaceHint)
                    return@OnClickListener
                }
                if (content.length < 1 || content.length > 300) {
                    ToastHelper.showAlertToast(activity, lengthWrongHint)
                    return@OnClickListener
                }
                submitReplyContent()
            }
        })

        // Toggles the emotion panel and swaps the button icon between emotion and keyboard. The
        // popup is shown only while the activity is alive.
        sendView!!.setOnEmotionClickListener(View.OnClickListener {
            if (emotionPopup != null && emotionPopup!!.isShowing) {
                emotionPopup!!.dismiss()
                sendView!!.setEmotionDrawable(R.drawable.choose_emotion)
            } else if (DialogHelper.isActivityAlive(this)) {
                emotionPopup?.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
                sendView!!.setEmotionDrawable(R.drawable.publish_edit_keyboard)
            }
        })

        // Registers the keyboard listener. Drafts and the edit and preview modes depend on it.
        ImmersionBar.with(this).setOnKeyboardListener(FixKeyboardListener(this, keyboardListener))
    }

    /**
     * Clears both flags read by isReplyPanelOpen, so the next reply click in the header card opens
     * the editor instead of closing it.
     */
    fun hideReplyPanel() {
        hideInputKeyBoard(editor)
        moreContainer!!.visibility = View.GONE
        keyboardShown = false
        replyPanelShown = false
    }

    /**
     * The delete button is shown only when a user is logged in and hostQq equals
     * LoginManager.getEncodedUin(); it starts hidden on every call.
     */
    fun updateDeleteButton(hostQq: String?, context: String?) {
        deleteButton!!.visibility = View.GONE
        if (LoginManager.isLoggedIn() && hostQq != null && hostQq == LoginManager.getEncodedUin()) {
            deleteButton!!.visibility = View.VISIBLE
        }
    }

    /**
     * The third parameter sets replyToReply. When it is true, the second parameter becomes
     * replyTargetId, which later drives delete, report and manage. The manager button is shown
     * only once a manager URL is known.
     */
    fun openReplyTo(hostQq: String?, replyToReply: String?, context: Boolean) {
        this.replyToReply = context
        replyTargetId = if (context) replyToReply else null
        hideInputKeyBoard(editor)
        if (emotionPopup != null && emotionPopup!!.isShowing) {
            emotionPopup!!.dismiss()
        }
        updateDeleteButton(hostQq, replyToReply)

        if (!StringUtil.isEmptyOrNullString(managerUrl)) {
            managerButton!!.visibility = View.VISIBLE
        } else {
            managerButton!!.visibility = View.GONE
        }
        moreContainer!!.visibility = View.VISIBLE
        replyPanelShown = true
    }

    /**
     * True while either the keyboard or the action panel is open.
     */
    fun isReplyPanelOpen(): Boolean {
        return keyboardShown || replyPanelShown
    }

    /**
     * Sets who the next reply is addressed to. The hint shows "回复:" plus the nick, and the qq and
     * nick are sent and copied onto the local reply after a successful send.
     */
    fun setReplyTarget(qq: String?, nick: String?) {
        replyToQq = qq
        replyToNick = nick
        sendView?.setHint("回复:$nick")
    }

    private var targetType: Int = 0
    private var targetId: String? = null
    private var tagId: String? = null
    private var fetchComments: Boolean = false

    /**
     * A true argument means pull-to-refresh: the loading page state is skipped, and showList or
     * hideCommentLoading finish the refresh. The presenter is created once, but the counter store
     * is recreated on every call, and onReplySent needs it to be non-null. The share link is
     * requested only when a user is logged in.
     */
    private fun loadComments(fetchComments: Boolean){
        this.fetchComments = fetchComments
        if (presenter == null)
            presenter = CommentListPresenter(this)
        counter = CounterDBImpl()
        pageIndex = 1

        if (!fetchComments)
            showLoading()
        presenter!!.loadCommentInfo(commentId, targetType, targetId, comicId)

        if (LoginManager.isLoggedIn()) {
            presenter!!.loadShareLink(targetId, commentId, tagId)
        }
    }

    open fun showList(){
        if (fetchComments) {
            listView!!.finishRefresh()
            fetchComments = false
        }
        listView!!.visibility = View.VISIBLE
        pageState!!.hideAll()
    }

    /**
     * Keeps the URL the manager button opens and shows the button. A null or empty URL changes
     * nothing.
     */
    override fun showCommentSendError(url: String?) {
        if (!StringUtil.isEmptyOrNullString(url)) {
            managerUrl = url
            managerButton!!.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the delete-success toast, then replaces the page with the empty view.
     */
    override fun showReportError(errorMessage: String?) {
        ToastHelper.showAlertRes(this, R.string.comment_del_success)
        showPageMessage(null)
    }

    /**
     * Hides the keyboard and the more button, then shows the empty page-state view with the
     * message.
     */
    fun showPageMessage(errorMessageTips: String?) {
        KeyboardUtils.hideSoftInput(this)
        moreButton?.setVisibility(View.GONE)
        if (pageState != null) {
            // A null message falls back to the delete-success text, which showReportError (the
            // delete-success callback) relies on.
            val tips: String = errorMessageTips ?: activity.resources.getString(R.string.comment_del_success)
            pageState!!.showEmptyView(false, 2, 0, tips)
        }
    }

    /**
     * Marks the comment as gone. The footer shows the server text or a default, loading more is
     * turned off, and the reply list is replaced by the empty placeholder.
     */
    override fun showDeleteError(errorMessageTips: String?) {
        //评论被删除
        listView!!.showLoadMoreError(View.OnClickListener { }, if (errorMessageTips != null) errorMessageTips else this@CommentListActivity.getText(R.string.not_alive_or_delete).toString())
        listView?.setCanLoadMore(false)
        hasMore = false
        listView?.setFooterGone()
        listView?.finishRefresh()
        listView?.resetFooterState()
        showEmptyState(errorMessageTips)
    }

    //楼层删除成功
    override fun showReplyDeleteError(str: String?) {
        // Lowers the local and stored reply counts by one, removes the reply with id str from the
        // adapter, and shows the empty placeholder once the count reaches zero. For example, a
        // count of 1 drops to 0 and the empty tips appear.
        this.replyCount-=1
        if (commentInfo != null) {
            commentInfo!!.replyCount = commentInfo!!.replyCount-1
        }
        replyCountView?.text = "$replyCount 回复"
        floatReplyCount?.text = "$replyCount 回复"
        //评论删除后，刷新数据
        adapter?.removeReplyById(str)
        if (this.replyCount <= 0) {
            showEmptyState(null)
        }
    }

    override fun showCommentEmpty() {
        UserTaskHelper.onAddGood(this)
    }

    override fun onCommentRefreshStart() {
        ToastHelper.showAlertRes(this, R.string.delete_fail_please_again)
    }

    override fun showForwardError() {
        ToastHelper.showAlertRes(this, R.string.delete_fail_please_again)
    }

    /**
     * During a pull-to-refresh only the refresh spinner is stopped and the current content stays.
     * On a full load the list is hidden and the error page is shown, and its retry comes back to
     * onRetry.
     */
    override fun hideCommentLoading() {
        if (fetchComments) {
            listView!!.finishRefresh()
            fetchComments = false
        } else {
            listView!!.visibility = View.GONE
            pageState!!.showError(false)
        }
    }

    /**
     * Reloads only the comment info. The reply list follows from showCommentList. Nothing happens
     * if loadComments never created the presenter.
     */
    override fun onRetry() {
        if (presenter != null)
            presenter!!.loadCommentInfo(commentId, targetType, targetId, comicId)
    }

    override fun showLoading() {
        listView!!.visibility = View.GONE
        pageState!!.showLoading(false)
    }

    override fun onReplyLiked(data: SendReplyResponse?) {
        hidePageState()
        // For these three error codes, the nested data.msg is shown in a report dialog, or a
        // generic failure toast if it is blank. Any other case toasts the top-level msg, or
        // sendFailHint when the response is null.
        if (data != null && (data.errorCode == -118 || data.errorCode == -126 || data.errorCode == -127)) {
            if (!StringUtil.isBlank(data.data.msg))
                DialogHelper.showReportDialog(this, arrayOf(data.data.msg))
            else
                ToastHelper.showAlertRes(this, R.string.comment_send_fail)
        } else {
            if (data == null) {
                ToastHelper.showAlertToast(this, sendFailHint)
            } else if (!StringUtil.isBlank(data.msg)) {
                ToastHelper.showAlertToast(this, data.msg)
            } else {
                ToastHelper.showAlertRes(this, R.string.comment_send_fail)
            }
        }
    }

    override fun showNoMoreComments() {
        // The retry footer restarts paging at page 1.
        listView!!.showLoadRetry(View.OnClickListener {
            pageIndex = 1
            presenter!!.loadReplyList(commentId, pageIndex, targetType, targetId)
        })
    }

    fun refreshHeaderCard() {
        headerCard?.refreshAuthorTag()
    }

    fun isNovelComment(): Boolean {
        return this.targetType == 11
    }
    fun isNovelVideoComment(): Boolean {
        return this.targetType == 12
    }

    override fun showCommentDeleteError(errorMessage: String?){
        if (fetchComments) {
            listView!!.finishRefresh()
            fetchComments = false
        }
        showPageMessage(errorMessage)
    }


    override fun showCommentList(dataItems: CommentInfoResponse) {
        // A not-alive code shows a toast and goes through hideCommentLoading, which during a full
        // load shows the error page.
        if (CodeConstantHelper.isNotAliveCode(dataItems.errorCode)) {
            ToastHelper.showAlertToast(this, notAliveHint)
            hideCommentLoading()
            return
        }

        if (dataItems.data == null) {
            return
        }
        // commentInfo and headerComment both point to the same response object. The header card
        // gets it without a reply list, and the replies are loaded separately at the end of this
        // method.
        commentInfo = dataItems.data
        responseCommentId = commentInfo?.commentId
        if (commentInfo?.replyList == null) {
            commentInfo?.replyList = ArrayList()
        }
        replyCount = 0
        headerComment = dataItems.data


        if (headerComment != null) {
            headerComment!!.replyList = null
        }

        if (headerCard != null) {
            headerCard!!.setIAction( object : CommentIndentationCardView.IAction  {

                override fun onItemClick(data: CommentInfo?) {
                }

                override fun onCommentDelete(data: CommentInfo?) {
                }

                // The same reply icon toggles: if the keyboard or panel is open it closes them;
                // otherwise it targets the comment's author, opens the editor and restores that
                // comment's draft.
                override fun onReplyClick(data: CommentInfo?) {
                    if (isReplyPanelOpen()) {
                        hideReplyPanel()
                    } else {
                        setReplyTarget(commentInfo!!.hostQq, commentInfo?.nickName)
                        showReplyEditor(commentInfo!!.commentId)
                        restoreDraft(commentInfo!!.commentId)
                    }
                }

                override fun onPraiseChanged(data: CommentInfo?, isPraise: Boolean, praiseNum: Int) {
                    // Posts a type-2 praise event, which refreshPraiseRefreshEvent on this page
                    // also receives. A praise calls praiseComment and an un-praise calls
                    // reportComment.
                    EventBus.getDefault().post(PraiseRefreshEvent(data?.commentId, praiseNum, 2))
                    if (isPraise)
                        presenter?.praiseComment(data?.commentId, targetType, targetId)
                    else{
                        //取消点赞
                        presenter?.reportComment(data?.commentId, targetId)
                    }
                }

                override fun onUserClick(info: CommentInfo?) {
                    UIHelper.openUserCardDefault(this@CommentListActivity, false, info?.hostQq)
                }
            })

        }


        if (headerCard != null) {
            val config = IndentationCardView.Config()
            config.setDummyFlag(false)
            config.setTextColorRes(R.color.text_color_3)
            config.setContentSize(ContentSize.CONTENT)
            config.setTextSize(14)
            config.setShowTitle(true)
            // The card's bottom area is shown only when a comic id was passed in.
            config.setShowBottom(!TextUtils.isEmpty(comicId))
            headerCard!!.setConfig(config)
        }

        headerCard?.setMtaInfo(this, "content", commentId)

        if (headerComment != null)
            headerCard!!.setMsg(headerComment!!, tagId)
        resetHeaderCard()

        replyCountView?.text = commentInfo?.replyCount?.toString() + " 回复"
        floatReplyCount?.text = commentInfo?.replyCount?.toString() + " 回复"

        // Opens the keyboard once, after the first successful load, if the intent asked for it and
        // comment editing and permission allow it. The flag is then cleared, so refreshes do not
        // reopen it.
        if (showSoftInputOnLoad && UgcUtil.INSTANCE.isEditEnabled(UgcUtil.UgcType.UGC_COMMENT) && PublishPermissionManager.instance.isCommentAllowed()) {
            showSoftInputOnLoad = false
            showInputIfLoggedIn()
        }

        setReplyTarget(commentInfo?.hostQq, commentInfo?.nickName)

        showList()

        // pageIndex is 1 here, because loadComments reset it.
        presenter!!.loadReplyList(commentId, pageIndex, targetType, targetId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshPraiseRefreshEvent(data: PraiseRefreshEvent) {
        // Only type-2 events for the header's own comment update its like count and redraw the
        // card.
        if(data.type==2){
            if (headerComment != null && headerComment?.commentId == data.commentId) {
                headerComment?.goodCount = data.goodCount
                refreshHeaderCard()
            }
        }
    }

    /**
     * The count comes from data.total, not from the page size. If list is null, only the footer is
     * reset.
     */
    override fun showReplyList(dataItems: ReplyInfoListResponse) {
        if (dataItems.data?.list != null) {
            this.replyCount = dataItems.data?.total ?: 0
            if (this.replyCount > 0) {
                replyCountView?.visibility = View.VISIBLE
            }
            replyCountView?.text = replyCount.toString() + " 回复"
            floatReplyCount?.text = replyCount.toString() + " 回复"
            if (dataItems.data?.list!!.isEmpty()) {
                showEmptyState(dataItems.msg)
            } else {
                // Page 1 or an empty adapter replaces the items and passes the comment info along;
                // later pages are appended. A refresh therefore swaps in fresh replies instead of
                // duplicating them.
                if (adapter!!.isEmpty || this.pageIndex == 1) {
                    adapter!!.setItems(dataItems.data?.list!!)
                    adapter!!.setCommentInfo(commentInfo)
                } else {
                    adapter!!.addItems(dataItems.data?.list!!)
                }
            }

            hasMore = dataItems.hasMore()
            if (!dataItems.hasMore()) {
                listView!!.showNoMore()
                hasMore = false
            } else {
                hasMore = true
                listView!!.setCanLoadMore(true)
            }
        }

        listView!!.resetFooterState()
    }

    /**
     * Fills the adapter with the single string "empty" as a placeholder row with the given or
     * default tips. showEmptyReplies removes it.
     */
    fun showEmptyState(msg: String?) {
        replyCountView?.visibility = View.GONE
        adapter?.setEmptyTips(msg?:this@CommentListActivity.resources.getString(R.string.comment_reply_empty))
        adapter?.clearItems()
        adapter?.addItem("empty")
    }

    fun showReplyEditor(commentId: String) {
        // replyCommentId is set before the permission checks, so the draft key changes even when
        // the editor is then blocked.
        this.replyCommentId = commentId
        if (!UgcUtil.INSTANCE.checkEditEnabledOrToast(UgcUtil.UgcType.UGC_COMMENT)) {
            return
        }
        val permissionMgr = PublishPermissionManager.instance
        if (!permissionMgr.isCommentAllowed()) {
            permissionMgr.postReplyPermission(this)
            return
        }
        showInputIfLoggedIn()
    }

    fun restoreDraft(replyCommentId: String?) {
        if (replyDrafts.containsKey(replyCommentId)) {
            sendView?.setText(replyDrafts[replyCommentId])
        } else {
            sendView?.setText("")
        }
    }

    /**
     * Replaces the hints only when isNovelVideoComment is true. It must run after readIntentExtras
     * has set targetType.
     */
    fun applyCommentHints() {
        if (isNovelVideoComment()) {
            this.publishHint = "请输入回复内容"
            this.onlyKeySpaceHint = "回复不能为空"
            this.lengthWrongHint = "回复字数限制在1-300字之间"
            this.sendSuccessHint = "回复成功"
            this.sendFailHint = "回复失败,请重试"
        }
    }

    override fun onReplySent(response: SendReplyResponse) {
        hidePageState()
        if (response.isSuccess) {
            sendView!!.showPreview()
            // The reply text is read before the box is cleared, so it can be copied onto the
            // locally added ReplyInfo.
            val replyContent = sendView?.text?.toString()?.trim { it <= ' ' }

            sendView?.setText("")
            if (response.isForward) {
                ToastHelper.showToast(this, getString(R.string.forward_commend_send_success))
            } else {
                ToastHelper.showToast(this, sendSuccessHint)
            }
            // All drafts are cleared, not only this comment's. The count rises by one and is
            // written to the counter store under commentId.
            replyDrafts.clear()
            replyCount += 1
            replyCountView?.text = replyCount.toString() + " 回复"
            floatReplyCount?.text = replyCount.toString() + " 回复"
            val counterData = counter!!
            counterData.updateCounterSimple("1", commentId, replyCount,
                    CounterBean.Type.COMMENT)
            //回复评论的信息
            val replyInfo = response.data
            // The server's ReplyInfo is filled with the local target, content and a "刚刚" date,
            // then appended, or set as the first item if the adapter is empty. The behavior store
            // records the new reply id against targetId.
            if (replyInfo != null) {
                replyInfo.toUin = replyToQq
                replyInfo.toNick = replyToNick
                replyInfo.content = replyContent
                replyInfo.date = "刚刚"
                val replyInfoList = ArrayList<ReplyInfo>()
                replyInfoList.add(replyInfo)
                if (adapter!!.isEmpty) {
                    adapter!!.setItems(replyInfoList)
                } else {
                    adapter!!.addItems(replyInfoList)
                }

                BehaviorFacade.addType4Behavior(targetId, replyInfo.commentId)
            }
            // Removes any "empty" placeholder left from an earlier showEmptyState now that a reply
            // exists.
            showEmptyReplies()

            reportPublishBeacon()
        }
    }

    fun showEmptyReplies(){
        replyCountView?.visibility = View.VISIBLE
        adapter?.removeItem("empty")
    }

    fun hidePageState() {
        pageState!!.visibility = View.GONE
    }

    fun reportPublishBeacon() {
        val reportBean = ReportBean()
        reportBean.setPageContext(this)
        reportBean.setScene("comment")
        reportBean.setModule("publish")
        BeaconReportUtil.reportOnPageClick(reportBean)
    }

    /**
     * Needs a login. The report targets the chosen reply if openReplyTo set one, otherwise the
     * page's comment.
     */
    open fun openReport() {
        if (!LoginManager.isLoggedIn()) {
            UIHelper.openLogin(activity)
            return
        }
        if (StringUtil.isEmptyOrNullString(replyTargetId)) {
            UIHelper.openTopicReport(this, targetId, commentId)
        } else {
            UIHelper.openTopicReport(this, targetId, replyTargetId)
        }
    }

    private fun submitReplyContent() {
        hideKeyboard()
        val replyContent = sendView?.text?.toString()?.trim { it <= ' ' }
        // Newlines in the target nick are replaced before sending. The forward flag is true only
        // when the forward option is shown and checked.
        presenter!!.sendReplyWithForward(responseCommentId, commentId, replyToQq, StringUtil.replaceNewlines(replyToNick), replyContent, targetType, targetId, comicId, sendView?.isForwardShownAndChecked() ?: false)
    }

    fun hideKeyboard() {
        KeyboardUtils.hideSoftInput(this)
    }

    /**
     * Opens the keyboard if a user is logged in, otherwise the login page. It returns false on
     * both paths.
     */
    fun showInputIfLoggedIn(): Boolean {
        if (LoginManager.isLoggedIn()) {
            showInputKeyBoard(editor)
            return false
        }
        UIHelper.openLogin(activity)
        return false
    }

    /**
     * Novel and novel-video comments share one report page id; every other target type gets the
     * comment detail id.
     */
    override fun getReportPageId(): String {
        return if (!isNovelComment() && !isNovelVideoComment()) "CommentDetailPage" else "NovelVideoCommentDetailPage"
    }

    override fun onBackPressed() {
        super.onBackPressed()
        closePage()
    }

    fun closePage() {
        finish()
    }

    fun getCurrentCommentId(): String? {
        return commentId
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.origin_topic -> openOriginTopic()
        }
    }

    fun openOriginTopic() {
        UIHelper.openTopicDetailDefault(this, targetId, null, false)
    }

    /**
     * Undoes what onNewCreate set up: presenter subscriptions, the login receiver and the EventBus
     * registration.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (presenter != null) {
            presenter!!.unSubscribe()
        }
        BroadcastManager.unregisterReceiver(this, loginStateReceiver)
        EventBus.getDefault().unregister(this)
    }

    override fun onErrorBack() {
    }

    override fun onNetDetect() {
    }

    override fun onLoadingBack() {
    }

    /**
     * Order matters: intent extras feed initView, views must exist before updateManagerVisibility
     * and setupListeners dereference them, and loadComments starts the network flow whose
     * callbacks use those views.
     */
    override fun onNewCreate(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_comment_list, null)
        setContentView(rootView)
        ImmersionBar.with(this).statusBarColor(R.color.white).keyboardEnable(true).statusBarDarkFont(true).init()

        readIntentExtras()
        initView()
        updateManagerVisibility()
        setupListeners()
        loadComments(false)
        applyCommentHints()
        BroadcastManager.registerUserLogin(this, loginStateReceiver)
        EventBus.getDefault().register(this)
        setReportContextId(commentId)
    }

    public override fun onResume() {
        super.onResume()
        // Repeats the header card's position-0 report each time the page returns to the
        // foreground.
        resetHeaderCard()
    }

    fun resetHeaderCard() {
        headerCard?.reportAtPosition(0)
    }

    private var publishHint: String = ComicApplication.getInstance().getString(R.string.comment_publish_hint)
    private var onlyKeySpaceHint: String = ComicApplication.getInstance().getString(R.string.comment_only_key_space)
    private var lengthWrongHint: String = ComicApplication.getInstance().getString(R.string.comment_length_is_wrong)
    private var notAliveHint: String = ComicApplication.getInstance().getString(R.string.comment_not_alive_or_delete)
    private var counter: ICounterData? = null
    private var originTopicView: TextView? = null
    fun initView() {
        backButton = findViewById<View>(R.id.btn_actionbar_back) as LinearLayout
        moreButton = findViewById<View>(R.id.btn_actionbar_more) as LinearLayout
        moreContainer = findViewById<View>(R.id.more_btn_container) as LinearLayout
        titleView = findViewById<View>(R.id.tv_actionbar_title) as TextView?
        floatReplyCount = findViewById<View>(R.id.float_reply_count_view) as TextView?
        titleView?.setText("评论详情")
        reportButton = findViewById<View>(R.id.btn_report) as RelativeLayout
        managerButton = findViewById<View>(R.id.btn_manager) as RelativeLayout
        deleteButton = findViewById<View>(R.id.btn_delete) as RelativeLayout
        cancelButton = findViewById<View>(R.id.btn_cancel) as RelativeLayout
        originTopicView = findViewById<View>(R.id.origin_topic) as TextView?
        val headerView = LayoutInflater.from(this).inflate(R.layout.layout_comment_header, null)
        headerCard = headerView.findViewById<View>(R.id.comment) as CommentIndentationCardView?
        replyCountView = headerView.findViewById<View>(R.id.reply_count_view) as TextView?
        replyCountView?.visibility = View.GONE
        pageState = findViewById<View>(R.id.page_state) as PageStateView?

        sendView = findViewById<TopicSendView>(R.id.topic_send_view)
        // fromType 1 or 2 gives the normal editor; any other value, including the default 0, gives
        // the forward-capable editor.
        val editorMode = if (fromType != 1 && fromType != 2) TopicSendView.EditorMode.FORWARD else TopicSendView.EditorMode.NORMAL
        sendView?.setEditorMode(editorMode)
        sendView?.setMaxLength(300)
        sendView?.setTopicSendListener(object : TopicSendView.TopicSendListener {
            override fun canEdit(): Boolean {
                return !checkPublishPermission()
            }

            // Reports a forward click only when the box becomes checked.
            override fun onForwardChecked(isChecked: Boolean) {
                if (isChecked) {
                    val reportBean = ReportBean()
                    reportBean.setPageContext(this@CommentListActivity)
                    reportBean.setScene("comment")
                    reportBean.setModule("forward")
                    BeaconReportUtil.reportOnPageClick(reportBean)
                }
            }
        })
        editor = sendView?.getEditor()
        sendView?.setHint("添加回复")

        listView = findViewById<View>(R.id.reply_list) as CustomListView
        //不需要分割线
        listView?.setDividerHeight(0)
        // The header is added before setAdapter at the end of this method.
        listView!!.addHeaderView(headerView)
        listView!!.setFooterDividersEnabled(false)
        listView!!.setHeaderDividersEnabled(false)
        listView!!.setCanLoadMore(true)

        listView!!.setCanRefresh(true)
        listView!!.setUniversalLoading()

        listView!!.setOnRefreshListener(object : CustomListView.OnRefreshListener {
            override fun onRefresh() {
                loadComments(true)
            }
        })

        if (adapter == null) {
            adapter = CommentListAdapter(this, !TextUtils.isEmpty(comicId), tagId)
        }
        // show the floating reply count once the header card has scrolled out of view
        listView!!.setOnScrollYListener( object : CustomListView.OnScrollYListener{
            override fun onScrollY(scrollState: Int, scrollY: Int) {
                // Only state 1 is handled. The offset is the header height plus 25 dp. For
                // example, a 400 px header at 2x density gives 450, so a scrollY of −500 shows the
                // floating count and −300 hides it.
                if(scrollState==1){
                    val offset: Int = headerCard?.let { it.height + ScreenUtils.dpToPx(25f) } ?: 0
                    if (scrollY > -offset) {
                        floatReplyCount?.visibility = View.GONE
                    } else {
                        floatReplyCount?.visibility = View.VISIBLE
                    }
                }
            }
        })

        listView!!.setAdapter(adapter)
    }

    override fun hideLoading() {
    }

    override fun showLikeError(commentId: String?) {
    }

    companion object
}
