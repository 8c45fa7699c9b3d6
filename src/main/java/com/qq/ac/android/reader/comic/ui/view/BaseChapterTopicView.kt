/*
 * Displays a chapter's topic section inside the comic reader: the topic list, a "more" link with
 * the total count, a praise button, and entry points for a monthly ticket vote, a new comment and
 * an optional lottery card. A subclass supplies the layout and decides whether the count bar
 * shows. The host must call bindPreloadAndViewModel before bindData, because the preloader and
 * view model are lateinit. bindData either shows loading or calls renderChapterTopics, which
 * merges local and server topics into the adapter. Window attach and detach add and remove the
 * login, EventBus and RxBus subscriptions, and recycle hands topic card views back to the
 * preloader for reuse.
 */
package com.qq.ac.android.reader.comic.ui.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import com.qq.ac.android.R
import com.qq.ac.android.bean.ChapterLastTopicInfo
import com.qq.ac.android.bean.CounterBean
import com.qq.ac.android.bean.Topic
import com.qq.ac.android.bean.enumstate.LoginBroadcastState
import com.qq.ac.android.bean.httpresponse.ComicViewConfResponse
import com.qq.ac.android.bean.httpresponse.TopicAddResponse
import com.qq.ac.android.community.TopicIndentationCardView
import com.qq.ac.android.eventbus.event.PraiseRefreshEvent
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.PublishPermissionManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.model.counter.CounterDBImpl
import com.qq.ac.android.reader.comic.data.ComicChapterTopicItem
import com.qq.ac.android.reader.comic.data.TopicItemWrapper
import com.qq.ac.android.reader.comic.ui.delegate.ComicTopicItemDelegate
import com.qq.ac.android.reader.comic.ui.widget.LifecycleItemView
import com.qq.ac.android.reader.comic.ui.widget.MaxHeightRecyclerView
import com.qq.ac.android.reader.comic.ui.widget.UnScrollLayoutManager
import com.qq.ac.android.reader.comic.viewmodel.ComicReaderViewModel
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.thirdlibs.multitype.ComicMultiTypeAdapter
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.topic.chapterlottery.ChapterLotteryView
import com.qq.ac.android.utils.GsonUtil
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.utils.UgcUtil
import com.qq.ac.android.view.ChapterTopicPreload
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.ReadingSendTopicDialog
import com.qq.ac.android.view.themeview.ThemeTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.functions.Action1

/**
 * init calls getLayoutResource, onPreInit and setupSubclassViews during construction, so their
 * implementations run before the subclass's own property initializers and must not rely on them.
 */
@SuppressLint("ViewConstructor")
abstract class BaseChapterTopicView(context: Context) : LifecycleItemView<ComicChapterTopicItem>(context, null, 0), NetWorkManager.OnNetWorkChangeListener {
    /**
     * Local per-chapter praise store. renderChapterTopics and praiseChapter read it, and
     * praiseChapter writes it so a praise still shows after the item is bound again.
     */
    private val counterDb = CounterDBImpl()

    val mRecycleView: MaxHeightRecyclerView
    private val pageStateView: PageStateView
    private val topicCountLayout: ViewGroup
    private val topicCountText: TextView
    private val ticketLayout: View
    private val praiseLayout: ViewGroup
    private val praiseCountView: ThemeTextView
    private val praiseIcon: ImageView
    private val sendEditView: View
    private val hostAvatar: ImageView
    private val lotteryViewStub: ViewStub
    /**
     * Stays null until ensureLotteryView first inflates the stub; only the last chapter with a
     * lottery config inflates it.
     */
    private var lotteryView: ChapterLotteryView? = null
    var mTopicLayout: View? = null

    private val topicAdapter: ComicMultiTypeAdapter

    /**
     * The item currently bound: set in bindData and cleared in recycle. The network callback, the
     * RxBus handler and updateGoodCount all read it and do nothing useful while it is null.
     */
    private var currentItem: ComicChapterTopicItem? = null

    /** 预加载器，由 bindPreloadAndViewModel 注入 */
    private lateinit var preloader: ChapterTopicPreload

    /** ViewModel，由 bindPreloadAndViewModel 注入 */
    lateinit var mViewModel: ComicReaderViewModel

    init {
        // Inflating with this as the root attaches the layout to this view, which the findViewById
        // calls below depend on.
        LayoutInflater.from(context).inflate(getLayoutResource(), this)
        setBackgroundResource(R.color.support_color_grey_default)
        mRecycleView = findViewById(R.id.recyclerview)
        pageStateView = findViewById(R.id.page_state_view)
        topicCountLayout = findViewById(R.id.topic_count_layout)
        topicCountText = findViewById(R.id.topic_count_msg)
        ticketLayout = findViewById(R.id.ticket_layout)
        praiseLayout = findViewById(R.id.praise_layout)
        praiseCountView = findViewById(R.id.praise_count)
        praiseIcon = findViewById(R.id.praise_icon)
        sendEditView = findViewById(R.id.send_edit)
        hostAvatar = findViewById(R.id.iv_host)
        lotteryViewStub = findViewById(R.id.view_stub_lottery)
        mTopicLayout = findViewById(R.id.topic_layout)

        // Two entries count as the same only when both are TopicItemWrapper and equal. Contents
        // are always reported as unchanged, so DiffUtil never rebinds a matching wrapper just
        // because its topic changed.
        topicAdapter = ComicMultiTypeAdapter(object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                if (oldItem is TopicItemWrapper && newItem is TopicItemWrapper) {
                    return oldItem == newItem
                }
                return false
            }

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = true
        })
        topicAdapter.setHasStableIds(true)
        // Nested scrolling is off below, so the reader's outer scroll handles drags. The animator
        // is removed so replacing the list does not animate.
        mRecycleView.layoutManager = UnScrollLayoutManager(context)
        mRecycleView.itemAnimator = null
        mRecycleView.adapter = topicAdapter
        mRecycleView.isNestedScrollingEnabled = false

        // Both hooks run after every base view has been looked up, so subclasses can use those
        // fields in them.
        onPreInit()
        setupSubclassViews()
    }

    open fun onPreInit() {}

    abstract fun getLayoutResource(): Int

    abstract fun setupSubclassViews()

    abstract fun shouldShowTopicCount(): Boolean

    /**
     * 注入预加载器与 ViewModel，并注册话题条目 delegate
     */
    fun bindPreloadAndViewModel(preload: ChapterTopicPreload, vm: ComicReaderViewModel) {
        this.preloader = preload
        this.mViewModel = vm
        // Registering the delegate here links TopicItemWrapper rows to the preloader. It must
        // happen before any list is submitted, or the adapter has no delegate for the wrappers.
        topicAdapter.register(TopicItemWrapper::class.java, ComicTopicItemDelegate(preload))
    }

    // ==================== 话题渲染 ====================

    fun renderChapterTopics(item: ComicChapterTopicItem, topicResp: ChapterLastTopicInfo) {
        // Computed once and copied onto every wrapper so each row knows which chapter variant it
        // belongs to.
        val isLastChapter = item.chapterData.isLastChapter()
        // Either empty flag shows the empty state. bindData has already cleared the list; the
        // praise section below is still filled in.
        if (topicResp.isFakeEmptey() || topicResp.isTrueEmpty()) {
            val text = resources.getString(R.string.reading_last_topic_true_empty)
            pageStateView.showEmptyView(false, 2, 2, text)
        } else {
            // Local topics, such as ones just posted, come first, then server topics. For example,
            // 1 local plus 3 server topics gives 4 wrappers with the local one on top.
            val data = ArrayList<Topic>()
            data.addAll(item.localTopicList)
            data.addAll(topicResp.chapterTopicList)
            val list = ArrayList<TopicItemWrapper>(data.size)
            for (topic in data) {
                val wrapper = TopicItemWrapper(topic)
                wrapper.detailId = item.detailId
                wrapper.tagId = topicResp.tagId
                wrapper.isLastChapter = isLastChapter
                list.add(wrapper)
            }
            topicAdapter.submitList(list)

            // The total adds the local count to the server's chapterTopicNum, not the list size.
            // With 1 local and 3 server the total is 4, under 5, so the generic label shows; with
            // 2 local and 10 server the label reads all 12 comments.
            val totalCount = item.localTopicList.size + topicResp.chapterTopicNum
            val topicCountMsg = if (totalCount < 5) {
                "查看更多内容"
            } else {
                "全部" + totalCount + "条评论"
            }
            topicCountText.text = topicCountMsg
            topicCountText.setOnClickListener {
                openMoreTopics(item)
            }
        }

        val counterBean = counterDb.getCounter(
            item.detailId?.comicId, item.detailId?.chapterId, CounterBean.Type.CHAPTER
        )
        // Praised if either the local store or the server says so, which covers a praise made here
        // before the server data refreshes.
        val isPraised = ((counterBean != null && counterBean.isPraised) || topicResp.isPraised)
        setPraiseState(isPraised)
        setPraiseCount(topicResp.chapterGoodNum)
        praiseLayout.setOnClickListener {
            praiseChapter(item, topicResp)
        }
        // The exposure report is sent only after rendering, so visible cards already carry their
        // topic tags.
        reportChapterTopics()
    }

    // ==================== 交互处理 ====================

    private fun openMoreTopics(item: ComicChapterTopicItem) {
        // Requires the context to be an Activity implementing IReport, because both casts in this
        // method are unconditional.
        val isLastChapter = item.chapterData.isLastChapter()
        UIHelper.openChapterTopicList(
            context as Activity, item.detailId?.comicId, item.detailId?.chapterId,
            isLastChapter, buildReportKey(item)
        )

        ReportBean().apply {
            withReporter(context as IReport)
            withScene("chapterTopic")
            withModule("more")
            withItemId(buildReportKey(item))
            BeaconReportUtil.reportOnPageClick(this)
        }
    }

    private fun showTicketDialog(item: ComicChapterTopicItem) {
        val netManager = NetWorkManager.getInstance()
        // The network is checked before login, so an offline user gets a toast and no login page.
        if (!netManager.isNetworkAvailable()) {
            ToastHelper.showCurrentWarningRes(R.string.no_network_please_check)
            return
        }
        if (LoginManager.isLoggedIn()) {
            DialogHelper.showMonthTicketVoteDialog(context as Activity, null, item.detailId?.comicId, "ChapterTopicPage")
            (context as? IReport)?.let { reporter ->
                ReportBean().apply {
                    withReporter(reporter)
                    withScene("chapterTopic")
                    withModule("ticket")
                    withItemId(buildReportKey(item))
                    BeaconReportUtil.reportOnPageClick(this)
                }
            }
        } else {
            UIHelper.openLogin(context)
        }
    }

    private fun showCommentDialog(item: ComicChapterTopicItem) {
        val viewOwner = context
        // The gates run in order: UGC editing enabled, publish permission, login, and activity
        // still alive. The first gate that fails ends the method, and only the publish gate
        // triggers its own permission check.
        if (!UgcUtil.INSTANCE.checkEditEnabledOrToast(UgcUtil.UgcType.UGC_TOPIC)) {
            return
        }
        val publishManager = PublishPermissionManager.instance
        if (!publishManager.isEditAllowed) {
            publishManager.checkCommentPermission(viewOwner as Activity)
            return
        }
        if (!LoginManager.isLoggedIn()) {
            UIHelper.openLogin(context)
            return
        }
        if (DialogHelper.isActivityAlive(context as Activity)) {
            val activity = context as Activity
            val comicId = item.detailId?.comicId
            val chapterId = item.detailId?.chapterId
            val isLastChapter = item.chapterData.isLastChapter()
            val eventExtra = buildReportKey(item)
            // The last-chapter flag is passed as 1 or 0.
            val dialog = ReadingSendTopicDialog(activity, comicId, chapterId, if (isLastChapter) 1 else 0, eventExtra)
            // The host must be a FragmentActivity for the dialog's fragment manager.
            val fm = (context as FragmentActivity).supportFragmentManager
            dialog.showDialog(fm)
            (viewOwner as? IReport)?.let { reporter ->
                ReportBean().apply {
                    withReporter(reporter)
                    withScene("chapterTopic")
                    withModule("comment")
                    withItemId(buildReportKey(item))
                    BeaconReportUtil.reportOnPageClick(this)
                }
            }
        }
    }

    private fun praiseChapter(item: ComicChapterTopicItem, topicResp: ChapterLastTopicInfo) {
        if (LoginManager.isLoggedIn()) {
            val counterBean = counterDb.getCounter(
                item.detailId?.comicId, item.detailId?.chapterId, CounterBean.Type.CHAPTER
            )
            // Guards against praising twice, using the same two sources that renderChapterTopics
            // uses to show the praised state.
            if (topicResp.isPraised || (counterBean != null && counterBean.isPraised)) {
                return
            }
            // The !! throws if detailId or chapterId is null.
            mViewModel.addComicChapterGood(item.detailId?.chapterId!!)
            ToastHelper.showCurrentToastRes(R.string.praise_success)
            // The response object is changed in place, so binding this item again shows the new
            // state and count without refetching. For example, 9 likes become 10 and are written
            // to the store with the praised flag.
            topicResp.isPraised = true
            topicResp.chapterGoodNum += 1
            counterDb.updateCounter(
                item.detailId?.comicId,
                item.detailId?.chapterId,
                topicResp.chapterGoodNum,
                0,
                topicResp.isPraised,
                CounterBean.Type.CHAPTER
            )
            setPraiseState(true)
            setPraiseCount(topicResp.chapterGoodNum)
            (context as? IReport)?.let { reporter ->
                ReportBean().apply {
                    withReporter(reporter)
                    withScene("chapterTopic")
                    withModule("comic_like")
                    withItemId(buildReportKey(item))
                    BeaconReportUtil.reportOnPageClick(this)
                }
            }
        } else {
            UIHelper.openLogin(context)
        }
    }

    // ==================== 公共设置方法 ====================

    fun setPraiseState(isPraise: Boolean) {
        if (isPraise) {
            // The praised state swaps to the unable icon and text type 2; the unpraised state uses
            // the normal icon and type 4.
            praiseIcon.setImageResource(R.drawable.chapter_praise_icon_unable)
            praiseCountView.setTextType(2)
        } else {
            praiseIcon.setImageResource(R.drawable.chapter_praise_icon)
            praiseCountView.setTextType(4)
        }
    }

    fun setPraiseCount(praiseNum: Int) {
        // Zero shows a plain label instead of a number; other counts go through formatCountWan.
        praiseCountView.text = if (praiseNum == 0)
            "赞"
        else
            StringUtil.formatCountWan(praiseNum.toLong())
    }

    fun buildReportKey(item: ComicChapterTopicItem): String {
        // For chapter 123 being the last chapter this yields "123_1", otherwise "123_0". The !!
        // throws when the chapter id is missing.
        return item.detailId?.chapterId!! + "_" + if (item.chapterData.isLastChapter()) 1 else 0
    }

    // ==================== Lottery / Viewmodel 观察 ====================

    fun observeViewConf(item: ComicChapterTopicItem) {
        // The observer is tied to this view as lifecycle owner. A null config changes nothing; the
        // ticket entry follows the switch, and the lottery card shows only on the last chapter
        // when a config exists.
        mViewModel.viewConfLiveData.observe(this,
            Observer { comicViewConf: ComicViewConfResponse.ComicViewConfData? ->
                if (comicViewConf != null) {
                    ticketLayout.visibility =
                        if (comicViewConf.readerConf.isMtSwitchEnable) VISIBLE else GONE
                    val lotteryConf: ComicViewConfResponse.AuthorEventConf? = comicViewConf.authorEventConf
                    if (item.chapterData.isLastChapter() && lotteryConf != null) {
                        ensureLotteryView()
                        lotteryView?.setData(lotteryConf)
                        lotteryView?.visibility = VISIBLE
                    } else {
                        lotteryView?.visibility = GONE
                    }
                }
            })
    }

    private fun ensureLotteryView() {
        // A ViewStub can be inflated only once, so the inflated view is cached and reused
        // afterwards.
        if (lotteryView == null) {
            lotteryView = lotteryViewStub.inflate() as ChapterLotteryView
        }
    }

    private fun refreshHostAvatar() {
        // An empty head URL hides the avatar instead of loading it.
        if (!TextUtils.isEmpty(LoginManager.getQqHead())) {
            ImageLoaderHelper.getDefault().loadImage(context, LoginManager.getQqHead(), hostAvatar)
            hostAvatar.visibility = VISIBLE
        } else {
            hostAvatar.visibility = GONE
        }
    }

    /** On resume and when the list settles: the sign-in may have changed the avatar. */
    fun refreshView() {
        refreshHostAvatar()
        setTopicCountLayout(shouldShowTopicCount())
    }

    // ==================== 数据绑定与回收 ====================

    override fun recycle() {
        super.recycle()
        LogUtil.infoWithTag(TAG, "onViewRecycled: " + this)
        // The network listener is added on attach but removed here, not on detach.
        NetWorkManager.getInstance().removeNetWorkChangeListener(this)
        currentItem = null
        // Clearing the tag makes reportChapterTopics return early for a recycled view.
        setTag(R.id.tag_comic_reader_chapter_topic, null)
        // Topic cards are returned to the preloader before all children are removed, so they can
        // be reused for later chapters.
        if (mRecycleView.childCount != 0) {
            for (i in 0..<mRecycleView.childCount) {
                val child = mRecycleView.getChildAt(i)
                if (child is TopicIndentationCardView) {
                    child.setTag(R.id.tag_comic_reader_topic_item, null)
                    preloader.recycleCardView(child)
                }
            }
            mRecycleView.removeAllViews()
        }
    }

    open fun bindData(item: ComicChapterTopicItem) {
        // The bound item is stored and tagged before rendering, because reportChapterTopics reads
        // the tag during renderChapterTopics.
        super.bindItem(item)
        currentItem = item
        setTag(R.id.tag_comic_reader_chapter_topic, item)
        val topicResp = item.chapterLastTopicResponse?.data
        LogUtil.infoWithTag(TAG, "onBindData: " + item.detailId + "  " + shouldShowTopicCount() + " " + topicResp)
        // Clearing first keeps the previous item's topics from showing while this one loads.
        topicAdapter.submitList(null)
        // No response data yet means the request is still pending, so loading shows.
        if (topicResp == null) {
            pageStateView.showLoading(false)
        } else {
            pageStateView.hideAll()
            renderChapterTopics(item, topicResp)
        }
        setTopicCountLayout(shouldShowTopicCount())

        refreshHostAvatar()
        observeViewConf(item)
        ticketLayout.setOnClickListener {
            showTicketDialog(item)
        }
        sendEditView.setOnClickListener {
            showCommentDialog(item)
        }
    }

    /**
     * 切换话题数量栏的可见性
     */
    fun setTopicCountLayout(isDefaultMode: Boolean) {
        if (isDefaultMode) {
            topicCountLayout.visibility = VISIBLE
        } else {
            topicCountLayout.visibility = GONE
        }
    }

    override fun netWorkChange(netStatus: Int) {
        val netManager = NetWorkManager.getInstance()
        if (netManager.isNetworkAvailable()) {
            // The item reloads when the network returns only if its response is missing or failed.
            // A null item falls through to a ?. call that does nothing.
            if (currentItem == null || currentItem!!.chapterLastTopicResponse == null || (!currentItem!!.chapterLastTopicResponse!!.isSuccess)) {
                currentItem?.loadTopicData(mViewModel.scope)
            }
        }
    }

    // ==================== 生命周期 ====================

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LogUtil.infoWithTag(TAG, "onAttachedToWindow: ")
        NetWorkManager.getInstance().addNetWorkChangeListener(this)
        // Each attach registers a login receiver, EventBus and an RxBus subscription;
        // onDetachedFromWindow removes all three.
        BroadcastManager.registerUserLogin(context, loginReceiver)
        EventBus.getDefault().register(this)
        // The message is JSON for a newly added topic. It is added as a local topic only when its
        // chapter matches the bound item, and current login state fills the VIP and avatar fields.
        RxBus.getInstance().subscribe(this, 60, object : Action1<String?> {
            override fun call(msg: String?) {
                LogUtil.infoWithTag(TAG, "onAttachedToWindow: CHAPTER_SEND_SUCCESS")
                val topicList = currentItem?.chapterLastTopicResponse?.data
                val addTopic = GsonUtil.fromJson(msg, TopicAddResponse.AddTopic::class.java)
                if (addTopic != null && addTopic.chapterId != null) {
                    if (addTopic.chapterId == currentItem?.detailId?.chapterId) {
                        val topic = Topic()
                        topic.content = addTopic.msg
                        topic.hostQq = addTopic.hostQq
                        topic.topicId = addTopic.topicId
                        topic.qqHead = addTopic.qqHead
                        topic.nickName = addTopic.nickName
                        topic.vClubState = LoginManager.getVClubState()
                        topic.vClubYearState = LoginManager.getVClubYearState()
                        topic.comicFansAction = addTopic.comicFansAction
                        topic.setComicAuthorUin(topicList?.tagId, addTopic.comicAuthor)
                        topic.avatarBox = LoginManager.getAvatarBox()
                        topic.attach = addTopic.attach
                        currentItem?.addLocalTopic(topic)
                    }
                }
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtil.infoWithTag(TAG, "onDetachedFromWindow: ")
        BroadcastManager.unregisterReceiver(context, loginReceiver)
        // The code passed here matches the one subscribed on attach, so the same subscription is
        // removed.
        RxBus.getInstance().unsubscribe2(this, 60)
        EventBus.getDefault().unregister(this)
    }

    private val loginReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, broadCastIntent: Intent) {
            val action = broadCastIntent.action
            // Only the login broadcast is handled. A success reloads the avatar and a logout hides
            // it; other states are ignored.
            if (TextUtils.equals(action, "com.qq.ac.intent.action.ACTION_USER_LOGIN")) {
                val state = broadCastIntent.getSerializableExtra("state")
                if (state is LoginBroadcastState) {
                    if (LoginBroadcastState.LOGIN_SUCCESS == state) {
                        refreshHostAvatar()
                    } else if (LoginBroadcastState.LOGOUT == state) {
                        hostAvatar.visibility = GONE
                    }
                }
            }
        }
    }

    // ==================== EventBus 事件 ====================

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshPraiseRefreshEvent(data: PraiseRefreshEvent) {
        LogUtil.infoWithTag(TAG, "refreshPraiseRefreshEvent: $data")
        // The !! throws if the event carries no good count.
        updateGoodCount(data.topicId, data.goodCount!!)
    }

    fun updateGoodCount(topicId: String?, goodCount: Int) {
        // Matching is case-insensitive across both server and local topics, and an empty topicId
        // matches nothing. The counts change in place.
        if (currentItem?.chapterLastTopicResponse?.data != null) {
            for (item in currentItem!!.chapterLastTopicResponse!!.data.chapterTopicList) {
                if (!TextUtils.isEmpty(topicId) && item.topicId.equals(topicId, ignoreCase = true)) {
                    item.goodCount = goodCount
                }
            }
        }
        if (currentItem?.localTopicList != null) {
            for (item in currentItem!!.localTopicList) {
                if (!TextUtils.isEmpty(topicId) && item.topicId.equals(topicId, ignoreCase = true)) {
                    item.goodCount = goodCount
                }
            }
        }
        // Visible cards are then asked to refresh their author tag.
        for (i in 0..<mRecycleView.childCount) {
            val child = mRecycleView.getChildAt(i)
            if (child is TopicIndentationCardView) {
                child.refreshAuthorTag()
            }
        }
    }

    companion object {
        private const val TAG = "ComicChapterTopicView"
    }

    // ==================== 上报 ====================

    fun reportChapterTopics() {
        // Needs a reporting context and a bound item, since recycle clears the tag.
        val report = context as? IReport ?: return
        val item = getTag(R.id.tag_comic_reader_chapter_topic) as? ComicChapterTopicItem ?: return
        reportChapterExposure(report, item)
        reportVisibleCards(report)
    }

    fun reportVisibleCards(reporter: IReport) {
        // One Rect is reused for every child.
        val globalVisibleRect = Rect()
        for (index in 0..mRecycleView.childCount - 1) {
            val child = mRecycleView.getChildAt(index)
            if (child is TopicIndentationCardView) {
                val topicId = child.getTag(R.id.tag_comic_reader_topic_item) as? String
                if (!topicId.isNullOrEmpty()) {
                    // A card reports once per reporter id and only while some part of it is on
                    // screen. The index passed is the child index, not the adapter position.
                    if (reporter.checkIsNeedReport(topicId) && child.getGlobalVisibleRect(globalVisibleRect)) {
                        child.reportAtPosition(index)
                        reporter.addAlreadyReportId(topicId)
                    }
                }
            }
        }
    }

    fun reportChapterExposure(reporter: IReport, item: ComicChapterTopicItem) {
        // The dedupe id uses detailId's string form, while the reported item id uses
        // buildReportKey.
        val id = "chapterTopic_" + item.detailId
        if (reporter.checkIsNeedReport(id)) {
            ReportBean().apply {
                withReporter(reporter)
                withScene("chapterTopic")
                withItemId(buildReportKey(item))
                BeaconReportUtil.reportOnPageMod(this)
            }
            reporter.addAlreadyReportId(id)
        }
    }
}
