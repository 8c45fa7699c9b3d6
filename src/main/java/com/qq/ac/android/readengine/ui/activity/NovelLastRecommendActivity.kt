/*
 * Shows the page a reader reaches after a novel's last chapter: a header with completion status,
 * five grade buttons, collect and share actions and four recommended books, followed by a paged
 * list of comments. Startup runs onNewCreate, then initView, then loadNovelData. If no book is
 * stored locally it is fetched first, and onGetNovelBook re-enters loadNovelData to request the
 * recommendation data. onLoadRecommendSuccess stores headerData, attaches CommentAdapter and
 * starts comment paging, whose results come back through onCommentListLoaded or
 * onCommentListLoadFailed. The activity and its inner adapter share commentList, commentPage,
 * headerData and the presenters, so the adapter must not bind before headerData is set.
 */
package com.qq.ac.android.readengine.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qq.ac.android.R
import com.qq.ac.android.adapter.HeaderAndFooterAdapter
import com.qq.ac.android.bean.CommentInfo
import com.qq.ac.android.bean.CounterBean
import com.qq.ac.android.bean.enumstate.LoginBroadcastState
import com.qq.ac.android.community.emotion.data.ContentSize
import com.qq.ac.android.eventbus.event.ScoreSuccessEvent
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.PublishPermissionManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.model.counter.CounterDBImpl
import com.qq.ac.android.readengine.bean.NovelBook
import com.qq.ac.android.readengine.bean.response.NovelCommentListResponse
import com.qq.ac.android.readengine.bean.response.NovelLastRecommendResponse
import com.qq.ac.android.readengine.bean.response.NovelTopic
import com.qq.ac.android.readengine.db.facade.NovelBookFacade
import com.qq.ac.android.readengine.db.facade.NovelCollectionFacade
import com.qq.ac.android.readengine.db.facade.NovelHistoryFacade
import com.qq.ac.android.readengine.presenter.NovelCollectionOperatingPresenter
import com.qq.ac.android.readengine.presenter.NovelCommentListPresenter
import com.qq.ac.android.readengine.presenter.NovelLastRecommendPresenter
import com.qq.ac.android.readengine.ui.interfacev.INovelCollectionOperating
import com.qq.ac.android.readengine.ui.interfacev.INovelCommentList
import com.qq.ac.android.readengine.ui.interfacev.INovelCommentView
import com.qq.ac.android.readengine.ui.interfacev.INovelLastRecommend
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.utils.DataTypeCastUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.ShareUtil
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.utils.UgcUtil
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.PatchedTextView
import com.qq.ac.android.view.RefreshRecyclerview
import com.qq.ac.android.view.ShareBtnView
import com.qq.ac.android.view.UserHeadView
import com.qq.ac.android.view.UserNick
import com.qq.ac.android.view.activity.BaseActionBarActivity
import com.qq.ac.android.view.themeview.ThemeButton2
import com.qq.ac.android.view.themeview.ThemeIcon
import com.qq.ac.android.view.themeview.ThemeImageView
import com.qq.ac.android.view.themeview.ThemeTextView
import com.qq.ac.android.view.uistandard.covergrid.VerticalGrid

import java.util.ArrayList

import kotlin.Pair

import org.apache.commons.lang3.StringEscapeUtils
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the view for three presenters (recommendation, comment list, collection) and as the
 * share-button and page-state listener. Every presenter callback lands here and updates the shared
 * list state, then asks the adapter to redraw.
 */
class NovelLastRecommendActivity : BaseActionBarActivity(), INovelLastRecommend, INovelCommentList,
        INovelCommentView, ShareBtnView.ShareBtnClickListener, PageStateView.PageStateClickListener, View.OnClickListener,
        INovelCollectionOperating, ShareUtil.OnSharedCallBackListener {
    // Show Page
    var backButton: View? = null
    var titleView: TextView? = null
    var pageStateView: PageStateView? = null

    // Recommend List
    var recyclerView: RefreshRecyclerview? = null
    var layoutManager: LinearLayoutManager? = null

    // CommentList
    var commentList: ArrayList<NovelTopic> = ArrayList()
    var commentAdapter: CommentAdapter? = null

    var recommendPresenter: NovelLastRecommendPresenter? = null
    var commentPresenter: NovelCommentListPresenter? = null
    var collectionPresenter: NovelCollectionOperatingPresenter? = null

    /**
     * Read from the intent in initView; most presenter calls and every click handler that uses
     * novelId!! assume it is present.
     */
    var novelId: String? = null
    var novelBook: NovelBook? = null
    /**
     * Last comment page requested. loadComments pre-increments it, so the first request asks for
     * page 1, and onCommentListLoadFailed decrements it so a retry asks for the same page again.
     */
    var commentPage = 0
    /**
     * Set only in onLoadRecommendSuccess; the adapter is attached in the same call, so bindHeader
     * and the header click listeners never run before it is initialised.
     */
    lateinit var headerData: NovelLastRecommendResponse.NovelLastRecommendData
    /**
     * Pixel width of each of the four recommendation grids, computed once in initView from the
     * screen width.
     */
    var itemWidth = 0

    var shareBtnView: ShareBtnView? = null
    private var sendButton: View? = null
    /**
     * Floats the "+score" label upward after a grade is chosen; built in initView.
     */
    private var scoreAnimation: TranslateAnimation? = null
    var scaleAnimation: Animation? = null
    /**
     * True when the user already had a score on the first successful recommendation load; it is
     * reported in ScoreSuccessEvent and is not changed by grading on this page.
     */
    private var hasScore = false
    /**
     * Page identifier passed to the base activity's reporting.
     */
    override fun getReportPageId(): String {
        return "NovelLastChapterPage"
    }

    /**
     * The layout must be inflated before initView looks up views, and initView must create the
     * presenters before loadNovelData uses them. The share callback registered here is removed in
     * onDestroy.
     */
    override fun onNewCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_novel_last_recommend)
        initView()
        loadNovelData()

        ShareUtil.addCallBackListener(this)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    /**
     * Handles a failed comment page request, triggered either by the first load or by a load-more.
     */
    override fun onCommentListLoadFailed() {
        // Undoes the pre-increment done in loadComments, so the next load-more or retry asks for
        // the same page. Example: page 3 fails, commentPage goes from 3 back to 2, and the next
        // loadComments sends 3 again.
        commentPage--
        hideStateView()
        // Reporting zero new items ends the list's load-more state without adding rows.
        recyclerView?.onMoreItemsLoaded(0)
        // The error row is shown only when nothing has loaded yet; a failure after earlier pages
        // keeps the existing comments on screen.
        if (commentList.size == 0) {
            commentAdapter?.setState(commentAdapter?.getErrorState())
            commentAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Page 1 replaces the whole list and picks the empty or message state. Later pages append and
     * tell the recycler how many rows arrived.
     */
    override fun onCommentListLoaded(data: NovelCommentListResponse, page: Int) {
        hideStateView()
        if (page == 1) {
            commentList.clear()
            if (data.data?.list != null) {
                commentList.addAll(data.data?.list!!)
            }
            // A returned list of size 0 switches the adapter to the empty-state row and hides the
            // footer; otherwise the rows are rendered as comments and the footer is shown.
            if (data.data?.list?.size == 0) {
                commentAdapter?.setState(commentAdapter?.getEmptyState())
                recyclerView?.setNoMore(true)
                recyclerView?.footerView?.visibility = View.INVISIBLE
            } else {
                commentAdapter?.setState(commentAdapter?.getMsgState())
                recyclerView?.footerView?.visibility = View.VISIBLE
            }
            commentAdapter?.notifyDataSetChanged()
        } else {
            // For pages after the first, a null list adds nothing and leaves the load-more
            // indicator as it is; the setNoMore call below still runs.
            if (data.data?.list != null) {
                commentList.addAll(data.data?.list!!)
                commentAdapter?.setState(commentAdapter?.getMsgState())
                recyclerView?.onMoreItemsLoaded(data.data?.list!!.size)
            }
        }
        // Runs for every page and has the final say on whether load-more stays available, so it
        // can override the setNoMore(true) set above for an empty first page.
        recyclerView?.setNoMore(!data.hasMore())
    }

    /**
     * Each share platform callback shares the locally known novelBook, which may still be null if
     * the book request has not completed.
     */
    override fun onWeiboClick() {
        super.onWeiboClick()
        ShareUtil.shareNovelToWeibo(activity, novelBook, false)
    }

    /**
     * Page-level retry reruns the whole chain: the book if it is missing, then the recommendation
     * data.
     */
    override fun onRetry() {
        super.onRetry()
        loadNovelData()
    }

    /**
     * Recommendation failure clears the loading view and shows the page-level error, whose retry
     * goes through onRetry.
     */
    override fun onLoadRecommendError() {
        hideStateView()
        showError()
    }

    override fun onMomentsClick() {
        super.onMomentsClick()
        ShareUtil.shareNovelToWx(activity, novelBook, null, true)
    }

    override fun onWechatClick() {
        super.onWechatClick()
        ShareUtil.shareNovelToWx(activity, novelBook, null, false)
    }

    /**
     * Grade submission failure only shows a toast; the header already shows the chosen grade
     * because GradeClickListener updates it before the response arrives.
     */
    override fun onAddScoreError() {
        ToastHelper.showAlertRes(activity, R.string.net_error)
    }

    /**
     * Final step of the page load chain; it also runs again after a login broadcast, because that
     * path calls loadNovelData.
     */
    override fun onLoadRecommendSuccess(data: NovelLastRecommendResponse.NovelLastRecommendData) {
        headerData = data
        // Any positive stored score counts as an existing grade; zero means not yet graded, which
        // bindHeader also uses to decide whether the grade buttons are clickable.
        if (headerData.score > 0) {
            hasScore = true
        }
        hideStateView()
        // Attaches the adapter on the first call and only refreshes it on later calls, so the
        // header is rebound with the new headerData.
        setupAdapter()
        recyclerView?.setLoadMoreEnable(true)
        loadComments()
    }

    /**
     * Creates the adapter, layout manager and load-more listener once, guarded by the null check,
     * so repeated recommendation loads do not replace the adapter or lose the loaded comments.
     */
    fun setupAdapter() {
        if (commentAdapter == null) {
            commentAdapter = CommentAdapter()
            layoutManager = LinearLayoutManager(this)
            layoutManager?.orientation = LinearLayoutManager.VERTICAL
            recyclerView?.adapter = commentAdapter
            recyclerView?.layoutManager = layoutManager
            // Pull-to-refresh stays off; only load-more at the bottom triggers further comment
            // pages through loadListener.
            recyclerView?.setRefreshEnable(false)
            recyclerView?.setLoadMoreEnable(true)
            recyclerView?.setOnLoadListener(loadListener)
        }
        commentAdapter?.notifyDataSetChanged()
    }

    /**
     * Load-more from the recycler simply requests the next comment page; the position argument is
     * not used.
     */
    private val loadListener: RefreshRecyclerview.OnLoadListener = object : RefreshRecyclerview.OnLoadListener {
        override fun onLoadMore(pos: Int) {
            loadComments()
        }
    }

    /**
     * Requests the next comment page. Before the first request (commentPage 0) the adapter shows
     * its loading row in place of comments.
     */
    fun loadComments() {
        if (commentPage == 0) {
            commentAdapter?.setState(commentAdapter?.getLoadingState())
            commentAdapter?.notifyDataSetChanged()
        }
        // The pre-increment makes page numbers 1-based: the first call sends 1, the next sends 2,
        // and so on. novelId!! throws if the intent carried no id.
        commentPresenter?.loadComments(novelId!!, ++commentPage)
    }

    override fun onQzoneClick() {
        super.onQzoneClick()
        ShareUtil.shareNovelToQzone(activity, novelBook)
    }

    /**
     * Shows the full-page loading view, then takes one of two paths depending on whether a local
     * book exists.
     */
    fun loadNovelData() {
        showLoading()
        // Without a locally stored book the book itself is requested first
        if (novelBook == null) {
            recommendPresenter?.openBook(novelId)
            return
        }
        // Only reached with a non-null novelBook, which is why later code such as
        // onAddCollectionSuccess can rely on novelBook being set.
        recommendPresenter?.loadRecommend(novelId)
    }

    /**
     * Posts a ScoreSuccessEvent carrying the new score, the novel id (empty if missing), and
     * whether the user had graded before this page loaded.
     */
    override fun onAddScoreSuccess(score: Int) {
        ToastHelper.showAlertRes(activity, R.string.success_grade)
        EventBus.getDefault().post(ScoreSuccessEvent(score, novelId ?: "", 2, hasScore))
    }

    override fun onCollectionExceedLimit(novelId: String) {
        ToastHelper.showAlertRes(activity, R.string.collection_exceeds_the_upper_limit)
    }

    override fun onQqClick() {
        super.onQqClick()
        ShareUtil.shareNovelToQQ(activity, novelBook)
    }

    fun openComments() {
        UIHelper.openNovelComment(activity, novelId)
    }

    /**
     * Result of openBook: stores the fetched book, shows its title, and re-enters loadNovelData,
     * which now takes the loadRecommend branch.
     */
    override fun onGetNovelBook(novel: NovelBook) {
        novelBook = novel
        titleView?.text = novel.title
        loadNovelData()
    }

    /**
     * Sets collect to 1, the value CollectionClickListener treats as not collected, so the next
     * tap on the favourite button adds the collection again.
     */
    override fun onDeleteCollectionSuccess(novelIdList: String) {
        headerData.collect = 1
        commentAdapter?.notifyDataSetChanged()
        ToastHelper.showAlertToast(activity, "取消收藏成功")
    }

    override fun onDeleteCollectionFailed(novelIdList: String) {
        ToastHelper.showAlertToast(activity, "取消收藏失败")
    }

    /**
     * Sets collect to 2, the value bindHeader shows as collected, and stores a local collection
     * record built from novelBook.
     */
    override fun onAddCollectionSuccess(novelId: String) {
        headerData.collect = 2
        commentAdapter?.notifyDataSetChanged()
        // novelBook is non-null here because the header, and with it the favourite button, only
        // exists after loadRecommend, which runs only when a book is known.
        val collectBean = novelBook?.toCollection(null)
        NovelCollectionFacade.INSTANCE.save(collectBean!!)
        ToastHelper.showAlertToast(activity, "收藏成功")
    }

    override fun onAddCollectionFailed(novelId: String) {
        ToastHelper.showAlertToast(activity, "收藏失败")
    }

    /**
     * Failure of the book request from openBook is shown like a recommendation failure; onRetry
     * starts the chain again.
     */
    override fun onLoadNovelError(errorCode: Int) {
        hideStateView()
        showError()
    }

    /**
     * Binds views, creates the three presenters, prepares animations, reads the novel id, loads
     * the local book and registers the login receiver and the RxBus subscription. Everything
     * registered here is released in onDestroy.
     */
    fun initView() {
        backButton = findViewById(R.id.actionbar_back)
        titleView = findViewById(R.id.actionbar_title)
        pageStateView = findViewById(R.id.page_state_view)
        shareBtnView = findViewById(R.id.layout_share)
        sendButton = findViewById(R.id.send_btn)
        recyclerView = findViewById(R.id.recycler)
        recommendPresenter = NovelLastRecommendPresenter(this)
        commentPresenter = NovelCommentListPresenter(this)
        collectionPresenter = NovelCollectionOperatingPresenter(this)
        // Screen width minus 91dp of fixed space, divided among four grids with integer division.
        // Example: 1080px width at density 3 gives (1080 - 273) / 4 = 201px per grid.
        itemWidth = (ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPxWithContext(this, 91f)) / 4
        // Moves the view from its own position up by 1.3 times its own height in one second, with
        // no horizontal movement.
        scoreAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1.3f)
        scoreAnimation?.duration = 1000
        scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_scale)
        // A repeat count of 1 plays the scale animation twice in total.
        scaleAnimation?.repeatCount = 1
        pageStateView?.setPageStateClickListener(this)
        // The id may be absent; later calls pass novelId through or use the "0" fallback below
        // when querying the local book store.
        novelId = intent.getStringExtra("NOVEL_BOOK_ID")
        shareBtnView?.setShareBtnClickListener(this, novelId ?: "")
        backButton?.setOnClickListener(this)
        sendButton?.setOnClickListener(this)
        // A locally stored book lets loadNovelData skip the openBook request; otherwise the title
        // stays unset until onGetNovelBook.
        novelBook = NovelBookFacade.INSTANCE.getBookByNovelId(novelId ?: "0")
        if (novelBook != null) {
            titleView?.text = novelBook?.title
        }
        // After a successful login the receiver reloads the page so the header reflects the user's
        // own score and collection state.
        BroadcastManager.registerUserLogin(this, loginStateReceiver)
        subscribeCommentEvents()
    }

    /**
     * Listens on RxBus event 16 for a comment just published, delivered as the CommentInfo plus
     * its text. The subscription is removed in releasePresenters.
     */
    fun subscribeCommentEvents() {
        RxBus.getInstance()
                .subscribe(this, 16)
                { pair: Pair<CommentInfo, String> ->
                    val (commentInfo, content) = pair
                    // Builds a display row from the published comment with a fixed date text and
                    // fixed values for the remaining fields, because this page has no server copy
                    // of the new comment yet.
                    val topic = NovelTopic(
                            commentInfo.commentId,
                            "刚刚",
                            commentInfo.hostQq,
                            commentInfo.userType.toString(),
                            content,
                            commentInfo.qqHead,
                            commentInfo.avatarBox,
                            commentInfo.nickName,
                            "1",
                            arrayListOf(),
                            "0",
                            "0"
                    )
                    // Prepending puts the new comment at adapter position 2, directly under the
                    // recommendation header, and switching to the message state replaces any empty
                    // or error row.
                    commentList.add(0, topic)
                    commentAdapter?.setState(commentAdapter?.getMsgState())
                    commentAdapter?.notifyDataSetChanged()
                }
    }

    /**
     * Reacts only to the app's login action, and within it only to LOGIN_SUCCESS; any other state
     * is ignored.
     */
    private val loginStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == "com.qq.ac.intent.action.ACTION_USER_LOGIN") {
                // The cast expects the "state" extra to be a LoginBroadcastState; the when then
                // picks the reload branch only for a successful login.
                val state = intent.getSerializableExtra("state") as LoginBroadcastState
                when (state) {
                    LoginBroadcastState.LOGIN_SUCCESS -> loadNovelData()
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Handles the back button and the send-comment button; other ids do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.actionbar_back -> finish()
            R.id.send_btn -> {
                // Comment editing switched off for UGC comments makes the send button do nothing.
                if (!UgcUtil.INSTANCE.isEditEnabled(UgcUtil.UgcType.UGC_COMMENT)) {
                    return
                }
                val publisher = PublishPermissionManager.instance
                // Publishing permission is checked before login: without it the permission flow
                // runs, and with it a logged-out user is sent to login instead of the comment
                // editor.
                if (publisher.isPublishAllowed()) {
                    if (LoginManager.isLoggedIn()) {
                    openComments()
                } else {
                    UIHelper.openLogin(activity)
                }
                } else {
                    publisher.checkPublishPermission(activity, null)
                }
            }
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Releases in reverse of setup: presenter subscriptions and the RxBus event, the login
     * receiver and the share callback.
     */
    override fun onDestroy() {
        super.onDestroy()
        releasePresenters()
        BroadcastManager.unregisterReceiver(activity, loginStateReceiver)
        ShareUtil.removeCallBackListener(this)
    }

    fun releasePresenters() {
        recommendPresenter?.unSubscribe()
        commentPresenter?.unSubscribe()
        collectionPresenter?.unSubscribe()
        // Must use the same owner and event id (16) as subscribeCommentEvents so that subscription
        // is the one removed.
        RxBus.getInstance().unsubscribe2(this, 16)
    }

    fun showLoading() {
        pageStateView?.showLoading(false)
    }

    fun showError() {
        pageStateView?.showError(false)
    }

    /**
     * Clears both the loading and error layouts of the page-level state view; called at the start
     * of every presenter result callback.
     */
    fun hideStateView() {
        pageStateView?.hideLoadingCat()
        pageStateView?.hideErrorLayout()
    }

    /**
     * Opens the comment detail list for this comment; the false flag is what separates it from the
     * reply path in onReplyClick.
     */
    override fun onContentClick(info: NovelTopic) {
        UIHelper.openCommentListFromCard(this, novelId, info.commentId, false)
    }

    /**
     * Called by praiseComment after the local flag has already been flipped, so isPraised true
     * means the user just liked the comment and the like request is sent; false sends the unlike.
     */
    override fun onPraise(info: NovelTopic) {
        if (info.isPraised) {
            commentPresenter?.likeComment(novelId!!, info)
        } else {
            commentPresenter?.unlikeComment(novelId!!, info)
        }
    }

    /**
     * Same destination as onContentClick but with the flag set to true, used by the reply count
     * and reply icon.
     */
    override fun onReplyClick(info: NovelTopic) {
        UIHelper.openCommentListFromCard(this, novelId, info.commentId, true)
    }

    override fun onUserHeadClick(info: NovelTopic) {
        UIHelper.openUserCardDefault(this, false, info.hostQq)
    }

    override fun onTopicMoreClick(info: NovelTopic) {
    }

    /**
     * Lays out rows as: position 0 the wrapped header view, position 1 the novel header, then
     * either one state row or one row per comment, and finally the wrapped footer. The current
     * state string chooses between the state row and comment rows.
     */
    inner class CommentAdapter : HeaderAndFooterAdapter() {
        private val typeHeader = 1
        private val typeState = 2
        private val typeComment = 3
        private val stateLoading = "state_loading"
        private val stateEmpty = "state_empty"
        private val stateError = "state_error"
        private val stateMsg = "state_msg"
        /**
         * One of the four state strings below. Only stateMsg renders comments; the other three
         * each render a single PageStateView row.
         */
        private var currentState = stateLoading
        /**
         * Local counter store used to read whether a comment is already praised and to save praise
         * counts after a tap.
         */
        private val counterDb: CounterDBImpl

        /**
         * Takes the values from the getXxxState accessors; the !! means a null state throws, which
         * is only possible if a caller passes null directly.
         */
        fun setState(state: String?) {
            currentState = state!!
        }

        /**
         * Types 100 and 101 are the ids getItemViewType returns for the base adapter's header and
         * footer positions; everything else that is not the header or state type gets a comment
         * row.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == typeHeader) {
                val view = LayoutInflater.from(activity).inflate(R.layout.layout_novel_last_recommend_header, parent, false)
                HeaderMsgHolder(view)
            } else if (viewType == typeState) {
                // The state row is a PageStateView created in code rather than inflated;
                // StateHolder sizes it once it is attached.
                val pageStateView = PageStateView(activity)
                StateHolder(pageStateView)
            } else if (viewType == 100) {
                wrapView(headerView)
            } else if (viewType == 101) {
                wrapView(footerView)
            } else {
                val view = LayoutInflater.from(activity).inflate(R.layout.layout_comment_list_header, parent, false)
                NovelCommentViewHolder(view)
            }
        }

        /**
         * The view type is recomputed from the position so each row binds according to the current
         * state. A state row in stateMsg is never produced, so only the three non-message states
         * need handling.
         */
        override fun onBindViewHolder(viewholder: RecyclerView.ViewHolder, position: Int) {
            val type = getItemViewType(position)
            if (type == typeHeader) {
                if (viewholder is HeaderMsgHolder) {
                    bindHeader(viewholder)
                }
            } else if (type == typeState) {
                if (currentState == stateLoading) {
                    if (viewholder is StateHolder) {
                        viewholder.getPageStateView().showLoading(false)
                    }
                } else if (currentState == stateEmpty) {
                    if (viewholder is StateHolder) {
                        viewholder.getPageStateView().showEmpty(false, R.drawable.empty_novel_collection, "快来发出第一个评论吧")
                    }
                } else if (currentState == stateError) {
                    if (viewholder is StateHolder) {
                        viewholder.getPageStateView().showError(false)
                    }
                }
            } else if (type == typeComment) {
                if (viewholder is NovelCommentViewHolder) {
                    val topic = getCommentAt(position)
                    bindCommentItem(viewholder, topic)
                }
            }
        }

        /**
         * Offset of 2 skips the wrapped header at position 0 and the novel header at position 1.
         * Example: position 2 returns commentList[0], position 4 returns commentList[2].
         */
        fun getCommentAt(position: Int): NovelTopic {
            return commentList[position - 2]
        }

        /**
         * Non-message states always have four rows: header, novel header, state row and footer. In
         * the message state the count is comments + 3. Example: 5 comments give 8 rows, positions
         * 2 to 6 being comments and 7 the footer.
         */
        override fun getItemCount(): Int {
            return if (currentState == stateLoading || currentState == stateEmpty || currentState == stateError) {
                4
            } else commentList.size + 3
        }

        /**
         * Header and footer checks come first so they win over the fixed position 1 check; every
         * other position is a comment or the single state row depending on currentState.
         */
        override fun getItemViewType(position: Int): Int {
            return if (isHeaderPosition(position)) {
                100
            } else if (isFooterPosition(position)) {
                101
            }
            else if (position == 1) {
                typeHeader
            } else if (currentState == stateMsg) {
                typeComment
            } else {
                typeState
            }
        }

        fun getErrorState(): String {
            return stateError
        }

        fun getEmptyState(): String {
            return stateEmpty
        }

        fun getMsgState(): String {
            return stateMsg
        }

        fun getLoadingState(): String {
            return stateLoading
        }

        /**
         * Rebuilds the whole header from headerData on every bind, because the same holder can be
         * rebound after collection changes or a reload.
         */
        fun bindHeader(holder: HeaderMsgHolder) {
            if (headerData.finish != 2) {
                holder.scheduleMsg.text = "未完待续"
            } else {
                holder.scheduleMsg.text = "已完结"
            }
            //未评价
            holder.badButton.setBgColorType(ThemeButton2.getDefaultBgColorType())
            holder.badButton.setStrokeColorType(ThemeButton2.getDefaultStrokeColorType())
            holder.badButton.refresh()
            holder.badIcon.setImageResource(R.drawable.bad_grey)
            holder.badText.setTextType(6)
            holder.despairButton.setBgColorType(ThemeButton2.getDefaultBgColorType())
            holder.despairButton.setStrokeColorType(ThemeButton2.getDefaultStrokeColorType())
            holder.despairButton.refresh()
            holder.despairIcon.setImageResource(R.drawable.disappoint_grey)
            holder.despairText.setTextType(6)
            holder.generalButton.setBgColorType(ThemeButton2.getDefaultBgColorType())
            holder.generalButton.setStrokeColorType(ThemeButton2.getDefaultStrokeColorType())
            holder.generalButton.refresh()
            holder.generalIcon.setImageResource(R.drawable.common_grey)
            holder.generalText.setTextType(6)
            holder.niceButton.setBgColorType(ThemeButton2.getDefaultBgColorType())
            holder.niceButton.setStrokeColorType(ThemeButton2.getDefaultStrokeColorType())
            holder.niceButton.refresh()
            holder.niceIcon.setImageResource(R.drawable.nice_grey)
            holder.niceText.setTextType(6)
            holder.bestButton.setBgColorType(ThemeButton2.getDefaultBgColorType())
            holder.bestButton.setStrokeColorType(ThemeButton2.getDefaultStrokeColorType())
            holder.bestButton.refresh()
            holder.bestIcon.setImageResource(R.drawable.best_grey)
            holder.bestText.setTextType(6)
            //设置评分
            if (headerData.score == 0) {
                holder.scoreMsg.text = "您的评价会让作者更加努力"
                holder.scoreMsg.setTextType(5)
                holder.badButton.setOnClickListener(GradeClickListener(2, holder))
                holder.despairButton.setOnClickListener(GradeClickListener(4, holder))
                holder.generalButton.setOnClickListener(GradeClickListener(6, holder))
                holder.niceButton.setOnClickListener(GradeClickListener(8, holder))
                holder.bestButton.setOnClickListener(GradeClickListener(10, holder))
            } else {
                holder.badButton.setOnClickListener(null)
                holder.despairButton.setOnClickListener(null)
                holder.generalButton.setOnClickListener(null)
                holder.niceButton.setOnClickListener(null)
                holder.bestButton.setOnClickListener(null)
                holder.scoreMsg.setTextType(8)
                if (headerData.score <= 2) {
                    holder.badButton.setBgColorType(ThemeButton2.getDefaultBgColorType())
                    holder.badButton.setStrokeColorType(ThemeButton2.getSelectedStrokeColorType())
                    holder.badButton.refresh()
                    holder.badIcon.setImageResource(R.drawable.bad)
                    holder.badText.setTextType(8)
                    holder.scoreMsg.text = "我的评价：糟糕"
                } else if (headerData.score <= 4) {
                    holder.despairButton.setBgColorType(ThemeButton2.getDefaultBgColorType())
                    holder.despairButton.setStrokeColorType(ThemeButton2.getSelectedStrokeColorType())
                    holder.despairButton.refresh()
                    holder.despairIcon.setImageResource(R.drawable.disappoint)
                    holder.despairText.setTextType(8)
                    holder.scoreMsg.text = "我的评价：失望"
                } else if (headerData.score <= 6) {
                    holder.generalButton.setBgColorType(ThemeButton2.getDefaultBgColorType())
                    holder.generalButton.setStrokeColorType(ThemeButton2.getSelectedStrokeColorType())
                    holder.generalButton.refresh()
                    holder.generalIcon.setImageResource(R.drawable.common)
                    holder.generalText.setTextType(8)
                    holder.scoreMsg.text = "我的评价：一般"
                } else if (headerData.score <= 8) {
                    holder.niceButton.setBgColorType(ThemeButton2.getDefaultBgColorType())
                    holder.niceButton.setStrokeColorType(ThemeButton2.getSelectedStrokeColorType())
                    holder.niceButton.refresh()
                    holder.niceIcon.setImageResource(R.drawable.nice)
                    holder.niceText.setTextType(8)
                    holder.scoreMsg.text = "我的评价：不错"
                } else {
                    holder.bestButton.setBgColorType(ThemeButton2.getDefaultBgColorType())
                    holder.bestButton.setStrokeColorType(ThemeButton2.getSelectedStrokeColorType())
                    holder.bestButton.refresh()
                    holder.bestIcon.setImageResource(R.drawable.best)
                    holder.bestText.setTextType(8)
                    holder.scoreMsg.text = "我的评价：超赞"
                }
            }
            // Only 2 is shown as collected; any other value shows the uncollected icon and text.
            if (headerData.collect == 2) {
                holder.favText.text = "已收藏"
                holder.favIcon.setImageResource(R.drawable.fav_icon_white)
            } else {
                holder.favText.text = "收藏"
                holder.favIcon.setImageResource(R.drawable.un_fav_icon_white)
            }
            // The recommendation block appears only when exactly four books are present, one for
            // each grid; otherwise it is hidden entirely.
            val list = headerData.list
            if (list != null && list.size == 4) {
                holder.recommendLayout.visibility = View.VISIBLE
                for (i in list.indices) {
                    val grid = holder.grids[i]
                    // Each grid takes the shared itemWidth so the four covers fill the row evenly,
                    // and opens its own book's detail page on click.
                    val book: NovelBook = headerData.list[i] as NovelBook
                    grid.setWidth(itemWidth)
                    ImageLoaderHelper.getDefault().loadImage(activity, book.pic, grid.cover)
                    grid.setMsg(book.title, book.description)
                    grid.setOnClickListener(RecommendClickListener(book))
                }
            } else {
                holder.recommendLayout.visibility = View.GONE
            }
            // Listeners are created anew on each bind; the collection listener reads headerData at
            // click time, so it always acts on the latest collect value.
            holder.shareView.setOnClickListener(ShareClickListener())
            holder.favView.setOnClickListener(CollectionClickListener())
        }

        /**
         * Fills a comment row and wires its clicks back to the activity's INovelCommentView
         * methods.
         */
        fun bindCommentItem(holder: NovelCommentViewHolder, topic: NovelTopic) {
            holder.userHead.loadUserHead(topic.qqHead)
            holder.userHead.loadHeadBox(topic.avatarBox)
            holder.userHead.setVIconType(topic.userType?.toInt() ?: 0)
            holder.userNick.setNickName(topic.nickName ?: "")
            holder.dateView.text = topic.date
            // The content is HTML-unescaped before emotion codes are turned into inline images at
            // comment size.
            holder.contentView.text = StringUtil.buildEmotionText(activity, ContentSize.COMMENT, StringEscapeUtils.unescapeHtml4(topic.content))

            // 回复数
            if ((topic.replyCount?.toLong() ?: 0L) > 0L) {
                // The reply count is shown only when it is positive; a null count counts as 0 and
                // leaves the text empty.
                holder.replyCountView.text = topic.replyCount
            } else {
                holder.replyCountView.text = ""
            }

            // The praised state comes from the local counter store rather than only from the
            // server data, so a praise made earlier on this device is still shown after rebinding.
            val hasPraised = topic.isPraised(counterDb)
            // 点赞数
            holder.goodCountView.text = topic.goodCount.toString()
            updatePraiseView(holder, hasPraised)
            // Each bind replaces the previous listeners, so a recycled holder always acts on the
            // topic it currently shows.
            holder.goodCountLayout.setOnClickListener { praiseComment(topic, holder) }
            holder.userHead.setOnClickListener { onUserHeadClick(topic) }
            holder.replyCountView.setOnClickListener { onReplyClick(topic) }
            holder.replyIcon.setOnClickListener { onReplyClick(topic) }
            holder.contentView.setOnClickListener { onContentClick(topic) }
        }

        /**
         * Switches the praise icon and count text between the praised and unpraised looks; called
         * on bind and right after a tap.
         */
        fun updatePraiseView(holder: NovelCommentViewHolder, hasPraised: Boolean) {
            if (hasPraised) {
                holder.praiseIcon.setImageResource(R.drawable.praise_disable)
                holder.praiseIcon.setIconType(1)
                holder.goodCountView.setTextType(2)
            } else {
                holder.praiseIcon.setImageResource(R.drawable.praise_enable)
                holder.praiseIcon.setIconType(0)
                holder.goodCountView.setTextType(5)
            }
        }

        /**
         * Updates the praise state locally first, then sends the request. Without a network
         * nothing changes; without login the login page opens.
         */
        fun praiseComment(topic: NovelTopic, holder: NovelCommentViewHolder) {
            val netWorkManager = NetWorkManager.getInstance()
            if (!netWorkManager.isNetworkAvailable()) {
                ToastHelper.showWarningToastRes(activity, R.string.net_error)
            } else {
                if (LoginManager.isLoggedIn()) {
                    // The flag is flipped before the count is adjusted, so a new like adds one and
                    // an unlike removes one. Example: count "12" becomes "13" on like and goes
                    // back to "12" on unlike.
                    topic.isPraised = !topic.isPraised
                    if (topic.isPraised) {
                        topic.goodCount = (DataTypeCastUtil.Companion.toInt(topic.goodCount) + 1).toString() + ""
                    } else {
                        topic.goodCount = (DataTypeCastUtil.Companion.toInt(topic.goodCount) - 1).toString() + ""
                    }
                    updatePraiseView(holder, topic.isPraised)
                    holder.goodCountView.text = topic.goodCount
                    // Writes the new count to the local counter store so the next bind, through
                    // isPraised(counterDb), shows the same state.
                    counterDb.updateCounter("1", topic.commentId, DataTypeCastUtil.Companion.toInt(topic.goodCount), DataTypeCastUtil.Companion.toInt(topic.replyCount), true, CounterBean.Type.COMMENT)
                    // Must come after the flip above, because onPraise chooses like or unlike from
                    // the new isPraised value.
                    onPraise(topic)
                } else {
                    UIHelper.openLogin(activity)
                }
            }
        }

        /**
         * Holds every header view. The five animated labels and five icons are also gathered into
         * lists so a grade tap can clear all their animations in one loop.
         */
        inner class HeaderMsgHolder internal constructor(private val itemRoot: View) : RecyclerView.ViewHolder(itemRoot) {
            val scheduleMsg: TextView
            val badButton: ThemeButton2
            val badIcon: ThemeImageView
            val badText: ThemeTextView
            val badAnim: ThemeTextView
            val despairButton: ThemeButton2
            val despairIcon: ThemeImageView
            val despairText: ThemeTextView
            val despairAnim: ThemeTextView
            val generalButton: ThemeButton2
            val generalIcon: ThemeImageView
            val generalText: ThemeTextView
            val generalAnim: ThemeTextView
            val niceButton: ThemeButton2
            val niceIcon: ThemeImageView
            val niceText: ThemeTextView
            val niceAnim: ThemeTextView
            val bestButton: ThemeButton2
            val bestIcon: ThemeImageView
            val bestText: ThemeTextView
            val bestAnim: ThemeTextView
            val scoreMsg: ThemeTextView
            /**
             * Animated "+score" labels in bad-to-best order, all set to text type 8 in init.
             */
            val textViews = ArrayList<ThemeTextView>()
            val iconViews = ArrayList<ThemeImageView>()
            val favView: View
            val favIcon: ImageView
            val favText: TextView
            val shareView: View
            val recommendLayout: View
            val grid1: VerticalGrid
            val grid2: VerticalGrid
            val grid3: VerticalGrid
            val grid4: VerticalGrid
            /**
             * Recommendation grids in layout order, indexed in bindHeader by the position of each
             * book in headerData.list.
             */
            val grids = ArrayList<VerticalGrid>()

            init {
                scheduleMsg = itemRoot.findViewById(R.id.schedule_msg)
                badButton = itemRoot.findViewById(R.id.score_bad)
                badIcon = itemRoot.findViewById(R.id.score_bad_icon)
                badText = itemRoot.findViewById(R.id.score_bad_text)
                badAnim = itemRoot.findViewById(R.id.score_bad_anim)
                despairButton = itemRoot.findViewById(R.id.score_despair)
                despairIcon = itemRoot.findViewById(R.id.score_despair_icon)
                despairText = itemRoot.findViewById(R.id.score_despair_text)
                despairAnim = itemRoot.findViewById(R.id.score_despair_anim)
                generalButton = itemRoot.findViewById(R.id.score_general)
                generalIcon = itemRoot.findViewById(R.id.score_general_icon)
                generalText = itemRoot.findViewById(R.id.score_general_text)
                generalAnim = itemRoot.findViewById(R.id.score_general_anim)
                niceButton = itemRoot.findViewById(R.id.score_nice)
                niceIcon = itemRoot.findViewById(R.id.score_nice_icon)
                niceText = itemRoot.findViewById(R.id.score_nice_text)
                niceAnim = itemRoot.findViewById(R.id.score_nice_anim)
                bestButton = itemRoot.findViewById(R.id.score_best)
                bestIcon = itemRoot.findViewById(R.id.score_best_icon)
                bestText = itemRoot.findViewById(R.id.score_best_text)
                bestAnim = itemRoot.findViewById(R.id.score_best_anim)
                scoreMsg = itemRoot.findViewById(R.id.score_msg)
                textViews.add(badAnim)
                textViews.add(despairAnim)
                textViews.add(generalAnim)
                textViews.add(niceAnim)
                textViews.add(bestAnim)
                for (textView in textViews) {
                    textView.setTextType(8)
                }
                iconViews.add(badIcon)
                iconViews.add(despairIcon)
                iconViews.add(generalIcon)
                iconViews.add(niceIcon)
                iconViews.add(bestIcon)
                favView = itemRoot.findViewById(R.id.fav_btn)
                favIcon = itemRoot.findViewById(R.id.fav_icon)
                favText = itemRoot.findViewById(R.id.fav_text)
                shareView = itemRoot.findViewById(R.id.share_btn)
                recommendLayout = itemRoot.findViewById(R.id.recommend_layout)
                grid1 = itemRoot.findViewById(R.id.recommend_item1)
                grid2 = itemRoot.findViewById(R.id.recommend_item2)
                grid3 = itemRoot.findViewById(R.id.recommend_item3)
                grid4 = itemRoot.findViewById(R.id.recommend_item4)
                grids.add(grid1)
                grids.add(grid2)
                grids.add(grid3)
                grids.add(grid4)
            }
        }

        /**
         * Logged-in users toggle collection according to headerData.collect; others are sent to
         * login. The result arrives through onAddCollectionSuccess/Failed or
         * onDeleteCollectionSuccess/Failed.
         */
        inner class CollectionClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                if (LoginManager.isLoggedIn()) {
                    // Only 1 leads to adding the collection; any other value, including 2, leads
                    // to removing it.
                    if (headerData.collect == 1) {
                        // The local reading history, when present, supplies the chapter sequence
                        // number and id stored with the collection; without history, 0 and "0" are
                        // sent.
                        val novelHistory = NovelHistoryFacade.INSTANCE.getHistory(novelId!!)
                        if (novelHistory == null) {
                            collectionPresenter?.addNovelCollection(novelId!!, 0, "0")
                        } else {
                            collectionPresenter?.addNovelCollection(novelId!!, novelHistory.chapterSeqno, novelHistory.chapterId)
                        }
                    } else {
                        collectionPresenter?.delNovelCollection(novelId!!)
                    }
                } else {
                    UIHelper.openLogin(activity)
                }
            }
        }

        /**
         * Opens the detail page of the recommended book it was created for.
         */
        inner class RecommendClickListener internal constructor(private val book: NovelBook) : View.OnClickListener {
            override fun onClick(v: View) {
                UIHelper.openNovelDetail(activity, book.novelId)
            }
        }

        /**
         * Only reveals the share panel; the actual share runs later through the platform callbacks
         * such as onWechatClick.
         */
        inner class ShareClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                shareBtnView?.visibility = View.VISIBLE
            }
        }

        /**
         * Submits one grade and updates the header at once, without waiting for the server. Each
         * of the five buttons carries its own score value from bindHeader.
         */
        inner class GradeClickListener internal constructor(private val score: Int, private val holder: HeaderMsgHolder) : View.OnClickListener {
            override fun onClick(v: View) {
                // The same UGC comment switch that controls the send button also blocks grading.
                if (!UgcUtil.INSTANCE.isEditEnabled(UgcUtil.UgcType.UGC_COMMENT)) {
                    return
                }
                if (LoginManager.isLoggedIn()) {
                    // The request goes out before the header changes; its result arrives through
                    // onAddScoreSuccess or onAddScoreError.
                    recommendPresenter?.addScore(novelId, score)
                    // Clearing any running animation on the labels and icons lets a new animation
                    // start from its first frame.
                    for (view in holder.textViews) {
                        view.clearAnimation()
                    }
                    for (view in holder.iconViews) {
                        view.clearAnimation()
                    }
                    // Saving the score in headerData keeps a later rebind, through bindHeader,
                    // showing the same grade with the buttons disabled.
                    headerData.score = score
                    // Disabling all five buttons keeps the user from grading twice in one session.
                    holder.badButton.setOnClickListener(null)
                    holder.despairButton.setOnClickListener(null)
                    holder.generalButton.setOnClickListener(null)
                    holder.niceButton.setOnClickListener(null)
                    holder.bestButton.setOnClickListener(null)
                    holder.scoreMsg.setTextType(8)
                    var addView: TextView? = null
                    var addIcon: ImageView? = null
                    // Same buckets as bindHeader, and each branch also picks the label and icon to
                    // animate. Example: score 6 highlights the third button and floats its label.
                    if (headerData.score <= 2) {
                        holder.badButton.setBgColorType(ThemeButton2.getDefaultBgColorType())
                        holder.badButton.setStrokeColorType(ThemeButton2.getSelectedStrokeColorType())
                        holder.badButton.refresh()
                        holder.badIcon.setImageResource(R.drawable.bad)
                        holder.badText.setTextType(8)
                        holder.scoreMsg.text = "我的评价：糟糕"
                        addView = holder.badAnim
                        addIcon = holder.badIcon
                    } else if (headerData.score <= 4) {
                        holder.despairButton.setBgColorType(ThemeButton2.getDefaultBgColorType())
                        holder.despairButton.setStrokeColorType(ThemeButton2.getSelectedStrokeColorType())
                        holder.despairButton.refresh()
                        holder.despairIcon.setImageResource(R.drawable.disappoint)
                        holder.despairText.setTextType(8)
                        holder.scoreMsg.text = "我的评价：失望"
                        addView = holder.despairAnim
                        addIcon = holder.despairIcon
                    } else if (headerData.score <= 6) {
                        holder.generalButton.setBgColorType(ThemeButton2.getDefaultBgColorType())
                        holder.generalButton.setStrokeColorType(ThemeButton2.getSelectedStrokeColorType())
                        holder.generalButton.refresh()
                        holder.generalIcon.setImageResource(R.drawable.common)
                        holder.generalText.setTextType(8)
                        holder.scoreMsg.text = "我的评价：一般"
                        addView = holder.generalAnim
                        addIcon = holder.generalIcon
                    } else if (headerData.score <= 8) {
                        holder.niceButton.setBgColorType(ThemeButton2.getDefaultBgColorType())
                        holder.niceButton.setStrokeColorType(ThemeButton2.getSelectedStrokeColorType())
                        holder.niceButton.refresh()
                        holder.niceIcon.setImageResource(R.drawable.nice)
                        holder.niceText.setTextType(8)
                        holder.scoreMsg.text = "我的评价：不错"
                        addView = holder.niceAnim
                        addIcon = holder.niceIcon
                    } else {
                        holder.bestButton.setBgColorType(ThemeButton2.getDefaultBgColorType())
                        holder.bestButton.setStrokeColorType(ThemeButton2.getSelectedStrokeColorType())
                        holder.bestButton.refresh()
                        holder.bestIcon.setImageResource(R.drawable.best)
                        holder.bestText.setTextType(8)
                        holder.scoreMsg.text = "我的评价：超赞"
                        addView = holder.bestAnim
                        addIcon = holder.bestIcon
                    }
                    if (addView != null) {
                        addView.visibility = View.VISIBLE
                    }
                    // A ViewGroup still draws a child while an animation is attached even if the
                    // child is INVISIBLE. So the label shows while it floats up and is hidden once
                    // the animation ends.
                    addView?.startAnimation(scoreAnimation)
                    if (addView != null) {
                        addView.visibility = View.INVISIBLE
                    }
                    // The label shows the chosen score with a plus sign, for example "+8".
                    addView?.text = "+$score"
                    // The matching icon pulses with the scale animation, which plays twice because
                    // of its repeat count.
                    addIcon?.startAnimation(scaleAnimation)
                } else {
                    UIHelper.openLogin(activity)
                }
            }
        }

        /**
         * Reuses the shared comment item layout and adjusts it in init for this list: reply icon
         * shown, divider and user level hidden, adjusted text sizes and a bold nickname.
         */
        inner class NovelCommentViewHolder internal constructor(root: View) : RecyclerView.ViewHolder(root) {
            private val itemRoot: View
            val userHead: UserHeadView
            val userNick: UserNick
            val dateView: TextView
            val contentView: PatchedTextView
            val replyCountView: TextView
            val goodCountLayout: ViewGroup
            val goodCountView: ThemeTextView
            val praiseIcon: ThemeIcon
            val replyIcon: ThemeImageView
            private val divider: View

            init {
                itemRoot = root
                userHead = itemRoot.findViewById(R.id.qqhead)
                userNick = itemRoot.findViewById(R.id.user_nick)
                dateView = itemRoot.findViewById(R.id.date)
                contentView = itemRoot.findViewById(R.id.content)
                replyCountView = itemRoot.findViewById(R.id.reply_count)
                goodCountLayout = itemRoot.findViewById(R.id.good_count_layout)
                goodCountView = itemRoot.findViewById(R.id.good_count)
                praiseIcon = itemRoot.findViewById(R.id.icon_praise)
                replyIcon = itemRoot.findViewById(R.id.reply_icon)
                divider = itemRoot.findViewById(R.id.lin)
                replyIcon.setVisibility(View.VISIBLE)
                divider.setVisibility(View.GONE)
                userNick.getLevel().setVisibility(View.GONE)
                contentView.textSize = 15f
                userNick.getNickname().setTextSize(13f)
                userNick.getNickname()
                        .setTextColor(itemRoot.getContext().getResources().getColor(R.color.text_color_3))
                // Style value 1 is Typeface.BOLD, applied on top of the nickname's current
                // typeface.
                userNick.getNickname().setTypeface(userNick.getNickname().typeface, 1)
            }
        }

        /**
         * Wraps the in-code PageStateView used for the loading, empty and error rows.
         */
        inner class StateHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
            private val pageStateView: PageStateView
            fun getPageStateView(): PageStateView {
                return pageStateView
            }

            /**
             * Only retry has its own behaviour; the other callbacks keep the interface defaults.
             */
            inner class PageStateClickListener : PageStateView.PageStateClickListener {
                override fun onNetDetect() {
                    super.onNetDetect()
                }

                /**
                 * Retrying from the error row requests comments again; because a failure already
                 * decremented commentPage, the same page is requested.
                 */
                override fun onRetry() {
                    super.onRetry()
                    loadComments()
                }

                override fun onLoadingBack() {
                    super.onLoadingBack()
                }

                override fun onErrorBack() {
                    super.onErrorBack()
                }
            }

            init {
                pageStateView = view as PageStateView
                // Posted so the change runs once the view is in the RecyclerView and has layout
                // params to edit; the click listener is attached at the same time.
                pageStateView.post {
                    val params = getPageStateView().layoutParams
                    // Makes the state row 70% of the real screen height. Example: a 2340px screen
                    // gives a 1638px row.
                    params.height = (ScreenUtils.getRealScreenHeight() * 0.7).toInt()
                    getPageStateView().layoutParams = params
                    getPageStateView().setPageStateClickListener(PageStateClickListener())
                }
            }
        }

        /**
         * Sets up the local counter store used by bindCommentItem and praiseComment.
         */
        init {
            counterDb = CounterDBImpl()
        }
    }

    /**
     * Share result callbacks registered in onNewCreate take no action on this page.
     */
    override fun onError(shareType: String?) {
    }

    override fun onSuccess(shareType: String?) {
    }

    override fun onCancel() {
    }
}
