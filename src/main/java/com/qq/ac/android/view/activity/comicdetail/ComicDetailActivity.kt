/*
 * Hosts the comic detail page: it reads the comic, trace, source, report and chapter extras from
 * the launching intent, asks ComicDetailPresenterNew to load the detail, and receives results
 * through IComicDetailNew callbacks such as showFollowState, which pass the data to one delegate
 * per page section. Every delegate shares the single presenter and calls back into the activity
 * for navigation, reporting, video state and page-state views. EventBus subscriptions and
 * broadcast receivers are registered at the end of onNewCreate and removed in onDestroy, and
 * several of them respond by refetching user info for the current comicId. A companion counter of
 * live detail pages decides when a comic's presenter cache is dropped.
 */
package com.qq.ac.android.view.activity.comicdetail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import com.qq.ac.android.R
import com.qq.ac.android.bean.Comic
import com.qq.ac.android.bean.enumstate.LoginBroadcastState
import com.qq.ac.android.bean.httpresponse.ComicDetailIntelligenceResponse
import com.qq.ac.android.bean.httpresponse.ComicDetailRecommand
import com.qq.ac.android.community.TopicIndentationCardView
import com.qq.ac.android.eventbus.event.ComicCollectEvent
import com.qq.ac.android.eventbus.event.HybridePageEvent
import com.qq.ac.android.eventbus.event.HybrideSendMessageChangeNewUser
import com.qq.ac.android.eventbus.event.PraiseRefreshEvent
import com.qq.ac.android.eventbus.event.ScoreSuccessEvent
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.PublishPermissionManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.presenter.ComicDetailPresenterNew
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.BeaconUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ShareUtil
import com.qq.ac.android.utils.bindView
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.ShareBtnView
import com.qq.ac.android.view.activity.BaseActionBarActivity
import com.qq.ac.android.view.activity.comicdetail.delegate.ActionBarDelegate
import com.qq.ac.android.view.activity.comicdetail.delegate.AuthorDelegate
import com.qq.ac.android.view.activity.comicdetail.delegate.BasicInfoDelegate
import com.qq.ac.android.view.activity.comicdetail.delegate.BottomFloatDelegate
import com.qq.ac.android.view.activity.comicdetail.delegate.CatalogDelegate
import com.qq.ac.android.view.activity.comicdetail.delegate.MayLikeDelegate
import com.qq.ac.android.view.activity.comicdetail.delegate.MonthTicketDelegate
import com.qq.ac.android.view.activity.comicdetail.delegate.OperationActiveBarDelegate
import com.qq.ac.android.view.activity.comicdetail.delegate.RankDelegate
import com.qq.ac.android.view.activity.comicdetail.delegate.SameSeriesDelegate
import com.qq.ac.android.view.activity.comicdetail.delegate.WorkCircleDelegate
import com.qq.ac.android.view.interfacev.IComicDetailNew
import com.qq.ac.android.view.interfacev.IComicTopic
import com.tencent.rtmp.TXLiveBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the page-state callbacks for retry and back, and the share-button callbacks, so the
 * same instance is passed as listener to PageStateView and ShareBtnView.
 */
class ComicDetailActivity : BaseActionBarActivity(),
    IComicDetailNew,
    ShareBtnView.ShareBtnClickListener,
    PageStateView.PageStateClickListener,
    IComicTopic {

    // 漫画详情页 Presenter
    private var presenter = ComicDetailPresenterNew(this)

    // 页面布局中的分享按钮
    val shareView by bindView<ShareBtnView>(R.id.view_share)

    val pageStateView by bindView<PageStateView>(R.id.page_state)

    /**
     * The id-like fields are filled once by initArguments and are read-only outside the class;
     * comicId is also the filter for every broadcast and the key for presenter calls.
     */
    var comicId: String? = null
        private set
    var traceId: String? = null
        private set
    var fromId: String? = null
        private set
    var mReport: String? = null
        private set
    var flagLoaded = false
    /**
     * Reset to the current time on every resume while isResumeTracking is true.
     */
    var startTime: Long = 0
    private var chapterId: String? = null
    var recommendList: ArrayList<ComicDetailRecommand> = arrayListOf()
        private set
    /**
     * When false, onResume skips both resuming the cover video and resetting startTime.
     */
    var isResumeTracking = true

    // ===== 各功能模块 Delegate =====
    private val actionBarDelegate = ActionBarDelegate(this, presenter)
    /**
     * Each delegate gets this activity and the same presenter, so they all see one copy of the
     * comic data. They are constructed during field initialization, before setContentView; their
     * bind methods are only called in onNewCreate after the layout exists.
     */
    private val basicInfoDelegate = BasicInfoDelegate(this, presenter)
    private val workCircleDelegate = WorkCircleDelegate(this, presenter)
    private val authorDelegate = AuthorDelegate(this, presenter)
    private val bottomFloatDelegate = BottomFloatDelegate(this, presenter)
    private val catalogDelegate = CatalogDelegate(this, presenter)
    private val rankDelegate = RankDelegate(this, presenter)
    private val monthTicketDelegate = MonthTicketDelegate(this, presenter)
    private val operationActiveBarDelegate = OperationActiveBarDelegate(this, presenter)
    private val mayLikeDelegate = MayLikeDelegate(this, presenter)
    private val sameSeriesDelegate = SameSeriesDelegate(this, presenter)

    /**
     * Another user became current, so user-specific data is refetched for the same comic.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeNewUser(data: HybrideSendMessageChangeNewUser?) {
        presenter.fetchUserInfo(comicId)
    }

    /**
     * initArguments must run before loadComicDetail because the request uses comicId read from the
     * intent.
     */
    override fun doBeforeOnCreate() {
        super.doBeforeOnCreate()
        initArguments()
        presenter.loadComicDetail(comicId)
    }

    fun initArguments() {
        // Any failure reading extras is swallowed; the fields stay null and setReportContextId
        // still runs, possibly with a null id.
        try {
            comicId = intent.getStringExtra("STR_MSG_COMIC_ID")
            traceId = intent.getStringExtra("STR_MSG_TRACE_ID")
            fromId = intent.getStringExtra("STR_MSG_FROM_ID")
            mReport = intent.getStringExtra("STR_MSG_EXP_REPORT")
            chapterId = intent.getStringExtra("STR_MSG_CHAPTER_ID")
        } catch (e: Exception) {
        }
        setReportContextId(comicId)
    }

    /**
     * Listeners are bound right after setContentView because the delegates look up views from this
     * layout.
     */
    override fun onNewCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_comic_detail)
        presenter.loadLastReadTime(comicId)

        actionBarDelegate.bindListeners()
        basicInfoDelegate.bindListeners()
        workCircleDelegate.bindClickListeners()
        authorDelegate.bindFollowClick()
        bottomFloatDelegate.bindClicks()
        catalogDelegate.bindClickListeners()
        rankDelegate.bindClick()
        monthTicketDelegate.bindClick()

        // 数据迟迟未到且未处于错误状态时才显示加载中
        GlobalScope.launch(Dispatchers.Main) {
            delay(400)
            if (presenter.getComic() == null && pageStateView.pageState != pageStateView.getERROR()) {
                showLoading()
            }
        }

        registerReceivers()
        // Counted after registration; onDestroy decrements it and clears the comic cache when it
        // reaches zero.
        instanceCount++
    }

    /**
     * Fans loaded detail data out to every section delegate, then hides page-state views. Only a
     * non-cache result triggers the user-info and intelligence requests and player setup. The
     * intelligence request gets recommended ids joined by pipes: ids 12 and 34 build "12|34|", and
     * the trailing pipe is cut to "12|34".
     */
    override fun showFollowState(isFromCache: Boolean) {
        basicInfoDelegate.bindComicInfo()
        catalogDelegate.setupCatalog()
        monthTicketDelegate.refresh()
        workCircleDelegate.refresh()
        sameSeriesDelegate.setSameSeries()
        rankDelegate.bindData()
        mayLikeDelegate.setMayLike(presenter.getRecommend())
        hideAllState()
        catalogDelegate.onCatalogUpdated()
        authorDelegate.showAuthor()
        if (!isFromCache) {
            var str = ""
            presenter.getRecommend()?.let {
                for (item in it) {
                    str = str + item?.comicId + "|"
                }
                if (str.isNotEmpty()) {
                    str = str.substring(0, str.length - 1)
                }
            }
            presenter.fetchUserInfo(comicId)
            presenter.loadIntelligent(comicId, str)
        }
        LogUtil.debugWithTag("ComicDetailActivity", "notifyComicDetailSuccess isFromCache = $isFromCache")
        if (!isFromCache) {
            basicInfoDelegate.initPlayer()
        }
        updateTopInset()
        // A chapter passed in the intent opens the reader once; clearing chapterId keeps a later
        // call of this method from opening it again.
        chapterId?.let {
            openReader(chapterId = it)
            chapterId = null
        }
    }

    /**
     * Reached after a successful add-to-collection; the bottom bar gets the new count and a beacon
     * add-collect event is sent with an empty extra value.
     */
    override fun updateCollectCount(count: Int) {
        bottomFloatDelegate.onAddCollectResult(count)
        BeaconUtil.addCollect(reportPageId, comicId, "")
    }

    /**
     * Refreshes the operation bar, collect state, segments, catalog, coupon and author sections;
     * the may-like list keeps what showFollowState set.
     */
    override fun showIntelligenceError() {
        operationActiveBarDelegate.refresh()
        bottomFloatDelegate.refreshCollectState()
        catalogDelegate.onSegmentUpdated()
        catalogDelegate.onCatalogUpdated()
        bottomFloatDelegate.refreshCoupon()
        authorDelegate.updateAuthor()
    }

    /**
     * Despite its name this handles a cancelled collection: the bottom bar gets the new count and
     * a remove-collect event is reported.
     */
    override fun updateRecommendCount(count: Int) {
        bottomFloatDelegate.onCancelCollectResult(count)
        BeaconUtil.removeCollect(reportPageId, comicId, "")
    }

    fun updateTitle(title: String?) {
        actionBarDelegate.setTitle(title)
    }

    override fun showIntelligence(data: ComicDetailIntelligenceResponse) {
        mayLikeDelegate.setMayLikeFromResponse(data)
    }

    fun routeToLogin() {
        UIHelper.openLoginForResult(activity, 2)
    }

    /**
     * Builds the extras for the catalog route. Without a chapterId the saved read position is
     * used, with -1 when it has no seqNo. With one, the matching chapter is used, or the first
     * chapter when none matches, and -1 when neither exists. Trace, source and report extras are
     * always forwarded, and segment and default seq are added only when present.
     */
    fun openReader(seqNo: Int? = null, chapterId: String? = null) {
        val bundle = Bundle()
        if (chapterId == null) {
            val readPositionNew = getReadPosition(comicId)
            bundle.putString("COMIC_READ_CHAPTER", readPositionNew.first)
            bundle.putInt("COMIC_READ_SEQNO", readPositionNew.second ?: -1)
        } else {
            // 按页面传入的章节定位，找不到时取第一章
            val chapter = presenter.findChapterById(this.chapterId!!) ?: presenter.getFirstChapter()
            bundle.putString("COMIC_READ_CHAPTER", chapter?.chapterId)
            bundle.putInt("COMIC_READ_SEQNO", chapter?.seqNo ?: -1)
        }
        bundle.putString("STR_MSG_FROM_ID", fromId)
        bundle.putString("STR_MSG_COMIC_ID", comicId)
        bundle.putString("STR_MSG_TRACE_ID", traceId)
        bundle.putString("STR_MSG_EXP_REPORT", mReport)
        putSegmentSeq(bundle, seqNo)
        putDefaultSeq(bundle, chapterId)
        UIHelper.openComicCatalog(this, bundle)
    }

    /**
     * Opens the reader at the given segment seq, then reports a package click whose item id is the
     * chapter with that seqNo, or null when no chapter matches.
     */
    fun openPackage(seqNo: Int): Unit {
        openReader(seqNo, null)
        val report = ReportBean()
        report.withReporter(this)
        report.withScene("package")
        report.withModule("package")
        report.withItemId(presenter.getChapterList()?.find { it?.seqNo == seqNo }?.chapterId)
        BeaconReportUtil.reportOnPageClick(report)
    }

    fun openMenuReader() {
        openReader()
        reportClick("daily", "menu")
    }

    fun openMoreReader() {
        openReader()
        reportClick("daily", "more")
    }

    fun openDownloadSelect(): Unit {
        UIHelper.openDownloadChapterSelect(this, comicId, 1)
        reportClick("tools", "download")
    }

    /**
     * Page-click report carrying only scene and module; the overload below instead sends a generic
     * click with report info, status, position tag and referring page.
     */
    fun reportClick(modId: String, submodId: String) {
        val reportBean = ReportBean()
        reportBean.withReporter(this)
        reportBean.withScene(modId)
        reportBean.withModule(submodId)
        BeaconReportUtil.reportOnPageClick(reportBean)
    }

    fun reportItemClick(modId: String, submodId: String, itemExt: String) {
        val reportBean = ReportBean()
        reportBean.withReporter(this)
        reportBean.withScene(modId)
        reportBean.withModule(submodId)
        reportBean.withItemId(itemExt)
        BeaconReportUtil.reportOnPageClick(reportBean)
    }

    fun reportClick(modId: String, reportInfo: DyReportInfo?, parentId: String?, viewPosStr: String?, handleAction: Int) {
        val reportBean = ReportBean()
        reportBean.withReporter(this)
        reportBean.withScene(modId)
        reportBean.withReportInfo(reportInfo)
        reportBean.withStatus(handleAction)
        reportBean.withTag(viewPosStr)
        reportBean.withRefPage(parentId)
        BeaconReportUtil.reportOnClick(reportBean)
    }

    fun reportView(modId: String) {
        val reportBean = ReportBean()
        reportBean.withReporter(this)
        reportBean.withScene(modId)
        BeaconReportUtil.reportOnView(reportBean)
    }

    /**
     * Mirrors the click overload but sends a view event, with handleAction stored as the status.
     */
    fun reportItemView(modId: String, reportInfo: DyReportInfo?, parentId: String?, viewPosStr: String?, handleAction: Int) {
        val reportBean = ReportBean()
        reportBean.withReporter(this)
        reportBean.withScene(modId)
        reportBean.withReportInfo(reportInfo)
        reportBean.withStatus(handleAction)
        reportBean.withTag(viewPosStr)
        reportBean.withRefPage(parentId)
        BeaconReportUtil.reportOnView(reportBean)
    }

    /**
     * Reports a topic card only when checkIsNeedReport accepts the id; whatever the card's
     * reportAtPosition returns is then recorded, and a null card records null.
     */
    fun markReported(id: String?, pos: Int, cardView: TopicIndentationCardView?) {
        if (checkIsNeedReport(id)) {
            addAlreadyReportId(cardView?.reportAtPosition(pos))
        }
    }

    /**
     * True whenever the event has a children list, even an empty one.
     */
    fun hasSubView(): Boolean {
        return presenter.getEvent()?.children != null
    }

    // 有标签时按标签打开，否则按漫画 id 打开
    fun openTopicList() {
        // A null or empty tagId opens the comic's chapter topic list; otherwise the hot-topic page
        // for that tag is opened.
        if (TextUtils.isEmpty(presenter.getComic()?.tagId)) {
            UIHelper.openChapterTopicList(activity, comicId, "", false, "")
        } else {
            UIHelper.openHotTopic(activity, presenter.getComic()?.tagId)
        }
    }

    /**
     * Adds the default seq only when the chapter id resolves to a seqNo in the presenter's chapter
     * list.
     */
    fun putDefaultSeq(bundle: Bundle, chapterId: String?) {
        if (chapterId == null) return
        presenter.findChapterSeqNo(chapterId)?.let {
            bundle.putInt("STR_MSG_DEFAULT_SEQ", it)
        }
    }

    fun putSegmentSeq(bundle: Bundle, segmentSeq: Int?) {
        if (segmentSeq != null) {
            bundle.putInt("COMIC_SEGMENT_SEQ", segmentSeq)
        }
    }

    override fun getTopicTitle(): String?
        = presenter.getComic()?.tagId

    /**
     * Clearing activityResumed makes canResumeVideo false until the next resume.
     */
    override fun onPause() {
        super.onPause()
        activityResumed = false
        pauseVideo()
    }

    /**
     * Bottom bar and catalog are refreshed on every resume so progress made elsewhere, such as in
     * the reader, shows on return.
     */
    override fun onResume() {
        super.onResume()
        activityResumed = true
        bottomFloatDelegate.refreshBottomFloat()
        catalogDelegate.onCatalogUpdated()
        if (isResumeTracking) {
            resumeVideo()
            startTime = System.currentTimeMillis()
        }
    }

    /**
     * When switchPlayMode returns true the back press is consumed and the page stays open.
     */
    override fun onBackPressed() {
        val playMode = basicInfoDelegate.switchPlayMode()
        if (!playMode) {
            super.onBackPressed()
        }
    }

    override fun getTopicId(): String? {
        return comicId
    }

    override fun getReportPageId(): String {
        return "ComicDetailPage"
    }

    /**
     * Only the last live detail page drops the cache, and only for its own comicId. Receivers are
     * unregistered here, matching their registration in onNewCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        instanceCount--
        // 最后一个详情页关闭时清理缓存
        if (instanceCount == 0) {
            ComicDetailPresenterNew.removeCache(comicId)
        }
        presenter.unSubscribe()
        basicInfoDelegate.releasePlayer()
        unregisterReceivers()
    }

    override fun onSubscribeResult(code: Int?) {
        if (code == 403) {
            showCopyrightError()
        } else {
            showError()
        }
    }

    fun isInBookshelf(): Boolean {
        return presenter.isComicCollected(comicId)
    }

    fun isPlaying(): Boolean {
        return basicInfoDelegate.isPlaying()
    }

    fun isPausing(): Boolean {
        return basicInfoDelegate.isPausing()
    }

    fun isVideoStarted(): Boolean {
        return basicInfoDelegate.isVideoStarted()
    }

    // Cover video and report state shared with the delegates.
    private val exposedRecommendList = ArrayList<ComicDetailRecommand?>()
    private var videoPlaying = false
    private var videoShown = false
    private var videoStartTime = 0L
    private var manualPlay = false
    private var activityResumed = false

    fun getExposedRecommendList() = exposedRecommendList

    fun isVideoPlaying() = videoPlaying

    fun setVideoPlaying(playing: Boolean) {
        videoPlaying = playing
    }

    fun getVideoStartTime() = videoStartTime

    fun setVideoStartTime(time: Long) {
        videoStartTime = time
    }

    fun isManualPlay() = manualPlay

    fun setManualPlay(manual: Boolean) {
        manualPlay = manual
    }

    fun isVideoShown() = videoShown

    /**
     * Within this class only this method sets videoShown, and it stays true once set.
     */
    fun onVideoStart() {
        videoShown = true
        videoPlaying = true
    }

    fun isActivityResumed() = activityResumed

    /**
     * Video may resume only while the page is in the foreground and the player has already
     * started.
     */
    fun canResumeVideo() = activityResumed && basicInfoDelegate.isVideoStarted()

    /**
     * Checks the fullscreen bit in the window's layout flags rather than any stored state.
     */
    fun isFullScreen() = (window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0

    fun hasOperationEntry() = presenter.hasNewUserCard()

    fun canScore() = PublishPermissionManager.instance.isScoreAllowed

    /**
     * Shows the permission tip for the score-publishing action.
     */
    fun showScoreDisabledTip() = PublishPermissionManager.instance.checkPermissionWithTip(this, 0, null, "发表评分")

    /**
     * Unlike openReader, sends only comic id, source and read position, with no trace, report or
     * seq extras.
     */
    fun openCatalog() {
        val bundle = Bundle()
        val readPosition = getReadPosition(comicId)
        bundle.putString("STR_MSG_COMIC_ID", comicId)
        bundle.putString("STR_MSG_FROM_ID", fromId)
        bundle.putString("COMIC_READ_CHAPTER", readPosition.first)
        bundle.putInt("COMIC_READ_SEQNO", readPosition.second ?: -1)
        UIHelper.openComicCatalog(this, bundle)
    }

    /**
     * Switches the presenter to the chosen volume, then redraws the catalog from it.
     */
    fun loadVolume(volumeSeq: Int) {
        presenter.selectVolume(volumeSeq)
        catalogDelegate.onCatalogUpdated()
    }

    fun hideAllState() {
        pageStateView.hideAll()
    }

    fun pauseVideo() {
        basicInfoDelegate.pauseVideo()
    }

    fun resumeVideo() {
        basicInfoDelegate.resumeVideo()
    }

    fun showError() {
        pageStateView.showError(true)
    }

    fun showCopyrightError() {
        pageStateView.showCopyrightError()
    }

    fun getReadPosition(comicId: String?): Pair<String?, Int?> {
        return presenter.getReadPosition(comicId)
    }

    fun showLoading() {
        pageStateView.showLoading(true)
    }

    fun updateTopInset() {
        actionBarDelegate.updateTopInset()
    }

    /**
     * A null comicId is passed to the listener as an empty string.
     */
    fun showShareView() {
        shareView?.setShareBtnClickListener(this, comicId ?: "")
        shareView.visibility = View.VISIBLE
        reportClick("tools", "share")
    }

    override fun onMomentsClick() {
        super.onMomentsClick()
    }

    fun onMiniProgramClick() {
        ShareUtil.shareComicMiniProgramDetail(this, presenter.getComic(), "?flag=android_share&ADTAG=appshare.android.detail")
    }

    /**
     * Each share target passes the comic only when it is a Comic instance, otherwise null.
     */
    override fun onQqClick() {
        super.onQqClick()
        ShareUtil.shareComicToQQ(this@ComicDetailActivity, presenter.getComic() as? Comic, null)
    }

    override fun onQzoneClick() {
        super.onQzoneClick()
        ShareUtil.shareComicToQzone(this, presenter.getComic() as? Comic, null)
    }

    override fun onWechatClick() {
        super.onWechatClick()
        ShareUtil.shareComicToWx(this@ComicDetailActivity, presenter.getComic() as? Comic, null, false, null)
    }

    override fun onWeiboClick() {
        super.onWeiboClick()
        val comic = presenter.getComic()
        // Shares only a Comic. The caption is the built title, the intro label, the brief intro
        // capped at 120 characters (a 150-character intro keeps its first 120), an ellipsis and a
        // chapter link with the comic id and seqno 1.
        if (comic is Comic) {
            var introduce = comic.briefIntrd ?: ""
            if (introduce.length > 120) {
                introduce = introduce.substring(0, 120)
            }
            val url = "https://m.comic.example/chapter/index/id/" + (presenter.getComic() as? Comic)?.comicId + "/seqno/1?flag=android_share&ADTAG=appshare.android.detail"
            val content = ShareUtil.buildComicTitle((presenter.getComic() as? Comic)?.title)
            val finalContent = content + "简介：" + introduce + "..." + url
            ShareUtil.shareComicToWeibo(this@ComicDetailActivity, presenter.getComic() as? Comic, finalContent, false)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun onCancelClick() {
        super.onCancelClick()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshPraiseEvent(data: PraiseRefreshEvent) {
        workCircleDelegate.onPraiseRefresh(data)
    }

    /**
     * 章节购买成功广播回调
     */
    private val chapterPurchaseSuccessReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                val action = intent.action
                if (action == "com.qq.ac.intent.action.CHAPTER_PURCHASE_SUCCESS") {
                    val returnComicId = intent.getStringExtra("comic_id")
                    if (returnComicId == null || returnComicId != comicId) {
                        return
                    }
                    presenter.fetchUserInfo(comicId)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * After a read-ticket purchase for this comic, marks ad chapters with icon type 3 and adds the
     * purchased count to the ticket count, treating a null count as 0 (2 held plus 3 bought gives
     * 5), then notifies other holders of this comic's user info.
     */
    private val readTicketPurchaseSuccessReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                val action: String? = intent.action
                if (action == "com.qq.ac.intent.action.READRICKET_PURCHASE_SUCCESS") {
                    val returnComicId: String? = intent.getStringExtra("comic_id")
                    intent.getIntExtra("read_ticket_type", 0)
                    val count: Int = intent.getIntExtra("count", 0)
                    if (returnComicId == null || returnComicId != comicId) {
                        return
                    }
                    // 更新广告章节的图标类型
                    presenter.getDetailResponse()?.data?.chapterList?.forEach {
                        if (it != null && it.isAdChapter()) {
                            it.iconType = 3
                        }
                    }
                    presenter.getUserInfo()?.payInfo?.ticketCount = (presenter.getUserInfo()?.payInfo?.ticketCount ?: 0) + count
                    ComicDetailPresenterNew.notifyUserInfChanged(comicId, presenter.getUserInfo())
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Only LOGIN_SUCCESS refetches user info; a missing or wrongly typed state extra throws on the
     * cast and is swallowed.
     */
    private val loginStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            try {
                if (intent?.action == "com.qq.ac.intent.action.ACTION_USER_LOGIN") {
                    val state = intent.getSerializableExtra("state") as LoginBroadcastState
                    when (state) {
                        LoginBroadcastState.LOGIN_SUCCESS -> {
                            presenter.fetchUserInfo(comicId)
                            return
                        }
                        else -> return
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    fun isLoggedIn(): Boolean {
        return LoginManager.isLoggedIn()
    }

    override fun onErrorBack() {
        finish()
    }

    override fun onLoadingBack() {
        finish()
    }

    override fun onNetDetect() {
        super.onNetDetect()
    }

    /**
     * Retry repeats the same detail request made at creation.
     */
    override fun onRetry() {
        presenter.loadComicDetail(comicId)
    }

    fun registerReceivers() {
        EventBus.getDefault().register(this)
        BroadcastManager.registerChapterPurchaseSuccess(chapterPurchaseSuccessReceiver)
        BroadcastManager.registerReadTicketPurchaseSuccess(readTicketPurchaseSuccessReceiver)
        BroadcastManager.registerUserLogin(activity, loginStateReceiver)
        basicInfoDelegate.registerVolumeReceiver()
    }

    fun unregisterReceivers() {
        EventBus.getDefault().unregister(this)
        BroadcastManager.unregisterReceiver(this, chapterPurchaseSuccessReceiver)
        BroadcastManager.unregisterReceiver(this, readTicketPurchaseSuccessReceiver)
        BroadcastManager.unregisterReceiver(this, loginStateReceiver)
        basicInfoDelegate.unregisterVolumeReceiver()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun collectComicSuccess(data: ComicCollectEvent) {
        bottomFloatDelegate.onCollectEvent(data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshScoreSuccessEvent(data: ScoreSuccessEvent) {
        basicInfoDelegate.onScoreSuccess(data)
    }

    /**
     * Only the VClubJoinResult page event refetches user info; other names are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeVClub(data: HybridePageEvent) {
        if (data.eventName == "VClubJoinResult") {
            presenter.fetchUserInfo(comicId)
        }
    }

    /**
     * Shared by every instance in the process; the init block sets the TXLiveBase app id once,
     * when the class is first initialized.
     */
    companion object {
        // 当前存活的详情页数量
        private var instanceCount = 0

        init {
            TXLiveBase.setAppID("YOUR_TXLIVE_APP_ID")
        }
    }
}
