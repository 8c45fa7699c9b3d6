/*
 * Runs the comic reading screen on top of the presenter base activity. It starts the comic,
 * chapter list and view-config loads, then reacts to view-model and reader-fragment callbacks by
 * showing pay pages, error states, the end-of-comic recommendation panel and danmu. Chapter
 * results arrive in onLoadSuccess and go to handleChapterLoadState, which picks a state from the
 * error code and then sets the toolbar through updateMenuState. The read-pay fragment is tracked
 * by payFragment and readPayChapter, and pendingOrientationChapter holds it back until
 * onConfigurationChanged reports portrait. Danmu counts are cached in danmuManager and copied onto
 * bottomFloatView, while the lifecycle callbacks pause, resume and release the danmu frame
 * callback, the ads and the recommendation view.
 */
package com.qq.ac.android.reader.comic

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewStub
import androidx.core.os.TraceCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import com.qq.ac.android.R
import com.qq.ac.android.bean.Comic
import com.qq.ac.android.bean.DanmuInfo
import com.qq.ac.android.bean.Picture
import com.qq.ac.android.bean.ReadPayInfo
import com.qq.ac.android.bean.httpresponse.ComicViewConfResponse
import com.qq.ac.android.bean.httpresponse.UserComicInfoResponse
import com.qq.ac.android.jectpack.util.Resource
import com.qq.ac.android.jectpack.util.Status
import com.qq.ac.android.library.LottieUtil
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.db.facade.ComicFacade
import com.qq.ac.android.library.manager.ComicChapterManager
import com.qq.ac.android.library.manager.GDTComicChapterManager
import com.qq.ac.android.library.manager.PublishPermissionManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.library.monitor.cms.timemonitor.TimeEvent
import com.qq.ac.android.library.monitor.cms.timemonitor.TimeMonitorFactory
import com.qq.ac.android.library.monitor.cms.timemonitor.reader.ReaderMonitor
import com.qq.ac.android.presenter.SendDanmuPresenter
import com.qq.ac.android.reader.comic.adapter.PayloadType
import com.qq.ac.android.reader.comic.data.ComicChapterData
import com.qq.ac.android.reader.comic.data.ComicCurrentItem
import com.qq.ac.android.reader.comic.data.ComicReaderMode
import com.qq.ac.android.reader.comic.data.DanmuCountWrapper
import com.qq.ac.android.reader.comic.data.LoadType
import com.qq.ac.android.reader.comic.pay.ComicReadPayWrapper
import com.qq.ac.android.reader.comic.pay.ComicReaderPayUtil
import com.qq.ac.android.reader.comic.pay.ui.ComicReaderPayFragment
import com.qq.ac.android.reader.comic.repository.ComicLoadResult
import com.qq.ac.android.reader.comic.ui.delegate.NativeUnifiedADLoader
import com.qq.ac.android.reader.comic.ui.dialog.ComicReaderSettingsDialog
import com.qq.ac.android.reader.comic.ui.dialog.ComicReaderShareDialog
import com.qq.ac.android.reader.comic.ui.fragment.ComicReaderVMFragment
import com.qq.ac.android.reader.comic.ui.view.ComicLottieListener
import com.qq.ac.android.reader.comic.ui.view.ComicReadingMenuListener
import com.qq.ac.android.reader.comic.ui.view.ComicReadingShopListener
import com.qq.ac.android.reader.comic.util.ChapterTopicRequestManager
import com.qq.ac.android.reader.comic.util.ComicReaderListener
import com.qq.ac.android.reader.comic.util.ComicReaderUtil
import com.qq.ac.android.reader.comic.util.DanmuSwitchFrom
import com.qq.ac.android.reader.comic.util.FirstImageCache
import com.qq.ac.android.reader.comic.util.FirstImagePreloader
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.TraceUtil
import com.qq.ac.android.utils.UgcUtil
import com.qq.ac.android.view.ChapterTopicPreload
import com.qq.ac.android.view.ComicLastRecommendView
import com.qq.ac.android.view.SendDanmuPopup
import com.qq.ac.android.view.danmu.DanmuManager
import com.qq.ac.android.view.danmu.DanmuTextView
import com.qq.ac.android.view.danmu.DanmuView
import com.qq.ac.android.view.fragment.dialog.CommonDialog
import com.qq.ac.android.view.interfacev.ISendDanmu

open class ComicReaderActivity : ComicReaderPresenterActivity(), ComicReaderListener, ISendDanmu, DanmuView.DanmuClickListener {
    /**
     * Assigned in initView and inflated at most once, by preloadLastRecommendView. Any
     * recommendation call made before initView would read an uninitialized lateinit.
     */
    private lateinit var mStubLastRecommendView: ViewStub
    // Chapter whose read-pay view waits until the screen is back in portrait
    private var pendingOrientationChapter: ComicChapterData? = null
    private var sendDanmuPopup: SendDanmuPopup? = null
    private var danmuRoleConf: ComicViewConfResponse.DanmuRoleConf? = null
    /**
     * Null until the stub is first inflated. Every use goes through ?., so the lifecycle calls
     * skip it until then.
     */
    private var lastRecommendView: ComicLastRecommendView? = null
    /**
     * Set by showReadPay and cleared by closeReadPay. closeReadPay uses it to decide whether there
     * is a fragment to remove.
     */
    private var payFragment: ComicReaderPayFragment? = null
    /**
     * Chapter whose pay page is on screen. showReadPay compares its payWrapper so that the same
     * pay page is not attached twice.
     */
    private var readPayChapter: ComicChapterData? = null
    private val handler = Handler()
    /**
     * handleChapterLoadState posts this with a 2000 ms delay while the menu is open. showMenu and
     * hideBars remove it, so auto play is paused only if neither runs within that window.
     */
    private val pendingTask = Runnable {
        viewModel.pauseAutoPlay()
    }
    private val chapterTopicPreload: ChapterTopicPreload = ChapterTopicPreload(this)
    private val nativeAdLoader = NativeUnifiedADLoader(this, "YOUR_AD_POSITION_ID")
    private val chapterTopicRequestManager: ChapterTopicRequestManager =
        ChapterTopicRequestManager(this)
    private val sendDanmuPresenter = SendDanmuPresenter(this)

    /**
     * Lazily inflates the recommendation panel and fills it for the current comic. It is called
     * ahead of time from onChapterChanged on the last chapter, and again by showLastRecommendView.
     */
    fun preloadLastRecommendView(chapterId: String) {
        LogUtil.infoWithTag("ComicReaderActivity", "preloadLastRecommendView: $chapterId")
        // ViewStub.inflate swaps the stub out of the hierarchy and works only once, so the
        // inflated view is kept in lastRecommendView.
        if (lastRecommendView == null) {
            lastRecommendView =
                mStubLastRecommendView.inflate().findViewById(R.id.last_recommend_view)
        }
        val chapterData = viewModel.getChapterData(chapterId)
        // show comic info if comic has changed.
        if (viewModel.comicId != lastRecommendView?.getComicId()) {
            lastRecommendView?.setInitInfo(viewModel.comicLiveData.value)
            lastRecommendView?.reloadData(chapterId, chapterData?.pageCount ?: 0)
        }
    }

    /**
     * Reached from onOverScrollEnd when the last chapter is exhausted. It makes sure the panel
     * exists and is loaded, then shows it with the chapter's page count (0 when the chapter data
     * is missing) and the mt switch flag (false until the view config has loaded).
     */
    fun showLastRecommendView(chapterId: String) {
        LogUtil.infoWithTag("ComicReaderActivity", "showLastRecommendView: $chapterId")
        preloadLastRecommendView(chapterId)
        val chapterData = viewModel.getChapterData(chapterId)
        val mtSwitchEnable =
            viewModel.viewConfLiveData.value?.readerConf?.isMtSwitchEnable() ?: false
        lastRecommendView?.visibility = View.VISIBLE
        lastRecommendView?.show(chapterId, chapterData?.pageCount ?: 0, mtSwitchEnable)
        setFloatingLayer(this)
    }

    override fun getNativeUnifiedADLoader(): NativeUnifiedADLoader = nativeAdLoader
    override fun getChapterTopicPreload(): ChapterTopicPreload = chapterTopicPreload
    override fun getDanmuManager(): DanmuManager = danmuManager

    override fun createReaderMonitor(): ReaderMonitor {
        return TimeMonitorFactory.createNewReaderMonitor()
    }

    override val logTag = "ComicReaderActivity"

    override fun initComponents() {
        super.initComponents()
        observeChapterEvents()
        observeTaskEvents()
        observeUserInfo()
        observeDanmuState()
    }

    override fun loadData() {
        super.loadData()
        viewModel.updateComicInfo(comicId)
        viewModel.loadChapterList()
        viewModel.loadComicViewConfig()
    }

    override fun getReportPageId(): String = "ComicReadingPage"

    override fun getChapterTopicRequestManager(): ChapterTopicRequestManager {
        return chapterTopicRequestManager
    }

    /**
     * Applies the stored danmu preference to danmuManager and to the bottom switch. onResume,
     * initBottomViews and onDanmuSwitchChanged all call it, so a change made elsewhere is picked
     * up when the screen returns.
     */
    fun syncDanmuSwitch() {
        val showDanmu = SharedPreferencesUtil.isShowDanmu()
        if (showDanmu) {
            // When the preference is on but UGC display is blocked, the method returns here: danmu
            // is not restarted and the bottom switch keeps its previous state.
            if (!UgcUtil.INSTANCE.checkDisplayEnabledOrToast(UgcUtil.UgcType.UGC_DANMU)) {
                return
            }
            danmuManager.postFrameCallback()
            viewModel.setPayloadType(PayloadType.DANMU)
        } else {
            danmuManager.pause()
        }
        bottomFloatView.setSwitchState(showDanmu)
    }

    override fun initBottomViews() {
        super.initBottomViews()
        syncDanmuSwitch()
        bottomFloatView.readingShopView.setReadingMenuListener(ComicReadingShopListener(this))
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        comicToolBar.setMenuDetailClickListener {
            // The preload event is fired before opening the detail page, which is given the trace
            // id from initParams.
            viewModel.preloadEvent.call()
            UIHelper.openComicDetailWithTrace(
                this,
                loadParams.comicId,
                "",
                initParams.traceId
            )
        }

        comicToolBar.setMenuShareClickListener {
            val dialog = findFragment(ComicReaderShareDialog::class.java)
            showDialog(dialog)
        }

        bottomFloatView.hide()
    }

    /**
     * Volume keys page the reader only when all three hold: the last load succeeded, the reader is
     * not in paged mode (showReadPay forces paged mode) and the recommendation panel is not
     * showing.
     */
    override fun isVolumeKeyPaging(): Boolean {
        return viewModel.resourceLiveData.value?.status == Status.SUCCESS
                && !viewModel.isPagedMode && (lastRecommendView?.isShowing() != true)
    }

    /**
     * Flips only from an explicit portrait request. Any other requested orientation, such as
     * unspecified, is left as is. switchToPortrait mirrors this and also turns the read shop back
     * on.
     */
    fun switchToLandscape() {
        val requestedOrientation = requestedOrientation
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    fun switchToPortrait() {
        val requestedOrientation = requestedOrientation
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            bottomFloatView.setShowReadShop(true)
        }
    }

    /**
     * Runs only when the base accepts the intent. It installs FirstImagePreloader as the main
     * looper's message printer, so the printer is called around each message the main thread
     * dispatches, and then starts the initial load. The trace section and timing log run only
     * while TraceUtil is enabled; otherwise startTime stays 0 and is never read.
     */
    override fun initIntentMsg(bundle: Bundle?): Boolean {
        if (super.initIntentMsg(bundle)) {
            var startTime = 0L
            if (TraceUtil.isEnabled()) {
                TraceCompat.beginSection("FirstImagePreloader")
                startTime = System.currentTimeMillis()
            }
            Looper.getMainLooper().setMessageLogging(FirstImagePreloader(viewModel))
            if (TraceUtil.isEnabled()) {
                LogUtil.debugWithTag(
                    "TraceUtil",
                    "FirstImagePreloader" + " time " + (System.currentTimeMillis() - startTime) + " ms"
                )
                TraceCompat.endSection()
            }
            viewModel.loadInitData()
            return true
        }
        return false
    }

    /**
     * The topic measure helper is created only when the new-topic preference is on, while
     * onDestroy releases it unconditionally.
     */
    override fun onNewCreate(savedInstanceState: Bundle?) {
        super.onNewCreate(savedInstanceState)
        if (com.qq.ac.android.utils.SharedPreferencesUtil.isNewComicReaderTopic()) {
            chapterTopicRequestManager.createMeasureHelper()
        }
    }

    /**
     * The reader mode is derived from the comic and stored in loadParams, and the reader fragment
     * is then replaced with one for that mode.
     */
    override fun onComicLoaded(comic: Comic) {
        super.onComicLoaded(comic)
        loadParams.readerMode = ComicReaderUtil.getReaderMode(comic)
        changeToReaderFragment(loadParams.readerMode)
    }

    /**
     * When a gachapon config exists, its Lottie file is downloaded and handed to the bottom float
     * view. danmuRoleConf is replaced only when this config carries one; otherwise the earlier
     * value stays, ready for the next SendDanmuPopup.
     */
    override fun onViewConfLoaded(viewConf: ComicViewConfResponse.ComicViewConfData) {
        // 获取了全局配置数据
        val gachaponConf = viewConf.gachaponConf
        if (gachaponConf != null) {
            LottieUtil.downloadLottie(gachaponConf, ComicLottieListener(gachaponConf, bottomFloatView))
        }
        viewConf.danmuRoleConf?.let {
            danmuRoleConf = it
        }
    }


    /**
     * Besides the base behaviour, it cancels the pending auto-play pause and hides the float view.
     * hideBars does the opposite and shows the float view again.
     */
    override fun showMenu(open: Boolean) {
        super.showMenu(open)
        handler.removeCallbacks(pendingTask)
        bottomFloatView.hide()
    }

    /**
     * The detail entry is always visible. Single-chapter mode hides share and closes the menu;
     * otherwise share is shown.
     */
    fun updateMenuState(isSingleChapter: Boolean) {
        comicToolBar.setMenuDetailVisibility(View.VISIBLE)
        if (isSingleChapter) {
            comicToolBar.setMenuShareVisibility(View.GONE)
            showMenu(false)
        } else {
            comicToolBar.setMenuShareVisibility(View.VISIBLE)
        }
    }

    /**
     * Chooses the reader state from data.errCode, checking the branches in order. isSingleChapter
     * becomes true only on the -1002 path (when handleReadPayRequired returns true) and on
     * pay-type codes, and updateMenuState runs afterwards for every code.
     */
    fun handleChapterLoadState(data: ComicChapterData) {
        var isSingleChapter = false
        if (data.errCode == -1002) {
            // The menu mode follows the return value of handleReadPayRequired.
            isSingleChapter = handleReadPayRequired(data)
        } else if (data.errCode == -114) {
            // Shows a toast, logs out and opens login. The menu still updates below, with
            // isSingleChapter false.
            ToastHelper.showAlertRes(this, R.string.login_in_other_devices)
            LoginManager.logout()
            UIHelper.openLogin(this)
        } else if (data.errCode == -118 || data.errCode == 403) {
            // For either of these two codes the menu is disabled and the not-allowed view replaces
            // the content.
            comicToolBar.setMenuEnabled(false)
            stateView.showNotAllowed()
        } else if (data.errCode == -100) {
            // 漫画已删除/漫画被下线
            stateView.showError(data.errCode.toString())
            ToastHelper.showAlertRes(this, R.string.comic_not_available)
        } else if (data.errCode == -101) {
            // 章节已删除/章节被下线
            stateView.showError(data.errCode.toString())
            ToastHelper.showAlertRes(this, R.string.chater_not_available)
        } else if (ComicReaderPayUtil.hasPayType(data.errCode)) {
            // Any code that ComicReaderPayUtil counts as a pay type hands the chapter to the view
            // model and switches the menu to single-chapter mode.
            isSingleChapter = true
            viewModel.setChapterData(data)
        } else if (data.errCode == 2) {
            // When this code arrives, a landscape preference is reapplied and the read shop is
            // shown only in portrait.
            if (!loadParams.isPortrait) {
                switchToLandscape()
            }
            if (isMenuShowing()) {
                // Auto play pauses 2000 ms later unless showMenu or hideBars removes pendingTask
                // first.
                handler.postDelayed(pendingTask, 2000)
            }
            bottomFloatView.setShowReadShop(loadParams.isPortrait)
        } else {
            // Any unmatched code shows the generic error view with the code as its text.
            stateView.showError(data.errCode.toString())
        }
        updateMenuState(isSingleChapter)
    }

    /**
     * Returns true only when the user is not logged in. In that case it builds a ReadPayInfo from
     * the chapter's ids and a copied picture list, wraps it with a null middle argument, attaches
     * it to the chapter and sends the chapter to the view model. When logged in, it logs out,
     * opens login and returns false.
     */
    fun handleReadPayRequired(data: ComicChapterData): Boolean {
        var isSingleChapter = false
        if (LoginManager.isLoggedIn()) {
            // 会话过期
            ToastHelper.showAlertRes(this, R.string.login_overdue)
            LoginManager.logout()
            UIHelper.openLogin(activity)
        } else {
            isSingleChapter = true
            val payInfo = ReadPayInfo()
            payInfo.comicId = data.detailId.comicId
            payInfo.chapterId = data.detailId.chapterId
            payInfo.pictureList = data.pictureList.toList()
            data.payWrapper = ComicReadPayWrapper(data.detailId, null, payInfo)
            viewModel.setChapterData(data)
        }
        return isSingleChapter
    }

    /**
     * Re-sends the chapter to the view model only for pay-type codes; all other codes are ignored.
     * onComicItemChanged calls it on each item change after the first.
     */
    fun refreshReadPayState(data: ComicChapterData) {
        if (ComicReaderPayUtil.hasPayType(data.errCode)) {
            viewModel.setChapterData(data)
        }
    }

    /**
     * Attaches the pay fragment for a chapter, or defers it while the screen is landscape.
     */
    override fun showReadPay(chapterData: ComicChapterData) {
        LogUtil.infoWithTag(logTag, "showReadPay: $chapterData $requestedOrientation")
        // The check skips a chapter whose payWrapper equals the one on screen or the one waiting
        // for portrait. Because a missing tracked chapter reads as null, a chapter with a null
        // payWrapper passes only when both tracked chapters hold non-null wrappers.
        if (chapterData.payWrapper != readPayChapter?.payWrapper && chapterData.payWrapper != pendingOrientationChapter?.payWrapper) {
            SharedPreferencesUtil.setIsShowingReadPayView(true)
            viewModel.setPayloadType(PayloadType.DANMU)
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                // 横屏状态等待竖屏后再展示
                pendingOrientationChapter = chapterData
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                // Paged mode is forced while paying. commitNow attaches the fragment
                // synchronously, before readPayChapter is set, so a repeated call sees the chapter
                // as shown.
                bottomFloatView.setShowReadShop(false)
                viewModel.isPagedMode = true
                payFragment = findFragment(ComicReaderPayFragment::class.java)
                supportFragmentManager.beginTransaction()
                    .replace(R.id.pay_fragment_container, payFragment!!)
                    .commitNow()
                readPayChapter = chapterData
                comicToolBar.setMenuShareVisibility(View.GONE)
                if (!viewModel.isAutoPlayOn()) {
                    viewModel.resumeAutoPlay()
                }
            }
        } else {
            LogUtil.errorWithTag(logTag, "showReadPay: has already show")
        }
    }

    /**
     * When no pay fragment is attached, this only nulls payFragment, so resetState and the
     * progress-sync dialog can call it at any time. When a fragment is attached, it reverses
     * showReadPay and then restores landscape if loadParams prefers it, or re-shows the read shop
     * in portrait.
     */
    override fun closeReadPay() {
        LogUtil.infoWithTag(logTag, "closeReadPay: $payFragment")
        payFragment?.also { fragment ->
            SharedPreferencesUtil.setIsShowingReadPayView(false)
            viewModel.setPayloadType(PayloadType.DANMU)
            viewModel.isPagedMode = false
            supportFragmentManager.beginTransaction().remove(fragment).commitNow()
            comicToolBar.setMenuShareVisibility(View.VISIBLE)
            readPayChapter = null
            if (!loadParams.isPortrait) {
                switchToLandscape()
            } else {
                bottomFloatView.setShowReadShop(true)
            }
        }
        payFragment = null
    }

    /**
     * A parked pay chapter is released only on a change to portrait; a landscape change leaves it
     * waiting. It is cleared before setChapterData, so the dedup check in showReadPay no longer
     * blocks that same wrapper.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtil.infoWithTag(logTag, "onConfigurationChanged: ${newConfig.orientation}")
        pendingOrientationChapter?.let {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                pendingOrientationChapter = null
                viewModel.setChapterData(it)
            }
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait hides the slider. Landscape shows the menu without danmu and hides the read
            // shop.
            bottomMenuView.showSliderHidden()
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottomMenuView.showMenuWithoutDanmu()
            bottomFloatView.setShowReadShop(false)
        }
    }

    /**
     * Enabled maps to portrait and disabled to landscape. Either way the reader fragment is
     * rebuilt at the current chapter with history, as onReaderModeChanged does.
     */
    override fun onSettingEnabledChanged(enabled: Boolean) {
        if (enabled) {
            switchToPortrait()
        } else {
            switchToLandscape()
        }
        loadParams.loadChapterId = currentItem?.chapterId
        loadParams.loadHistory = true
        refreshReaderFragment()
    }

    override fun onReaderModeChanged(readerMode: ComicReaderMode) {
        loadParams.loadChapterId = currentItem?.chapterId
        loadParams.loadHistory = true
        refreshReaderFragment()
    }

    /**
     * Stores the incoming count in danmuManager and then refreshes the bottom view from the cache.
     * Nothing is stored when danmuCountInfo is null, but the refresh still runs.
     */
    override fun onDanmuCountChanged(danmuCountWrapper: DanmuCountWrapper) {
        LogUtil.infoWithTag(logTag, "currentDanmuCountInfo: ${danmuCountWrapper.chapterId}")
        val wrapper = danmuCountWrapper.danmuCountInfo
        if (wrapper != null) {
            // Strictly more than 10 adds a lead danmu: a count of 11 adds one, and a count of 10
            // does not.
            if (wrapper.danmuCount > 10) {
                val leadDanmu = DanmuInfo()
                leadDanmu.setLeadDanmu(
                    danmuCountWrapper.comicId,
                    danmuCountWrapper.chapterId,
                    wrapper.danmuCount
                )
                // From here on both ids are required to be non-null; the !! throws otherwise.
                danmuManager.putNewestDanmu(
                    danmuCountWrapper.comicId!!,
                    danmuCountWrapper.chapterId!!,
                    leadDanmu
                )
            }
            danmuManager.putDanmuCount(
                danmuCountWrapper.comicId!!,
                danmuCountWrapper.chapterId!!,
                wrapper
            )
        }
        updateDanmuInfo()
    }

    /**
     * Reads the cache for the current chapter, which may differ from the chapter whose count just
     * arrived. The view is left unchanged when the cache has no entry or there is no current item.
     */
    fun updateDanmuInfo() {
        currentItem?.let { item ->
            val countInfo = danmuManager.getDanmuCount(comicId, item.chapterId)
            if (countInfo != null) {
                bottomFloatView.setDanmuInfo(countInfo)
            }
        }
    }

    /**
     * Expects loadStatesEvent to hold a value. When appending has reached its end, it shows the
     * recommendation panel if there is no next chapter (unless landscape was requested), or loads
     * the next chapter from page 0. An append error instead reloads the current chapter, not the
     * next one.
     */
    override fun onOverScrollEnd() {
        LogUtil.infoWithTag(logTag, "initData: overScrollEnd=${viewModel.loadStatesEvent.value}")
        val combinedLoadStates = viewModel.loadStatesEvent.value!!
        val currentChapterData = viewModel.getChapterData(currentItem?.chapterId)
        if (combinedLoadStates.append.endOfPaginationReached) {
            if (currentChapterData?.nextChapterId == null) {
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    currentItem?.let { showLastRecommendView(it.chapterId) }
                }
            } else {
                viewModel.refreshChapter(currentChapterData.nextChapterId!!, 0)
            }
        } else if (combinedLoadStates.append is LoadState.Error) {
            // If Error, try again
            currentItem?.let { viewModel.refreshChapter(it.chapterId) }
        }
    }

    /**
     * Mirrors onOverScrollEnd for the start of the list. With no previous chapter, the
     * first-chapter toast appears only while progressLiveData is true, and the flag is then set to
     * false, so repeated over-scrolls stay silent until something sets it true again.
     */
    override fun onOverScrollStart() {
        LogUtil.infoWithTag(logTag, "initData: overScrollStart=${viewModel.loadStatesEvent.value}")
        val combinedLoadStates = viewModel.loadStatesEvent.value!!
        val currentChapterData = viewModel.getChapterData(currentItem?.chapterId)
        if (combinedLoadStates.prepend.endOfPaginationReached) {
            if (currentChapterData?.prevChapterId == null) {
                if (viewModel.progressLiveData.value == true) {
                    ToastHelper.showAlertRes(this, R.string.comic_first_chapter_tips)
                    viewModel.progressLiveData.value = false
                }
            } else {
                viewModel.refreshChapter(currentChapterData.prevChapterId!!, 0)
            }
        } else if (combinedLoadStates.prepend is LoadState.Error) {
            // If Error, try again
            currentItem?.let { viewModel.refreshChapter(it.chapterId) }
        }
    }

    /**
     * Adds to the base behaviour: hides the danmu guide, cancels the delayed auto-play pause and
     * shows the float view.
     */
    override fun hideBars() {
        super.hideBars()
        hideDanmuGuide()
        handler.removeCallbacks(pendingTask)
        bottomFloatView.show()
    }

    override fun onChapterChanged(newChapterId: String, oldChapterId: String?) {
        super.onChapterChanged(newChapterId, oldChapterId)
        // A cached count is shown directly; only a cache miss calls loadDanmuCount.
        danmuManager.getDanmuCount(comicId, newChapterId)?.let {
            bottomFloatView.setDanmuInfo(it)
        } ?: viewModel.loadDanmuCount(newChapterId)
        val chapterData = viewModel.getChapterData(newChapterId)
        // Entering the last chapter inflates and fills the panel early, so showLastRecommendView
        // later finds it ready.
        if (chapterData?.isLastChapter() == true) {
            preloadLastRecommendView(newChapterId)
        }
        if (com.qq.ac.android.utils.SharedPreferencesUtil.isNewComicReaderTopic()) {
            chapterData?.topicItem?.also {
                chapterTopicRequestManager.requestChapterTopic(it, lifecycleScope)
            }
        }
        checkSnapshot(newChapterId)
        // Page count is reported only on a real change; the first chapter, where oldChapterId is
        // null, is skipped.
        oldChapterId?.let { reportPageCount() }
    }

    override fun onComicItemChanged(newItem: ComicCurrentItem, oldItem: ComicCurrentItem?) {
        super.onComicItemChanged(newItem, oldItem)
        bottomMenuView.setSeekBarState(newItem)
        // The pay state is refreshed only when there was a previous item, not on the first item.
        oldItem?.apply {
            val chapterData = viewModel.getChapterData(newItem.chapterId)
            chapterData?.also { refreshReadPayState(it) }
        }
        ComicReaderUtil.showFreeComicTip(this, newItem)
    }

    /**
     * The refreshing flag is not read. Every change re-shows the free-comic tip for the current
     * item.
     */
    override fun onRefreshStatusChanged(refreshing: Boolean) {
        currentItem?.let {
            ComicReaderUtil.showFreeComicTip(this, it)
        }
    }

    override fun initView() {
        super.initView()
        // Must run before any recommendation call, since mStubLastRecommendView is lateinit.
        mStubLastRecommendView = findViewById(R.id.stub_last_recommend_view)
        showMenu(false)
        showDanmuGuide()
    }

    /**
     * Reruns handleChapterLoadState for the current chapter. Its toasts, logout and menu changes
     * fire again on each call.
     */
    fun onReaderStateChanged() {
        updateReaderState()
    }

    /** Shows the state (pay, error, menu) of the chapter now being read again. */
    private fun updateReaderState() {
        currentItem?.let { item -> viewModel.getChapterData(item.chapterId)?.let { handleChapterLoadState(it) } }
    }

    /**
     * Re-checks the snapshot for the current chapter once the chapter list is available.
     */
    override fun onChapterListLoaded() {
        LogUtil.infoWithTag(logTag, "onChapterListUpdate: ")
        currentItem?.also {
            checkSnapshot(it.chapterId)
        }
    }

    override fun onLoadSuccess(resource: Resource<Any>) {
        super.onLoadSuccess(resource)
        val data = resource.data
        if (data is ComicLoadResult) {
            // A ComicLoadResult is expected to carry chapterData; the !! throws otherwise.
            val chapterData = data.chapterData!!
            handleChapterLoadState(chapterData)
            // User info, topic preload and onChapterDataLoaded run only for the INIT load type,
            // not for later loads.
            if (loadParams.loadType == LoadType.INIT) {
                viewModel.loadUserComicInfo()
                chapterTopicPreload.startPreload()
                onChapterDataLoaded(chapterData)
            }
        }
    }

    /**
     * Adds the load's start and end extra events to readerMonitor, plus an s5_launch point whose
     * type comes from the comic's reader mode. The type keeps its default when no comic is
     * attached.
     */
    override fun updateContent(resource: Resource<Any>) {
        val data = resource.data
        if (data is ComicLoadResult) {
            val monitor = readerMonitor
            monitor.addExtraEvent(data.extraEventStart)
            readerMonitor.addExtraEvent(data.extraEventEnd)
            val event = TimeEvent("s5_launch")
            data.comic?.also {
                event.type = ComicReaderUtil.getReaderModeCode(it)
            }
            readerMonitor.addPoint(event)
        }
    }

    /**
     * Compares the locally stored read progress with the server's readNo. Example: local 5, server
     * 12 and a chapter page count of 20 shows the sync dialog; a page count of exactly 12 does
     * not. A null page count counts as different. Nothing is shown when there is no current
     * chapter data.
     */
    override fun onUserComicInfoChanged(userComicInfo: UserComicInfoResponse.UserComicInfo) {
        val start = System.currentTimeMillis()
        val readNo = viewModel.history?.readNo ?: 0
        val readNoApi = userComicInfo.readNo
        // A server readNo of 0 ends the method before any dialog or favorite change.
        if (readNoApi == 0) {
            return
        }
        val chapterData = viewModel.getChapterData(currentItem?.chapterId)
        if (chapterData != null) {
            if (readNo != readNoApi) {
                val pageCount = chapterData.pageCount
                if (pageCount == null || pageCount != readNoApi) {
                    DialogHelper.showProgressSyncDialog(
                        activity,
                        readNoApi,
                        object : CommonDialog.OnPositiveBtnClickListener {
                            override fun onClick() {
                                // closeReadPay runs before jumpToChapter, so any pay fragment is
                                // removed first.
                                closeReadPay()
                                viewModel.jumpToChapter(userComicInfo.chapterId)
                            }
                        })
                    val comicIdsLocal = ComicFacade.getFavoriteComicIds()
                    // Runs only in the same branch as the dialog: a collState of 2 with the comic
                    // missing locally adds it to local favorites.
                    if (userComicInfo.collState == 2 && !comicIdsLocal.contains(comicId)) {
                        ComicFacade.addFavorite(viewModel.comicLiveData.value, 0)
                    }
                }
            }
            val time = System.currentTimeMillis() - start
            LogUtil.infoWithTag(
                "ComicReaderActivity",
                "initData:userComicInfo " + readNo + " " + readNoApi + " " + chapterData.pageCount + " time=" + time
            )
        }
    }

    /**
     * Each attached ComicReaderVMFragment gets this activity as its listener, which is how the
     * reader callbacks in this class are reached.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        LogUtil.infoWithTag(logTag, "onAttachFragment: $fragment")
        if (fragment is ComicReaderVMFragment) {
            fragment.comicReaderListener = this
        }
    }

    /**
     * Back is consumed when tryRedirect returns true; only otherwise does the default back
     * behaviour run.
     */
    override fun onBackPressed() {
        if (!tryRedirect()) {
            super.onBackPressed()
        }
    }

    /**
     * The report id depends on the source: the float view uses roastOn and roastOff, while every
     * other source uses roast_on and roast_off.
     */
    override fun onDanmuSwitchChanged(from: DanmuSwitchFrom, enabled: Boolean) {
        syncDanmuSwitch()
        val eventId = if (from == DanmuSwitchFrom.FLOAT_VIEW) {
            if (enabled) "roastOn" else "roastOff"
        } else {
            if (enabled) "roast_on" else "roast_off"
        }
        reportClick("tools", eventId)
    }

    /**
     * Does nothing when the presenter reports no danmu.
     */
    override fun onDanmuSent(danmuInfo: DanmuInfo?) {
        LogUtil.infoWithTag(logTag, "sendDanmuSuccess: $danmuInfo")
        if (danmuInfo == null) {
            return
        }
        // A successful send turns the danmu preference on, so later syncDanmuSwitch calls keep
        // danmu visible.
        SharedPreferencesUtil.setShowDanmu(true)
        ToastHelper.showToastRes(this, R.string.danmu_send_success)
        val chapterData = viewModel.getChapterData(currentItem?.chapterId)
        if (chapterData != null) {
            viewModel.danmuInfoEvent.value = danmuInfo
            val countInfo = danmuManager.getDanmuCount(
                chapterData.detailId.comicId,
                chapterData.detailId.chapterId
            )
            if (countInfo != null) {
                // Adds one to the shown count, for example 7 becomes 8.
                countInfo.danmuCount += 1
                bottomFloatView.setDanmuInfo(countInfo)
            }
            bottomFloatView.setSwitchState(true)
            viewModel.setPayloadType(PayloadType.DANMU)
        }
        // Auto play is paused even when no current chapter data is found.
        viewModel.pauseAutoPlay()
    }

    /**
     * Declared below its first uses, but only methods read it, and property initializers run when
     * the object is constructed, before any callback.
     */
    private val danmuManager = DanmuManager()

    /**
     * Positions the danmu detail view above the tapped danmu. Example: if dpToPx(55f) returns 110,
     * a defaultTop of 300 gives a topMargin of 190.
     */
    override fun onDanmuClick(
        danmuInfo: DanmuInfo?,
        defaultTop: Int,
        praiseClickListener: DanmuTextView.PraiseClickListener
    ) {
        LogUtil.infoWithTag(logTag, "onDanmuClick: ")
        initDanmuView()
        danmuShowView?.setDanmu(danmuInfo)
        layoutParams?.apply {
            topMargin = defaultTop - ScreenUtils.dpToPx(55f)
        }
        danmuShowView?.setPriseClickListsner(praiseClickListener)
        danmuShowView?.visibility = View.VISIBLE
    }

    override fun getDanmuClickListener(): DanmuView.DanmuClickListener {
        return this
    }

    /**
     * The gates run in order, and each failure stops the method: UGC editing allowed, then login,
     * then score permission, then the comic's danmu flag.
     */
    override fun onDanmuSendClick() {
        if (!UgcUtil.INSTANCE.checkEditEnabledOrToast(UgcUtil.UgcType.UGC_DANMU)) {
            return
        }
        if (!LoginManager.isLoggedIn()) {
            UIHelper.openLogin(this)
            return
        }
        if (!PublishPermissionManager.instance.isScoreAllowed()) {
            PublishPermissionManager.instance.postDanmakuPermission(this)
            return
        }
        val comic = viewModel.comicLiveData.value
        // A null comic passes this check.
        if (comic != null && !comic.isShowDanmu()) {
            ToastHelper.showAlertToast(this, "因版权原因，本漫画暂不支持弹幕")
            return
        }
        sendDanmuPopup = SendDanmuPopup(
            this,
            object : ComicReadingMenuListener() {

                override fun onMenuActionTriggered(
                    content: String,
                    colId: Int,
                    css: Int,
                    colNum: String
                ) {
                    super.onMenuActionTriggered(content, colId, css, colNum)
                    LogUtil.infoWithTag(logTag, "OnSendDanmu: $currentItem")
                    val comicItem = currentItem?.comicItem
                    // Only a non-ad Picture can be sent to. On success the popup is dismissed; any
                    // other item shows a warning and leaves the popup open.
                    if (comicItem is Picture) {
                        if (!comicItem.isAd) {
                            sendDanmuPresenter.sendDanmu(
                                content,
                                comicItem.detailId?.comicId,
                                comicItem.detailId?.chapterId,
                                comicItem.imgId,
                                colId,
                                css,
                                colNum
                            )
                            sendDanmuPopup?.dismiss()
                            return
                        }
                    }
                    ToastHelper.showWarningToastRes(
                        this@ComicReaderActivity,
                        R.string.danmu_not_support
                    )
                }
            },
            bottomMenuView.danmuTipsIndex,
            danmuRoleConf
        )
        // The popup is anchored to the window's decor view. A click report follows, and auto play
        // is paused.
        sendDanmuPopup?.show(window.decorView)
        val reportBean = ReportBean()
        reportBean.withReporter(this)
        reportBean.withScene("tools")
        reportBean.withModule("send")
        BeaconReportUtil.reportOnPageClick(reportBean)
        viewModel.pauseAutoPlay()
    }

    /**
     * errorCode is not read. Every call shows the send-failure toast and pauses auto play.
     */
    override fun onDanmuCountChanged(errorCode: Int) {
        ToastHelper.showWarningToastRes(this@ComicReaderActivity, R.string.danmu_send_fail)
        viewModel.pauseAutoPlay()
    }

    /**
     * Releases the recommendation view, the ads, danmu and the topic helper, and clears the global
     * chapter and GDT caches.
     */
    override fun onDestroy() {
        super.onDestroy()
        lastRecommendView?.onDestroy()
        nativeAdLoader.destroyAds()
        danmuManager.release()
        chapterTopicRequestManager.releaseMeasureHelper()
        // Clears the read-pay flag so that it does not remain true after the screen closes, even
        // when closeReadPay never ran.
        SharedPreferencesUtil.setIsShowingReadPayView(false)
        GDTComicChapterManager.INSTANCE.clearAd()
        ComicChapterManager.getInstance().clearAll()
        reportPageCount()
    }

    /**
     * Stops the danmu frame callback and ads. If the current item is a Picture, it is saved to
     * FirstImageCache.
     */
    override fun onPause() {
        super.onPause()
        lastRecommendView?.onPause()
        danmuManager.removeFrameCallback()
        nativeAdLoader.pauseAds()
        val comicItem = currentItem?.comicItem
        if (comicItem is Picture) {
            FirstImageCache.saveFirstImage(comicItem)
        }
    }

    /**
     * Re-applies the danmu preference, resumes the panel and ads, preloads pictures and refreshes
     * the cached pay states.
     */
    override fun onResume() {
        super.onResume()
        syncDanmuSwitch()
        lastRecommendView?.onResume()
        nativeAdLoader.resumeAds()

        viewModel.preloadPicture()
        ComicChapterManager.getInstance().refreshPayStates()
    }

    /**
     * Together with onResume, this means a normal start calls preloadPicture twice.
     */
    override fun onStart() {
        super.onStart()
        viewModel.preloadPicture()
    }

    companion object {}

    /**
     * Auto play is paused before the settings dialog opens.
     */
    override fun onSettingClick() {
        viewModel.pauseAutoPlay()
        showDialog(findFragment(ComicReaderSettingsDialog::class.java))
        reportClick("tools", "setting")
    }

    /**
     * Each step is a no-op when nothing is open: the dialog is null-checked and closeReadPay only
     * nulls payFragment when no pay fragment is attached.
     */
    override fun resetState() {
        dialog?.dismiss()
        showMenu(false)
        lastRecommendView?.showWithReport(this, false)
        closeReadPay()
    }
}
