/*
 * Provides the shared shell of a comic reader screen. It reads the comic and chapter from the
 * launching intent, builds the per-comic ComicReaderViewModel and a ReaderMonitor, binds the
 * toolbar, bottom menu and float views to that view model, and swaps the reading fragment into the
 * content container. onCreate restores or creates the monitor, then runs initIntentMsg before
 * super.onCreate; only when that succeeds does it run initView, then initComponents (immersion
 * bar, bottom views, loadData). Menu buttons pause auto play and open dialogs through showDialog,
 * and back press closes the tracked one. Reading progress goes to history on pause and when the
 * menu opens, and read chapter ids are cached on stop.
 */
package com.qq.ac.android.reader.comic

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.CallSuper
import androidx.core.os.TraceCompat
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.qiniu.android.utils.StringUtils
import com.qq.ac.android.R
import com.qq.ac.android.core.appconfig.AppConfig
import com.qq.ac.android.jectpack.util.Status
import com.qq.ac.android.library.db.facade.CacheFacade
import com.qq.ac.android.library.db.facade.ComicFacade
import com.qq.ac.android.library.manager.ThemeManager
import com.qq.ac.android.library.monitor.cms.timemonitor.TimeEvent
import com.qq.ac.android.library.monitor.cms.timemonitor.reader.ReaderMonitor
import com.qq.ac.android.push.PushUtils
import com.qq.ac.android.reader.comic.data.ComicCurrentItem
import com.qq.ac.android.reader.comic.data.ComicIdentity
import com.qq.ac.android.reader.comic.data.ComicInitParams
import com.qq.ac.android.reader.comic.data.ComicLoadParams
import com.qq.ac.android.reader.comic.data.ComicReaderMode
import com.qq.ac.android.reader.comic.data.LoadType
import com.qq.ac.android.reader.comic.ui.dialog.ComicReaderBaseDialog
import com.qq.ac.android.reader.comic.ui.dialog.ComicReaderCatalogDialog
import com.qq.ac.android.reader.comic.ui.dialog.ComicReaderSliderDialog
import com.qq.ac.android.reader.comic.ui.dialog.ComicReaderTeenSettingsDialog
import com.qq.ac.android.reader.comic.ui.fragment.BaseFragment
import com.qq.ac.android.reader.comic.ui.fragment.ComicReaderFragment
import com.qq.ac.android.reader.comic.ui.fragment.ComicReaderPageFragment
import com.qq.ac.android.reader.comic.ui.view.BottomFloatView
import com.qq.ac.android.reader.comic.ui.view.BottomMenuView
import com.qq.ac.android.reader.comic.ui.view.ComicReaderStateView
import com.qq.ac.android.reader.comic.ui.view.ComicToolBar
import com.qq.ac.android.reader.comic.util.ComicReaderConstant
import com.qq.ac.android.reader.comic.util.ComicReaderUtil
import com.qq.ac.android.reader.comic.viewmodel.ComicReaderViewModel
import com.qq.ac.android.reader.comic.viewmodel.SecondaryViewModel
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.utils.ComicBookUtil
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.RecordUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.TraceUtil
import com.qq.ac.android.view.ReadingDanmuShowView
import com.qq.ac.android.view.activity.BaseActionBarActivity
import com.qq.ac.android.view.interfacev.IComicTopic

abstract class ComicReaderBaseActivity : BaseActionBarActivity(), BottomMenuView.OnBottomMenuClick, IComicTopic {
    /**
     * Keyed by comicId, so each comic gets its own instance in this activity's store; first access
     * must come after initIntentMsg has set comicId, or the lateinit read throws.
     */
    val secondaryViewModel by lazy {
        ViewModelProvider(this).get(comicId, SecondaryViewModel::class.java)
    }

    /**
     * Assigned in onCreate before initIntentMsg runs, because initIntentMsg hands it to the view
     * model.
     */
    lateinit var readerMonitor: ReaderMonitor
        private set

    lateinit var comicId: String
        private set
    private lateinit var comicIdentity: ComicIdentity

    /**
     * Both params delegate to viewModel, so reading them before initIntentMsg has assigned it
     * throws.
     */
    val initParams: ComicInitParams
        get() = viewModel.initParams
    val loadParams: ComicLoadParams
        get() = viewModel.loadParams
    lateinit var viewModel: ComicReaderViewModel
        private set

    lateinit var stateView: ComicReaderStateView
        private set
    lateinit var bottomMenuView: BottomMenuView
        private set
    lateinit var comicToolBar: ComicToolBar
        private set
    lateinit var bottomFloatView: BottomFloatView
        private set
    /**
     * Stays null until initDanmuView inflates the stub, which is why release in onDestroy is
     * null-safe.
     */
    var danmuShowView: ReadingDanmuShowView? = null
        private set
    var layoutParams: RelativeLayout.LayoutParams? = null
        private set
    private lateinit var danmuGuideView: ImageView

    lateinit var nightModeCover: View
        private set

    lateinit var brightnessCover: View
        private set
    var dialog: ComicReaderBaseDialog? = null
        private set
    /**
     * Its chapter id is written in onSaveInstanceState, and initIntentMsg prefers that saved id
     * over the intent's chapter id on re-creation.
     */
    var currentItem: ComicCurrentItem? = null

    override fun onDanmuSendClick() {}

    /**
     * With dismissPre false the earlier dialog stays open but the field now points only at the new
     * one, so back press closes just the newest.
     */
    open fun showDialog(fragment: ComicReaderBaseDialog, dismissPre: Boolean = true) {
        if (dismissPre) {
            dialog?.dismiss()
        }
        dialog = fragment
        fragment.showIn(mFragmentManager, R.id.fragment_container)
    }

    open fun showMenu(show: Boolean = true) {
        // Progress is stored with isClear false here, while onPause stores it with isClear true.
        viewModel.currentItemLiveData.value?.let {
            saveComicHistory(it, false)
        }

        // FLAG_SHOW_BAR brings the system bars back while the tool menu is shown; hideBars applies
        // FLAG_HIDE_BAR.
        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_SHOW_BAR)
            .init()
        comicToolBar.showAnimated(show)
        bottomMenuView.showMenu(show)

        val reportBean = ReportBean()
        reportBean.withReporter(this)
        reportBean.withScene("tools")
        BeaconReportUtil.reportOnPageMod(reportBean)
    }

    // The bars show while auto play is on (see observeReaderState).
    fun isMenuShowing() = viewModel.isAutoPlayOn()

    open fun hideBars() {
        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .init()
        comicToolBar.setVisibleAnimated(true)
        bottomMenuView.setMenuVisible()
    }

    /**
     * A showing tracked dialog takes back press first and the field is cleared; only with none
     * showing does the activity handle it.
     */
    override fun onBackPressed() {
        if (dialog != null && dialog?.isShown() == true) {
            dialog?.dismiss()
            dialog = null
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        danmuShowView?.release()
    }

    /**
     * Each menu handler pauses auto play before opening its dialog and reports the click under the
     * "tools" scene with its own module name.
     */
    override fun onChapterClick() {
        viewModel.pauseAutoPlay()
        showDialog(findFragment(ComicReaderCatalogDialog::class.java))
        reportClick("tools", "catalogue")
    }

    override fun onSettingClick() {
        viewModel.pauseAutoPlay()
        showDialog(findFragment(ComicReaderTeenSettingsDialog::class.java))
        reportClick("tools", "setting")
    }

    /**
     * The theme toggles on the current state, and the reported module names the theme being
     * switched to, "day" when leaving night.
     */
    override fun onNightModeClick() {
        viewModel.pauseAutoPlay()
        if (ThemeManager.isNightTheme()) {
            reportClick("tools", "day")
            ThemeManager.setDefaultTheme()
        } else {
            reportClick("tools", "night")
            ThemeManager.setNightTheme()
        }
    }

    override fun onSliderClick() {
        viewModel.pauseAutoPlay()
        showDialog(findFragment(ComicReaderSliderDialog::class.java))
        reportClick("tools", "rate")
    }

    /**
     * A ViewStub can be inflated once and leaves the hierarchy afterwards, so the null check keeps
     * later calls from looking the stub up again; the cast throws if the inflated view's params
     * are not RelativeLayout params.
     */
    fun initDanmuView() {
        if (danmuShowView == null) {
            val danmuStub = findViewById<ViewStub>(R.id.stub_danmu)
            val inflated = danmuStub.inflate()
            danmuShowView = inflated.findViewById(R.id.danmu_show)
            layoutParams = danmuShowView?.layoutParams as RelativeLayout.LayoutParams
        }
    }

    /**
     * Builds a history entry from chapterData, falling back to the chapter wrapper's fields.
     * Sequence comes from pageCount or seqNo, title from hdCacheKey or chapterTitle, and page
     * count from baseIndex, replaced by pictureCount only when baseIndex is 0; e.g. baseIndex 0
     * with pictureCount 24 saves 24, and with pictureCount null it stays 0. An unknown chapter id,
     * or a missing sequence or title, saves nothing.
     */
    fun saveComicHistory(item: ComicCurrentItem, isClear: Boolean) {
        val chapterData = viewModel.getChapterData(item.chapterId)
        LogUtil.infoWithTag(logTag, "saveComicHistory: $item $isClear")
        chapterData?.run {
            val chapterWrapper = viewModel.getChapterWrapper(this.detailId.chapterId)
            val chapter = chapterWrapper?.chapter
            val chapterSeq = this.pageCount ?: chapter?.seqNo
            val chapterTitle = this.hdCacheKey ?: chapter?.chapterTitle
            var pageCount = this.baseIndex
            if (pageCount == 0) {
                pageCount = chapter?.pictureCount ?: pageCount
            }
            if (chapterSeq == null || chapterTitle == null) {
                return
            }
            RecordUtil.instance.saveComicHistory(item.comic,
                item.chapterId, chapterSeq, chapterTitle,
                item.comicItem.localIndex, pageCount, isClear)
        }
    }

    /**
     * The page counter is localIndex + 1 capped at baseIndex: with baseIndex 8, localIndex 2 shows
     * 3 and localIndex 9 still shows 8; three spaces separate it from the title.
     */
    fun updateToolBarTitle(item: ComicCurrentItem) {
        val chapterData = viewModel.getChapterData(item.chapterId)
        if (chapterData != null) {
            var title = resources.getString(R.string.comic_reader_title, chapterData.pageCount)
            val currentPage = minOf(item.comicItem.localIndex + 1, chapterData.baseIndex)
            val pageText = resources.getString(R.string.comic_reader_page_count, currentPage, chapterData.baseIndex)
            val comic = viewModel.currentComic
            // Strip comics (isStrip == 2) show no page counter
            if (comic == null || comic.isStrip != 2) {
                title = "$title   $pageText"
            }
            comicToolBar.setTitle(title)
        }
    }

    /**
     * Needs a non-empty comic id and a ComicIdentity extra; otherwise the activity finishes and
     * false is returned with viewModel left unset, so callers skip all view setup. readerMonitor
     * must already be initialised, since it is copied into the view model at the end.
     */
    open fun initIntentMsg(savedInstanceState: Bundle?): Boolean {
        val intent = intent
        val comicId = intent.getStringExtra("STR_MSG_COMIC_ID")
        val comicIdentity = intent.getSerializableExtra("STR_MSG_COMIC_IDENTITY")
        if (comicId.isNullOrEmpty() || comicIdentity !is ComicIdentity) {
            finish()
            return false
        }
        this.comicId = comicId
        this.comicIdentity = comicIdentity
        val currentChapterId = intent.getStringExtra("STR_MSG_CHAPTER_ID")
        val currentChapterSeqNo = intent.getStringExtra("STR_MSG_CHAPTER_SEQ_NO")
        val traceId = intent.getStringExtra("STR_MSG_TRACE_ID")
        val fromId = intent.getStringExtra("STR_MSG_FROM_ID")
        val from = intent.getStringExtra("refer")
        val expReportData = intent.getStringExtra("STR_MSG_EXP_REPORT")
        setReportContextId(this.comicId)

        // A chapter id saved by onSaveInstanceState wins over the one in the intent.
        val chapterId = savedInstanceState?.getString("STR_MSG_CHAPTER_ID") ?: currentChapterId
        this.comicIdentity = intent.getSerializableExtra("STR_MSG_COMIC_IDENTITY") as ComicIdentity
        // The view model is looked up by comic identity with this activity as owner, after which
        // initParams and loadParams become readable.
        viewModel = ComicReaderViewModel.getInstance(this.comicIdentity, this)
        LogUtil.infoWithTag(logTag, "initIntentMsg: $viewModel comicId=$comicId currentChapterId=$chapterId currentChapterSeqNo=$currentChapterSeqNo")
        val initParams = ComicInitParams(this.comicId, chapterId, currentChapterSeqNo, traceId, fromId, from, expReportData)
        viewModel.initLoadParams(initParams)
        // Orientation and chapter topic setting are read from current preferences rather than the
        // intent.
        loadParams.isPortrait = ComicBookUtil.isVerticalOrientation()
        loadParams.isShowChapterTopic = SharedPreferencesUtil.isShowChapterTopic()
        viewModel.readerMonitor = readerMonitor
        return true
    }

    abstract fun createReaderMonitor(): ReaderMonitor

    /**
     * Returns true when it has shown something that should keep the activity open. While the
     * resource is loading or errored it returns false. A comic that is not in favourites and has
     * multiple read chapters gets the collect dialog, which needs currentComic non-null; otherwise
     * the push permission check decides using readChapterCount.
     */
    fun tryRedirect(): Boolean {
        val status = viewModel.resourceLiveData.value?.status
        if (status == Status.LOADING || status == Status.ERROR) {
            return false
        }
        val favoriteComicIds = ComicFacade.getFavoriteComicIds()
        if (comicId !in favoriteComicIds && viewModel.hasMutliReadChapter()) {
            val activity = activity
            val comic = viewModel.currentComic
            ComicReaderUtil.showCollectDialog(activity, comic!!, viewModel.loadParams.loadChapterId)
            return true
        } else {
            val activity = activity
            return PushUtils.checkReadingPushPermission(activity, viewModel.readChapterCount)
        }
    }

    /**
     * Finishes only when tryRedirect showed nothing to the user.
     */
    fun finishIfNotRedirected() {
        if (!tryRedirect()) {
            finish()
        }
    }

    /**
     * A monitor saved in onSaveInstanceState is restored so timing carries across re-creation; the
     * "s1" success point is recorded only after a successful setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val timeMonitor = savedInstanceState?.getSerializable("time_monitor")
        readerMonitor = if (timeMonitor == null) {
            createReaderMonitor()
        } else {
            timeMonitor as ReaderMonitor
        }
        readerMonitor.start()
        val initSuccess = initIntentMsg(savedInstanceState)
        super.onCreate(savedInstanceState)
        if (initSuccess) {
            // initView looks up views in comic_reader_activity, so it runs after super.onCreate,
            // and before initComponents, which uses those views.
            initView()
            initComponents()
            readerMonitor.addSuccessPoint(TimeEvent("s1").apply {
                type = ComicReaderConstant.MODE_SECONDARY
            })
        }
    }

    override fun onNewCreate(bundle: Bundle?) {
        TraceUtil.beginTrace("setContentView")
        setContentView(R.layout.comic_reader_activity)
        TraceUtil.endTrace()
    }

    /**
     * Clearing viewModelStore drops the previous comic's view models before initIntentMsg builds
     * new ones; initView is not rerun because the views already exist.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        viewModelStore.clear()
        resetState()
        if (initIntentMsg(null)) {
            initComponents()
        }
    }

    open fun resetState() {}

    /**
     * Read chapter ids are persisted whenever the screen leaves view.
     */
    override fun onStop() {
        super.onStop()
        saveAlreadyChapters()
    }

    /**
     * Order matters: the immersion bar uses comicToolBar, and the bottom views receive the view
     * model before loadData starts loading.
     */
    @CallSuper
    open fun initComponents() {
        initImmersionBar()
        initBottomViews()
        loadData()
    }

    @CallSuper
    open fun loadData() {
        viewModel.loadAlreadyReadChapter()
    }

    /**
     * Ids are comma-joined under a key built from the comic id, e.g. ["101","102"] becomes
     * "101,102". A null or empty list writes nothing, leaving any earlier cache as is, and any
     * exception is printed and swallowed so onStop carries on.
     */
    fun saveAlreadyChapters() {
        try {
            val alreadyReadChapters = viewModel.alreadyReadChapters.value
            if (!alreadyReadChapters.isNullOrEmpty()) {
                val saveData = StringUtils.join(alreadyReadChapters.toTypedArray(), ",")
                CacheFacade.saveCache("COMIC_ALREADY_CHAPTER_${viewModel.comicId}", saveData)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Registers this activity as the bottom menu's click listener and starts the state view in its
     * loading state.
     */
    @CallSuper
    open fun initView() {
        supportActionBar?.hide()
        comicToolBar = findViewById(R.id.comic_tool_bar)
        bottomMenuView = findViewById(R.id.bottom_menu)
        bottomMenuView.onBottomMenuClick = this
        danmuGuideView = findViewById(R.id.danmu_guide_pic)
        bottomFloatView = findViewById(R.id.bottom_float_view)
        nightModeCover = findViewById(R.id.night_mode_cover)
        brightnessCover = findViewById(R.id.brightness_cover)

        stateView = findViewById(R.id.comic_reader_state_view)
        stateView.showLoading()
    }

    @CallSuper
    open fun initBottomViews() {
        bottomMenuView.setViewModel(viewModel)
        bottomFloatView.setViewModel(viewModel)
    }

    @CallSuper
    open fun initImmersionBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .titleBar(comicToolBar)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.white)
            .navigationBarDarkIcon(true)
            .hideBar(BarHide.FLAG_SHOW_BAR)
            .init()
    }

    /**
     * Both values are stored under the keys that onCreate and initIntentMsg read back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogUtil.infoWithTag(logTag, "onSaveInstanceState: ")
        outState.putSerializable("time_monitor", readerMonitor)
        currentItem?.let {
            outState.putSerializable("STR_MSG_CHAPTER_ID", it.chapterId)
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.currentItemLiveData.value?.let {
            saveComicHistory(it, true)
        }
    }

    abstract val logTag: String

    override fun getTopicId(): String? {
        return viewModel.comicId
    }

    override fun getTopicTitle(): String? {
        return viewModel.currentComic?.tagId
    }

    /**
     * Gates both key handlers below; the base reader keeps volume keys for the system.
     */
    open fun isVolumeKeyPaging() = false

    /**
     * Volume down and up are consumed here only when opted in and paging is enabled, so the system
     * volume does not change; the action runs on key up.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (AppConfig.isOptedIn() && isVolumeKeyPaging() &&
            (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Volume down fires backEvent, volume up fires drawerEvent and menu toggles auto play; the
     * event is still passed to super afterwards.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (AppConfig.isOptedIn() && isVolumeKeyPaging()) {
            when (keyCode) {
                KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    viewModel.backEvent.call()
                }
                KeyEvent.KEYCODE_VOLUME_UP -> {
                    viewModel.drawerEvent.call()
                }
                KeyEvent.KEYCODE_MENU -> {
                    if (viewModel.isAutoPlayOn()) {
                        viewModel.pauseAutoPlay()
                    } else {
                        viewModel.resumeAutoPlay()
                    }
                }
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * The flag is cleared before the image shows, so the guide appears once across launches.
     */
    fun showDanmuGuide() {
        if (SharedPreferencesUtil.isReadingDanmuGuideNeedShow()) {
            SharedPreferencesUtil.setReadingDanmuGuideNeedShow(false)
            danmuGuideView.setImageResource(R.drawable.reading_danmu_guide)
            danmuGuideView.visibility = View.VISIBLE
        }
    }

    fun hideDanmuGuide() {
        danmuGuideView.visibility = View.GONE
    }

    /**
     * Updates the window's secure flag from the chapter; an unknown chapter id leaves it
     * untouched.
     */
    fun checkSnapshot(chapterId: String) {
        LogUtil.infoWithTag(logTag, "checkSnapShot: $chapterId")
        val chapterWrapper = viewModel.getChapterWrapper(chapterId)
        val chapter = chapterWrapper?.chapter
        chapter?.let {
            ComicReaderUtil.updateSecureFlag(this, it)
        }
    }

    /**
     * Creates a new fragment bound to comicIdentity on each call, so it needs initIntentMsg to
     * have run.
     */
    fun <T : BaseFragment> findFragment(clazz: Class<T>) = ComicReaderUtil.newFragment(clazz, comicIdentity)

    /**
     * Rereads orientation, reader mode and topic setting, marks the load as a chapter jump, then
     * swaps fragments; comicLiveData must already hold a comic or the !! throws.
     */
    fun refreshReaderFragment() {
        LogUtil.infoWithTag(logTag, "refreshReaderFragment: ${loadParams.loadChapterId}")
        loadParams.isPortrait = ComicBookUtil.isVerticalOrientation()
        loadParams.readerMode = ComicReaderUtil.getReaderMode(viewModel.comicLiveData.value!!)
        loadParams.isShowChapterTopic = SharedPreferencesUtil.isShowChapterTopic()
        loadParams.loadType = LoadType.JUMP_CHAPTER
        changeToReaderFragment(loadParams.readerMode)
    }

    open fun rollFragmentClass(): Class<out ComicReaderFragment> = ComicReaderFragment::class.java

    /**
     * Landscape always uses the scroll fragment; in portrait PAGE_LTR and PAGE_RTL use the page
     * fragment and every other mode uses the scroll fragment. time stays 0 when tracing is off and
     * is only read when it is on.
     */
    fun changeToReaderFragment(readerMode: ComicReaderMode) {
        val time = if (TraceUtil.isEnabled()) {
            TraceCompat.beginSection("changeToReaderFragment")
            System.currentTimeMillis()
        } else {
            0L
        }
        val fragment = if (!loadParams.isPortrait) {
            findFragment(rollFragmentClass())
        } else {
            when (readerMode) {
                ComicReaderMode.PAGE_LTR -> findFragment(ComicReaderPageFragment::class.java)
                ComicReaderMode.PAGE_RTL -> findFragment(ComicReaderPageFragment::class.java)
                else -> findFragment(rollFragmentClass())
            }
        }
        // commitNow attaches the new fragment before this method returns, replacing whatever was
        // in content_container.
        supportFragmentManager.beginTransaction().replace(R.id.content_container, fragment).commitNow()
        LogUtil.infoWithTag(logTag, "changeToReaderFragment: mode=${readerMode.name}")
        if (TraceUtil.isEnabled()) {
            LogUtil.debugWithTag("TraceUtil", "changeToReaderFragment" + " time " + (System.currentTimeMillis() - time) + " ms")
            TraceCompat.endSection()
        }
    }

    /**
     * modId becomes the scene and subModId the module of the click report.
     */
    fun reportClick(modId: String, subModId: String) {
        val reportBean = ReportBean()
        reportBean.withReporter(this)
        reportBean.withScene("$modId")
        reportBean.withModule(subModId)
        BeaconReportUtil.reportOnPageClick(reportBean)
    }
}
