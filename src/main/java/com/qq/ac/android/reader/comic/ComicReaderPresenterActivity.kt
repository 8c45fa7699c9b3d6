/*
 * Connects the comic reader's view-model streams to the screen, turning each emission into a call
 * on an open hook that subclasses override. initComponents registers this activity for network
 * changes and page-state clicks, then subscribes to the comic-data, reader-state and scroll
 * observers. The task, user-info, danmu and chapter-event observer groups subscribe only when a
 * caller invokes them. Shared fields hold the current item, whether the current chapter's network
 * tip has been handled, the last network type and a page-change counter that reportPageCount
 * flushes. The network listener added in initComponents is removed in onDestroy.
 */
package com.qq.ac.android.reader.comic

import android.view.View
import androidx.annotation.CallSuper
import com.qq.ac.android.bean.Comic
import com.qq.ac.android.bean.httpresponse.ComicViewConfResponse
import com.qq.ac.android.bean.httpresponse.UserComicInfoResponse
import com.qq.ac.android.jectpack.util.Resource
import com.qq.ac.android.jectpack.util.Status
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.ThemeManager
import com.qq.ac.android.library.manager.usertask.UserTaskHelper
import com.qq.ac.android.reader.comic.data.ComicChapterData
import com.qq.ac.android.reader.comic.data.ComicCurrentItem
import com.qq.ac.android.reader.comic.data.ComicReaderException
import com.qq.ac.android.reader.comic.data.ComicReaderMode
import com.qq.ac.android.reader.comic.data.DanmuCountWrapper
import com.qq.ac.android.reader.comic.data.ScrollState
import com.qq.ac.android.reader.comic.ui.dialog.ComicReaderBookMarkDialog
import com.qq.ac.android.reader.comic.ui.dialog.ComicReaderDanmuSettingDialog
import com.qq.ac.android.reader.comic.util.ComicReaderUtil
import com.qq.ac.android.reader.comic.util.DanmuSwitchFrom
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.PublicUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.view.PageStateView

/**
 * @className: ComicReaderPresenterActivity
 * Describe: 处理了 View 的显示逻辑
 */
abstract class ComicReaderPresenterActivity: ComicReaderBaseActivity(),
    NetWorkManager.OnNetWorkChangeListener, PageStateView.PageStateClickListener {


    /**
     * Stays false until showNetworkTips returns true for a loaded chapter, and is reset on every
     * network type change so the tip check runs again.
     */
    var chapterPrepared: Boolean = false

    /**
     * -1 marks that no type has been seen yet, so the first reported type other than -1 counts as
     * a change.
     */
    var lastNetWorkType: Int = -1

    override fun initComponents() {
        super.initComponents()
        NetWorkManager.getInstance().addOnNetWorkChangeListener(this)
        stateView.setPageStateListener(this)
        observeComicData()
        observeReaderState()
        observeScrollEvents()
    }

    /**
     * Reacts only when the type differs from the last one. For example, a switch from one type to
     * another clears chapterPrepared and reruns loadCurrentChapter, while repeated reports of the
     * same type are ignored.
     */
    override fun netWorkChange(netWorkType: Int) {
        if (lastNetWorkType != netWorkType) {
            lastNetWorkType = netWorkType
            chapterPrepared = false
            loadCurrentChapter()
        }
    }

    /**
     * The chapter id may be null here, and when getChapterData returns null nothing further
     * happens.
     */
    fun loadCurrentChapter() {
        viewModel.getChapterData(this.currentItem?.chapterId)?.let {
            onChapterDataLoaded(it)
        }
    }

    /**
     * Once showNetworkTips has returned true, later loads skip it until netWorkChange clears the
     * flag.
     */
    fun onChapterDataLoaded(comicChapterData: ComicChapterData) {
        if (!chapterPrepared) {
            chapterPrepared = ComicReaderUtil.showNetworkTips(this, comicChapterData)
        }
    }

    override fun onRetry() {
        super.onRetry()
        viewModel.retryLoad()
        LogUtil.infoWithTag(logTag, "onErrorRefreshClick: ")
    }

    /**
     * Starts true and is set to false after every SUCCESS or ERROR resource.
     */
    private var contentReady = true

    fun isContentReady(): Boolean {
        return contentReady
    }

    fun setContentReady(ready: Boolean) {
        contentReady = ready
    }

    /**
     * A non-null like result credits the user task, and any reloadEvent emission leaves the reader
     * through exitReader.
     */
    fun observeTaskEvents() {
        viewModel.likeResultEvent.observe(this) {
            it?.let {
                UserTaskHelper.onAddGood(this)
            }
        }
        viewModel.reloadEvent.observe(this) {
            exitReader()
        }
    }

    fun observeUserInfo() {
        viewModel.userComicInfoEvent.observe(this) {
            it?.let {
                onUserComicInfoChanged(it)
            }
        }
        viewModel.viewConfLiveData.observe(this) {
            onViewConfLoaded(it)
        }
    }

    open fun onViewConfLoaded(comicViewConfData: ComicViewConfResponse.ComicViewConfData) {
        // 子类实现
    }

    open fun onUserComicInfoChanged(userComicInfo: UserComicInfoResponse.UserComicInfo) {
        // 子类实现
    }

    fun observeDanmuState() {
        viewModel.danmuCountLiveData.observe(this) {
            it?.let {
                onDanmuCountChanged(it)
            }
        }
        // The pay result's boolean is forwarded as the danmu switch state, tagged as coming from
        // SETTINGS.
        viewModel.payResultEvent.observe(this) {
            onDanmuSwitchChanged(DanmuSwitchFrom.SETTINGS, it)
        }
    }

    open fun onDanmuCountChanged(danmuCountWrapper: DanmuCountWrapper) {
        // 子类实现
    }

    open fun onDanmuSwitchChanged(from: DanmuSwitchFrom, show: Boolean) {
        // 子类实现
    }

    fun observeComicData() {
        viewModel.comicLiveData.observe(this) {
            onComicLoaded(it)
        }
        viewModel.chapterListLiveData.observe(this) {
            it?.let {
                onChapterListLoaded()
            }
        }
        // LOADING shows the loading view, while SUCCESS and ERROR both go to their handler and
        // then clear contentReady. Any other status is ignored.
        viewModel.resourceLiveData.observe(this) {
            LogUtil.infoWithTag(logTag, "initData: resource=" + it?.status?.name)
            when(it.status) {
                Status.LOADING -> showLoadingState()
                Status.SUCCESS -> {
                    onLoadSuccess(it)
                    setContentReady(false)
                }
                Status.ERROR -> {
                    onLoadError(it)
                    setContentReady(false)
                }
                else -> {}
            }
        }
        viewModel.currentItemLiveData.observe(this) {
            // The old item is captured before the field is overwritten so the hooks can compare
            // both. Moving from chapter A to chapter B fires both hooks, while a new page in the
            // same chapter fires only onComicItemChanged. A null emission clears currentItem and
            // fires neither hook.
            val oldItem = this.currentItem
            currentItem = it
            currentItem?.let { currentItem ->
                // 章节改变
                if (currentItem.chapterId != oldItem?.chapterId) {
                    onChapterChanged(currentItem.chapterId, oldItem?.chapterId)
                }
                // 内容改变
                if (currentItem.comicItem != oldItem?.comicItem) {
                    onComicItemChanged(currentItem, oldItem)
                }
            }
        }
        viewModel.errorEvent.observe(this) {
            onRefreshStatusChanged(it)
        }
        viewModel.loadStatesEvent.observe(this) {
            LogUtil.infoWithTag(logTag, "initObserve: loadStatus=$it")
        }
        // A chapter jump closes the pay view and then refreshes the reader fragment through
        // onReloadRequested.
        viewModel.jumpChapterEvent.observe(this) {
            onReloadRequested()
        }
    }

    open fun onReloadRequested() {
        closeReadPay()
        refreshReaderFragment()
    }

    open fun observeReaderState() {
        // true shows the menu, false hides the bars and null does neither, but the danmu view is
        // hidden on every emission.
        viewModel.autoPlayLiveData.observe(this) {
            it?.let {
                if (it) {
                    showMenu()
                } else {
                    hideBars()
                }
            }
            danmuShowView?.hide()
        }
        viewModel.chapterChangedEvent.observe(this) {
            it?.let {
                onSettingEnabledChanged(it)
            }
        }
        viewModel.readerModeEvent.observe(this) {
            it?.let {
                onReaderModeChanged(it)
            }
        }
        // The flag is stored in loadParams before the current chapter is refreshed, so the rebuilt
        // chapter uses it. Without a current item only the flag changes.
        viewModel.fontChangedEvent.observe(this) {
            it?.let {
                loadParams.isShowChapterTopic = it
                currentItem?.let { currentItem ->
                    viewModel.refreshChapter(currentItem.chapterId)
                }
            }
        }
        // Looks up the danmu setting dialog and passes it to showDialog with false. loginEvent
        // does the same for the bookmark dialog.
        viewModel.closeEvent.observe(this) {
            val danmuSettingDialog = findFragment(ComicReaderDanmuSettingDialog::class.java)
            showDialog(danmuSettingDialog, false)
        }
        viewModel.loginEvent.observe(this) {
            val bookMarkDialog = findFragment(ComicReaderBookMarkDialog::class.java)
            showDialog(bookMarkDialog, false)
        }
        viewModel.pageIndexLiveData.observe(this) {
            LogUtil.infoWithTag(logTag, "initData: brightness=$it")

            it?.let {
                applyBrightness(it)
            }
        }
        ThemeManager.getThemeLiveData().observe(this) {
            onThemeChanged()
        }
    }

    open fun onSettingEnabledChanged(enabled: Boolean) {
        // 子类实现
    }

    open fun onReaderModeChanged(readerMode: ComicReaderMode) {
        // 子类实现
    }

    /**
     * Maps brightness 0..255 to the cover's inverse alpha: 255 gives 0 (transparent), 0 gives 1
     * (opaque) and 128 gives 127/255, about 0.498.
     */
    open fun applyBrightness(brightness: Int) {
        brightnessCover.alpha = ((255 - brightness) * 1f) / 255
    }

    /**
     * Incremented in onComicItemChanged and reset to zero by reportPageCount after a report.
     */
    var pageChangeCount: Int = 0

    fun observeChapterEvents() {
        viewModel.chapterDataView.observe(this) {
            it?.let {
                showReadPay(it)
            }
        }
        viewModel.topBarVisible.observe(this) {
            // Only a true value while isPagedMode holds triggers loadNextChapter. A false or null
            // value does nothing.
            if (it == true && viewModel.isPagedMode) {
                loadNextChapter()
            }
        }
    }

    open fun loadNextChapter() {

    }

    open fun showReadPay(comicChapterData: ComicChapterData) {
        // 子类实现
    }

    open fun closeReadPay() {
        // 子类实现
    }

    open fun observeScrollEvents() {
        viewModel.nextChapterEvent.observe(this) {
            onOverScrollStart()
        }
        viewModel.retryEvent.observe(this) {
            onOverScrollEnd()
        }
        viewModel.scrollStateEvent.observe(this) {
            onScrollStateChanged(it)
        }
    }

    /**
     * Overrides must call super so that any non-idle scroll still hides the danmu view.
     */
    @CallSuper
    open fun onScrollStateChanged(scrollState: ScrollState) {
        if (scrollState != ScrollState.IDLE) {
            danmuShowView?.hide()
        }
    }

    open fun onOverScrollEnd() {
        // 子类实现
    }

    open fun onOverScrollStart() {
        // 子类实现
    }

    /**
     * Toolbar navigation and reloadEvent both end here, so an override changes how both leave the
     * reader.
     */
    open fun exitReader() {
        finish()
    }

    open fun onChapterListLoaded() {
        // 子类实现
    }

    @CallSuper
    open fun showLoadingState() {
        stateView.showLoading()
    }

    @CallSuper
    open fun onLoadSuccess(resource: Resource<Any>) {
        // Hides the loading state before updateContent runs.
        stateView.hideAnimated(true)
        updateContent(resource)
    }

    /**
     * A code is built only for ComicReaderException: comicId, chapter id and seq no joined by
     * underscores, with the error code appended with no separator. With 100, 5, 3 and error code 7
     * this gives 100_5_37, and with null ids it gives 100__7. Other errors show an empty code and
     * no toast.
     */
    open fun onLoadError(resource: Resource<Any>) {
        var code = ""
        var msg = ""
        if (resource.error is ComicReaderException) {
            code = "${comicId}_${loadParams.loadChapterId ?: ""}_${loadParams.loadChapterSeqNo ?: ""}${(resource.error as ComicReaderException).errorCode}"
            msg = (resource.error as ComicReaderException).msg
        }

        stateView.showError(code)
        if (msg.isNotEmpty()) {
            ToastHelper.showAlertWhenReady(msg)
        }
    }

    /**
     * Closes the activity after the base handling when the error view's back action is used.
     */
    override fun onErrorBack() {
        super.onErrorBack()
        finish()
    }

    open fun updateContent(resource: Resource<Any>) {
        // 子类实现
    }

    open fun onRefreshStatusChanged(refreshLoadStatus: Boolean) {
        LogUtil.infoWithTag(logTag, "initObserve: refreshLoadStatus=$refreshLoadStatus")
    }

    open fun onComicLoaded(comic: Comic) {
        // 子类实现
    }

    /**
     * Each item change updates the toolbar title and adds one to the page count reported later.
     */
    open fun onComicItemChanged(newItem: ComicCurrentItem, oldItem: ComicCurrentItem?) {
        updateToolBarTitle(newItem)
        pageChangeCount++
    }

    /**
     * currentItem already holds the new item when this runs, so the history save records the new
     * position.
     */
    open fun onChapterChanged(newChapterId: String, oldChapterId: String?) {
        LogUtil.infoWithTag(logTag, "onChapterChanged: $newChapterId $oldChapterId")
        viewModel.addReadChapter(newChapterId)
        currentItem?.let {
            saveComicHistory(it, false)
        }
    }

    /**
     * INVISIBLE hides the night cover but keeps its layout space.
     */
    open fun onThemeChanged() {
        if (ThemeManager.isNightTheme()) {
            nightModeCover.visibility = View.VISIBLE
            bottomMenuView.setNightModeUi()
        } else {
            nightModeCover.visibility = View.INVISIBLE
            bottomMenuView.setDayModeUi()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        NetWorkManager.getInstance().removeOnNetWorkChangeListener(this)
    }

    /**
     * Reports nothing while the count is zero. The timestamp is in seconds. The counter is reset
     * only when a current item exists, so without one it keeps accumulating.
     */
    fun reportPageCount() {
        if (pageChangeCount == 0) {
            return
        }
        currentItem?.let {
            PublicUtil.reportPv(
                comicId,
                it.chapterId,
                pageChangeCount,
                System.currentTimeMillis() / 1000
            )
            LogUtil.infoWithTag(logTag, "reportPageCount: comicId=$comicId chapterId=${it.chapterId} pageChangeCount=$pageChangeCount")
            pageChangeCount = 0
        }
    }

    override fun initBottomViews() {
        super.initBottomViews()
        // The float-view switch passes the stored danmu preference as the show value instead of
        // toggling it here.
        bottomFloatView.onSwitchClickListener = View.OnClickListener {
            val show = SharedPreferencesUtil.isShowDanmu()
            onDanmuSwitchChanged(DanmuSwitchFrom.FLOAT_VIEW, show)
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Navigation goes through exitReader so that subclass overrides also apply to the toolbar
        // back action.
        comicToolBar.setNavigationClickListener {
            exitReader()
        }
    }
}
