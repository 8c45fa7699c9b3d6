/*
 * Shows the novel channel home as a vertical list of server-described modules. NovelHomePresenter
 * loads the list and calls back onNovelHomeLoaded, onAsyncHomeLoaded or the error methods.
 * NovelHomeAdapter turns each item's style string into a view type and binds it to a
 * DynamicViewBase. After each load, entries that carry an async key are indexed by position,
 * requested together, and replaced in place when their data returns. The flags homeLoading,
 * refreshing, forceReload and asyncPending decide which requests go out and when the adapter is
 * reset. RxBus subscriptions and broadcast receivers are added in onCreateView and removed in
 * onDestroyView, and exposure reporting walks the visible module views.
 */
package com.qq.ac.android.view.fragment.channel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.GlideApp
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.util.FixedPreloadSizeProvider
import com.qq.ac.android.R
import com.qq.ac.android.adapter.HeaderAndFooterAdapter
import com.qq.ac.android.bean.HomeTagBean
import com.qq.ac.android.bean.NovelButtonClickMsg
import com.qq.ac.android.bean.NovelClickMsg
import com.qq.ac.android.bean.Style
import com.qq.ac.android.bean.enumstate.LoginBroadcastState
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.ActivitiesManager
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.main.DefaultHeaderStyle
import com.qq.ac.android.main.IHeaderStyle
import com.qq.ac.android.main.widget.ChannelSearchBarView
import com.qq.ac.android.readengine.bean.response.NovelHome
import com.qq.ac.android.readengine.presenter.NovelHomePresenter
import com.qq.ac.android.readengine.ui.interfacev.INovelCollection
import com.qq.ac.android.readengine.ui.view.INovelHome
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.view.CustomLinearLayoutManager
import com.qq.ac.android.view.GoTopTask
import com.qq.ac.android.view.LoadingCat
import com.qq.ac.android.view.RefreshRecyclerview
import com.qq.ac.android.view.dynamicview.DyNovel1r2cBookList
import com.qq.ac.android.view.dynamicview.DyNovel1rncDanmu
import com.qq.ac.android.view.dynamicview.DyNovel1rncSlideView
import com.qq.ac.android.view.dynamicview.DyNovel1rncTabs
import com.qq.ac.android.view.dynamicview.DyNovel2r4cDefault
import com.qq.ac.android.view.dynamicview.DyNovel2r4cWithTags
import com.qq.ac.android.view.dynamicview.DyNovel3r1cHorizontal
import com.qq.ac.android.view.dynamicview.DyNovel3r2cHorizontal
import com.qq.ac.android.view.dynamicview.DyNovelBannerView
import com.qq.ac.android.view.dynamicview.DyViewDisplayNone
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.dynamicview.bean.ActionParams
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData
import com.qq.ac.android.view.dynamicview.bean.ViewAction
import com.qq.ac.android.view.fragment.base.ComicBaseFragment
import rx.functions.Action1

/**
 * The IHeaderStyle methods forward to the headerStyle built in onCreate, and the click, collection
 * and report callbacks come through the interfaces listed here.
 */
class NovelHomeFragment : ComicBaseFragment(), View.OnClickListener, INovelHome, INovelCollection,
    IHeaderStyle {
    private var searchBar: ChannelSearchBarView? = null

    /**
     * Null until onCreate finds arguments; until then the five header getters return their fixed
     * fallbacks.
     */
    private var headerStyle: IHeaderStyle? = null

    /**
     * Read from the "comic_bar_height" argument and used as the root view's top padding; stays 0
     * without arguments.
     */
    private var comicBarHeight: Int = 0


    private var recyclerView: RefreshRecyclerview? = null
    private var loadingCat: LoadingCat? = null
    private var errorView: View? = null

    private var adapter: NovelHomeAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    private var novelHome: NovelHome? = null
    /**
     * Set after the first request in onViewCreated and cleared when fresh data, empty data or an
     * error arrives; while set, requestHome sends nothing.
     */
    private var homeLoading = false
    /**
     * Set only by requestRefresh and cleared only by stopRefreshing, which also ends the
     * pull-to-refresh animation.
     */
    private var refreshing = false

    /**
     * Set when an async reload event arrives while the page is not reported as resumed;
     * loadAsyncModules reads it on the next reportStart and then clears it.
     */
    private var asyncPending = false

    /**
     * Set on logout so that the next fresh load resets the adapter even when the server marks the
     * data needRefresh.
     */
    private var forceReload = false

    private var homeTag: HomeTagBean? = null
    private var tabId: String? = null

    private var rootView: View? = null

    /**
     * Created with this fragment as its view, so its results arrive through the INovelHome
     * callbacks below.
     */
    private var presenter: NovelHomePresenter = NovelHomePresenter(this)

    /**
     * Each header getter falls back to a fixed default while headerStyle is null, for example a
     * background colour of 0 and a title alpha of 1.
     */
    override fun getBackgroundColor(): Int {
        return headerStyle?.getBackgroundColor() ?: 0
    }

    override fun getTitleAlpha(): Float {
        return headerStyle?.getTitleAlpha() ?: 1.0f
    }

    override fun getStatusBarType(): Int {
        return headerStyle?.getStatusBarType() ?: Style.STATUS_BAR_BLACK_TYPE
    }

    override fun getBarAlpha(): Float {
        return headerStyle?.getBarAlpha() ?: 1f
    }

    override fun getChannelId(): String {
        return headerStyle?.getChannelId() ?: ""
    }


    companion object {

        /**
         * Returns a fragment with no arguments, so onCreate leaves homeTag, tabId and headerStyle
         * null and the page id is empty.
         */
        fun newInstance(): NovelHomeFragment {
            val fragment = NovelHomeFragment()
            return fragment
        }

        /**
         * Maps a module's style string from the server to a DyViewStyle. The adapter uses the enum
         * ordinal as the view type, so a null or unlisted style falls back to DY_DEFAULT and is
         * drawn as DyViewDisplayNone.
         */
        var dyViewStyles = mapOf(
            "display_none" to DyViewStyle.DY_DISPLAY_NONE,
            "novel_banner_1rnc_default" to DyViewStyle.BANNER,
            "novel_index_1rnc_tabs" to DyViewStyle.DY_1RNC_TABS,
            "novel_index_1rnc_can_slide" to DyViewStyle.DY_1RNC_SLIDE,
            "novel_index_3r2c_horizontal" to DyViewStyle.DY_3R2C_HORIZONTAL,
            "novel_index_2r4c_default" to DyViewStyle.DY_2R4C_DEFAULT,
            "novel_index_1rnc_danmu" to DyViewStyle.DY_1RNC_DANMU,
            "novel_index_3r1c_horizontal" to DyViewStyle.DY_3R1C_HORIZONTAL,
            "novel_index_1r2c_booklist" to DyViewStyle.DY_1R2C_BOOKLIST,
            "novel_index_2r4c_with_tags" to DyViewStyle.DY_2R4C_WITH_TAGS
        )

        /**
         * Ordinals 0 to 10 serve as view types and stay clear of the header (100) and footer (101)
         * types. A new entry also needs a branch in onCreateViewHolder; without one it is drawn as
         * DyViewDisplayNone.
         */
        enum class DyViewStyle {
            DY_DEFAULT,
            DY_DISPLAY_NONE,
            BANNER,
            DY_1RNC_TABS,
            DY_1RNC_SLIDE,
            DY_3R2C_HORIZONTAL,
            DY_2R4C_DEFAULT,
            DY_1RNC_DANMU,
            DY_3R1C_HORIZONTAL,
            DY_1R2C_BOOKLIST,
            DY_2R4C_WITH_TAGS
        }
    }

    /**
     * The one async key that loadAsyncModules requests on its own.
     */
    private val recentReadKey = "recent_read"
    /**
     * Maps each async key to its index in novelHome.data.list. It is rebuilt on every load and
     * cleared on logout; if a key repeats, the last index wins.
     */
    private val asyncIndexMap = HashMap<String, Int>()

    /**
     * Pull-to-refresh goes through requestRefresh, which does not check homeLoading.
     */
    private val refreshListener = object : RefreshRecyclerview.OnRefreshListener {
        override fun onRefresh() {
            requestRefresh()
        }
    }

    /**
     * 小说数据是否存在
     *      如果后端返回的数据中data不为空，但是data下的list为空时，就认为小说数据不存在
     */
    private fun hasNovelData(): Boolean {
        val home = novelHome
        return when {
            home?.data?.list == null -> false
            home.data?.list?.size == 0 -> false
            else -> true
        }
    }

    /**
     * Handles only the user-login action. A successful login reloads the home; a logout first
     * drops the presenter cache and the async index.
     */
    private val loginStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("com.qq.ac.intent.action.ACTION_USER_LOGIN" != action) {
                return
            }
            // The sender must put a LoginBroadcastState under "state", because the non-null cast
            // throws on a missing extra.
            val state = intent.getSerializableExtra("state") as LoginBroadcastState
            when (state) {
                LoginBroadcastState.LOGIN_SUCCESS -> {
                    requestRefresh()
                }
                LoginBroadcastState.LOGOUT -> {
                    presenter.clearCache()
                    // With the index empty, no async request can send keys from the signed-in list
                    // until the refreshed list rebuilds the index.
                    asyncIndexMap.clear()

                    // Makes the next fresh load replace the adapter data even when the server sets
                    // needRefresh and modules are already shown.
                    forceReload = true
                    requestRefresh()
                }
                else -> {
                }
            }
        }
    }

    /**
     * When the index tab is clicked while this page is reported as resumed, GoTopTask scrolls the
     * list back from the first visible position.
     */
    private val tabClickReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (isReportResumed) {
                val goTopTask = GoTopTask(recyclerView)
                goTopTask.execute(layoutManager?.findFirstVisibleItemPosition())
            }
        }
    }

    /**
     * Undoes subscribeEvents: the same four RxBus ids and both receivers. Called from
     * onDestroyView.
     */
    private fun unsubscribeEvents() {
        LogUtil.debugWithTag("NovelHomeActivity", "unSubScribeEvent")
        RxBus.getInstance().unsubscribe(this, 28)
        RxBus.getInstance().unsubscribe(this, 9)
        RxBus.getInstance().unsubscribe(this, 18)
        RxBus.getInstance().unsubscribe(this, 27)
        BroadcastManager.unregisterReceiver(context, loginStateReceiver)
        BroadcastManager.unregisterReceiver(context, tabClickReceiver)
    }

    /**
     * When arguments exist, both "home_tag_bean" and "comic_bar_height" must be present, since
     * both casts are to non-null types. The header style uses an empty tab id when the tag has
     * none.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            homeTag = requireArguments().getSerializable("home_tag_bean") as HomeTagBean
            comicBarHeight = requireArguments().getSerializable("comic_bar_height") as Int
            tabId = homeTag?.tabId
            headerStyle = DefaultHeaderStyle(tabId ?: "", homeTag?.styleInTag)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Views are looked up and events subscribed on each view creation, which balances the
        // unsubscribe in onDestroyView.
        rootView = inflater.inflate(R.layout.activity_novel_home, container, false)
        initViews()
        subscribeEvents()
        return rootView
    }

    private fun initViews() {
        // Pushes the content down by comicBarHeight pixels.
        rootView?.setPadding(0, comicBarHeight, 0, 0)
        // These casts need the layout to contain the list and loading views under these ids.
        recyclerView = rootView?.findViewById<RefreshRecyclerview>(R.id.novel_bookshelf_content) as RefreshRecyclerview
        searchBar = rootView?.findViewById(R.id.search_bar)
        loadingCat = rootView?.findViewById<LoadingCat>(R.id.placeholder_loading) as LoadingCat
        errorView = rootView?.findViewById(R.id.placeholder_error)
        errorView?.setOnClickListener(this)
        errorView?.visibility = View.GONE
        loadingCat?.visibility = View.GONE

        // With a home tag, the search bar takes its colours from styleInTag when present, and its
        // classify, rank and mall items are shown or hidden by the tag's flags; without a tag the
        // bar keeps its defaults.
        if (homeTag != null) {
            val styleInTag = homeTag!!.styleInTag
            searchBar?.apply {
                if (styleInTag != null) {
                    setEditStyle(
                        styleInTag.searchBgColor,
                        if (styleInTag.isNeedStroke()) 2 else 3,
                        styleInTag.searchTextColor, styleInTag.searchIconColor
                    )

                    setIconColors(styleInTag.iconBgColor, styleInTag.iconColor)
                    setEditAndBgAlpha(1f)
                }
                setItemVisible(homeTag!!.classify, homeTag!!.rank, homeTag!!.mall)
            }
        }

        searchBar?.iReport = this
        searchBar?.setSearchHintText("输入小说作品名或作者名")
        // Search opens the novel search screen. The mall button stores a default webview action on
        // homeTag when it has none, so later taps reuse it. It needs an attached activity, since
        // activity!! throws otherwise.
        searchBar?.callback = (object : ChannelSearchBarView.Callback {
            override fun onSearch() {
                UIHelper.openNovelSearch(activity)
            }

            override fun onVmall() {
                if (homeTag?.mallAction == null) {
                    homeTag?.mallAction = ViewAction(
                        "webview/youzan",
                        ActionParams(
                            null, null, null, null,
                            "https://h5.youzan.com/v2/feature/KsNKIqM2NC",
                            null, null, null, "", null, null, null, null, null, null, null, null, null, null
                        )
                    )
                }
                val mall = DynamicViewBase.toViewJumpAction(homeTag?.mallAction)
                mall.startToJump(activity!!, mall, getFromId(""))
            }
        })
    }

    /**
     * Each time the page is reported as started, it reports the visible modules, may reload the
     * recent-read module, and refreshes the home if the cache has expired.
     */
    override fun reportStart() {
        super.reportStart()
        reportExposure()
        loadAsyncModules()
        refreshIfNetworkAvailable()
    }

    private fun refreshIfNetworkAvailable() {
        // Needs both an expired cache and a live connection; requestHome still does nothing while
        // a first load is in flight.
        if (presenter.isCacheExpired && NetWorkManager.getInstance().isConnected) {
            requestHome()
        }
    }

    /**
     * Shows the presenter's last home at once when it has one. Otherwise it requests the home, and
     * homeLoading is set only after requestHome has passed its check, so that first request goes
     * out and repeated ones are blocked until a result clears the flag.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        val lastHome = presenter.lastHome
        if (lastHome != null) {
            onNovelHomeLoaded(lastHome)
        } else {
            requestHome()
            homeLoading = true
        }
    }

    /**
     * Reports use the tab id as the page id, or an empty id without arguments.
     */
    override fun getReportPageId(): String {
        return tabId ?: ""
    }

    /**
     * Id 28 carries button clicks, id 9 item clicks, id 18 an async reload signal and id 27 an
     * exposure request. Each subscription is keyed to this fragment, which is how
     * unsubscribeEvents removes it.
     */
    private fun subscribeEvents() {
        LogUtil.debugWithTag("NovelHomeActivity", "subscribeEvent")
        LogUtil.debugWithTag(
            "NovelHomeActivity",
            "RxBus addSubscription subscribe : 9"
        )
        RxBus.getInstance()
            .subscribe(this, 28, object : Action1<NovelButtonClickMsg> {
                override fun call(msg: NovelButtonClickMsg) {
                    handleButtonClick(msg)
                }
            })
        RxBus.getInstance().subscribe(
            this, 9, object : Action1<NovelClickMsg> {
                override fun call(msg: NovelClickMsg) {
                    handleItemClick(msg)
                }
            })
        // When the page is showing, all async modules are requested now; otherwise the request is
        // deferred through asyncPending, and loadAsyncModules later handles only the recent-read
        // key.
        RxBus.getInstance().subscribe(this, 18, object : Action1<Boolean> {
            override fun call(aBoolean: Boolean) {
                if (isReportResumed) {
                    requestAsyncModules()
                    asyncPending = false
                } else {
                    asyncPending = true
                }
            }
        })
        RxBus.getInstance().subscribe(
            this,
            27,
            object : Action1<String?> {
                override fun call(s: String?) {
                    if (isReportResumed) {
                        reportExposure()
                    }
                }
            })
        // Both receivers are unregistered in unsubscribeEvents.
        BroadcastManager.registerUserLogin(context, loginStateReceiver)
        BroadcastManager.registerIndexClick(tabClickReceiver)
    }

    /**
     * Fills the channel id, page position and module sequence into the action before jumping, then
     * reports a page click. moduleSeq is the view's adapter position minus 1 for the header; for
     * example, position 3 gives 2.
     */
    private fun handleButtonClick(msg: NovelButtonClickMsg?) {
        if (msg?.action == null) {
            return
        }
        msg.action?.params?.channelId = tabId
        msg.action?.params?.channelSeq = pagePosition
        msg.action?.params?.moduleSeq = (layoutManager?.getPosition(msg.view) ?: 0) - 1
        msg.action?.startToJump(requireActivity(), msg.action!!, getFromId(msg.moduleId))
        val bean = ReportBean()
        bean.withReporter(this)
            .withScene(msg.moduleId)
            .withModule(msg.action?.name)
        BeaconReportUtil.reportOnPageClick(bean)
    }

    /**
     * Builds the jump action from the clicked item and adds the trace id and the same channel and
     * module fields as handleButtonClick. The report status is the one-based localPosition (0
     * becomes 1), and an item id is reported only for "novel/booklist/detail" actions, taken from
     * the view description.
     */
    private fun handleItemClick(msg: NovelClickMsg) {
        val mshAction = DynamicViewBase.toViewJumpAction(msg.info?.action)
        mshAction.params?.traceId = msg.info?.reportTraceId
        mshAction.params?.channelId = tabId
        mshAction.params?.channelSeq = pagePosition
        mshAction.params?.moduleSeq = (layoutManager?.getPosition(msg.view) ?: 0) - 1
        mshAction.startToJump(requireActivity(), mshAction, getFromId(msg.moduleId))
        val bean = ReportBean()
        bean.withReporter(this)
            .withScene(msg.moduleId)
            .withReportInfo(msg.info?.dyReportInfo)
            .withStatus(msg.localPosition + 1)
            .withTag(getFromId(msg.moduleId))
            .withExtraParams(msg.info?.report)
        bean.withItemId(
            if ("novel/booklist/detail" == mshAction.name) msg.info?.view?.description else ""
        )
        BeaconReportUtil.reportOnClick(bean)
    }

    /**
     * Tears down the attached module views and all subscriptions, then posts true on RxBus id 29.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.debugWithTag("NovelHomeActivity", "onDestroyView")
        destroyDynamicViews()
        unsubscribeEvents()
        RxBus.getInstance().post(29, true)
    }

    /**
     * Only children currently attached to the list are visited; views held in the recycler's cache
     * are not.
     */
    private fun destroyDynamicViews() {
        recyclerView?.childCount?.let {
            (0 until it).map { recyclerView?.getChildAt(it) }
                .filterIsInstance<DynamicViewBase>()
                .forEach { it.onDestroyView() }
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.placeholder_error) {
            requestHome()
        }
    }

    /**
     * Shows the error placeholder and hides the loading one; the three state helpers never leave
     * both placeholders visible.
     */
    private fun showError() {
        loadingCat?.visibility = View.GONE
        errorView?.visibility = View.VISIBLE
    }

    private fun showLoading() {
        loadingCat?.visibility = View.VISIBLE
        errorView?.visibility = View.GONE
    }

    private fun hideLoadingState() {
        loadingCat?.visibility = View.GONE
        errorView?.visibility = View.GONE
    }

    /**
     * The adapter must exist before createPreloader, which reads it with adapter!!. Two scroll
     * listeners are added: one for state events and exposure, one for image preloading.
     */
    private fun setupRecyclerView() {
        layoutManager = CustomLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.setLayoutManager(layoutManager)
        adapter = NovelHomeAdapter(requireContext())
        recyclerView?.setAdapter(adapter)
        recyclerView?.setOnRefreshListener(refreshListener)
        recyclerView?.addOnScrollListener(createScrollListener())
        recyclerView?.setRefreshEnable(true)
        recyclerView?.addOnScrollListener(createPreloader())
    }

    /**
     * Preloads original-size images for the 5 items ahead of the visible ones, using the URLs from
     * the adapter's getPreloadItems.
     */
    private fun createPreloader(): RecyclerViewPreloader<String> {
        val sizeProvider = FixedPreloadSizeProvider<String>(
            Target.SIZE_ORIGINAL,
            Target.SIZE_ORIGINAL
        )
        return RecyclerViewPreloader(this, adapter!!, sizeProvider, 5)
    }

    /**
     * When scrolling stops, this posts true on id 12, reports exposure and, if the page is
     * showing, posts 2 on id 30 when the first visible position is above 5 and 1 otherwise (6
     * gives 2, 5 gives 1, no layout manager gives 1). Dragging or settling posts false on id 12.
     */
    private fun createScrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        RxBus.getInstance().post(12, true)
                        reportExposure()
                        if (isReportResumed) {
                            if (layoutManager?.findFirstVisibleItemPosition() ?: 0 > 5) {
                                RxBus.getInstance().post(30, 2)
                            } else {
                                RxBus.getInstance().post(30, 1)
                            }
                        }

                    }
                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                        RxBus.getInstance().post(12, false)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
        }
    }


    /**
     * Data with an empty list shows a toast and the error view and stops. Otherwise the async
     * index is rebuilt and cached async entries are merged in. Fresh data ends the first load and
     * requests async modules; cached data is shown at once and then a fresh home is requested.
     */
    override fun onNovelHomeLoaded(data: NovelHome?) {
        LogUtil.debugWithTag("NovelHomeActivity", "onGetHomeSuccess ")
        hideLoadingState()
        if (data != null) {
            novelHome = data
            if (!hasNovelData()) {
                homeLoading = false
                stopRefreshing()
                ToastHelper.showAlertToast(ActivitiesManager.getTopActivity(), "没有数据")
                showError()
                return
            }
            // The list has no load-more paging, so the footer is set to its no-more state.
            recyclerView?.setNoMore(true)
            stopRefreshing()
            // The index must be built from the new list before updateAsyncData, which looks up
            // each async key in it and skips a key it does not find.
            buildAsyncIndex()
            updateAsyncData(presenter.cachedHome)
            if (data.data?.isCache == false) {
                homeLoading = false
                novelHome?.data?.isCache = false
                requestAsyncModules()
                // The adapter is left alone only when the server sets needRefresh, no forced
                // reload is pending and more than 2 items exist, i.e. at least one module is
                // already shown. For example, 5 modules shown plus needRefresh keeps the old list
                // on screen, although the novelHome field already holds the new data.
                if (!(data.data?.needRefresh == true && !forceReload && (adapter?.itemCount
                        ?: 0) > 2)
                ) {
                    forceReload = false
                    adapter?.setHomeData(novelHome)
                    adapter?.notifyDataSetChanged()
                }
                // Posted so that exposure runs after the list has laid out the new children.
                recyclerView?.post {
                    reportExposure()
                }
            } else {
                adapter?.setHomeData(novelHome)
                adapter?.notifyDataSetChanged()
                requestHome()
            }
        }
    }

    /**
     * The refreshing check keeps finishRefresh from being called when no pull-to-refresh is
     * active.
     */
    private fun stopRefreshing() {
        if (refreshing) {
            recyclerView?.finishRefresh()
            refreshing = false
        }
    }

    /**
     * Only results with errorCode 2 are merged and redrawn; all others are dropped.
     */
    override fun onAsyncHomeLoaded(homeasync: NovelHome?) {
        if (homeasync?.errorCode == 2) {
            updateAsyncData(homeasync)
            adapter?.setHomeData(novelHome)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * The error view appears only when nothing can be shown. If the page is showing cached data,
     * it is marked non-cache so that reportExposure, which skips cached data, reports the modules
     * now on screen.
     */
    override fun onHomeError(e: Throwable) {
        homeLoading = false
        hideLoadingState()
        stopRefreshing()
        LogUtil.debugWithTag("NovelHomeActivity", "onGetHomeError " + e.message)
        if (!hasNovelData()) {
            showError()
        }
        if (novelHome != null) {
            if (novelHome?.data?.isCache == false) {
                return
            }
            novelHome?.data?.isCache = false
            reportExposure()
        }
    }

    override fun onHomeAsyncError(e: Throwable) {
        LogUtil.debugWithTag("NovelHomeActivity", "onGetHomeAsyncError " + e.message)
    }

    /**
     * 异步更新数据
     */
    private fun updateAsyncData(novelHome: NovelHome?) {
        val cachedHome = novelHome?.data?.list ?: return
        val asyncList: MutableList<DynamicViewData?> = ArrayList()
        for (d in cachedHome) {
            if (!TextUtils.isEmpty(d?.async)) {
                asyncList.add(d)
            }
        }
        for (d in asyncList) {
            if (!TextUtils.isEmpty(d?.async)) {
                val index = asyncIndexMap[d?.async] ?: continue
                this@NovelHomeFragment.novelHome?.data?.list?.set(index, d!!)
            }
        }
    }

    /**
     * Skips work until there is an adapter and a non-cached home. Each visible child of each
     * attached module that has a moduleId and a pic is reported at most once, keyed by the pair
     * (moduleId, pic) through checkIsNeedReport and addAlreadyReportId. Any exception is printed
     * and ends the pass.
     */
    private fun reportExposure() {
        if (adapter == null) {
            return
        }
        if (novelHome == null) {
            return
        }
        if (novelHome?.data?.isCache == true) {
            return
        }
        try {
            for (i in 0 until layoutManager!!.childCount) {
                val view = layoutManager?.getChildAt(i)
                if (view is DynamicViewBase) {
                    val data = view.data ?: continue
                    for (subview in view.visiableChildList) {
                        if (!TextUtils.isEmpty(data.moduleId)) {
                            if (!TextUtils.isEmpty(subview.view?.pic)) {
                                val ids = arrayOf(data.moduleId, subview.view?.pic.toString())
                                if (!checkIsNeedReport(*ids)) {
                                    continue
                                }
                                if (view.data != null) {
                                    val ids2 = arrayOf(data.moduleId, subview.view?.pic.toString())
                                    addAlreadyReportId(*ids2)
                                    val bean = ReportBean()
                                    bean.withReporter(this)
                                        .withScene(data.moduleId)
                                        .withReportInfo(subview.dyReportInfo)
                                        .withStatus(subview.itemSeq + 1)
                                        .withTag(getFromId(data.moduleId ?: ""))
                                        .withExtraParams(subview.report)
                                        .let { BeaconReportUtil.reportOnView(it) }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Needs a non-null list, which onNovelHomeLoaded ensures by checking hasNovelData first. For
     * example, async keys ["", "recent_read", "", "x"] give {"recent_read" to 1, "x" to 3}.
     */
    private fun buildAsyncIndex() {
        val list = novelHome?.data?.list!!
        asyncIndexMap.clear()
        for (i in list.indices) {
            if (!TextUtils.isEmpty(list[i]?.async)) {
                LogUtil.debugWithTag("NovelHomeActivity", "setAsyncData index =  $i")
                asyncIndexMap[list[i]?.async!!] = i
            }
        }
    }

    /**
     * Sends one request for every indexed key, each followed by "|"; keys "a" and "b" become
     * "a|b|" in HashMap order. With an empty index nothing is sent.
     */
    fun requestAsyncModules() {
        if (!asyncIndexMap.isEmpty()) {
            // 所有异步模块的 key 以 | 拼接后一起请求
            var keys = ""
            for (key in asyncIndexMap.keys) {
                keys = keys + key + "|"
            }
            presenter.loadHome(keys)
        }
    }


    /**
     * Requests only the recent-read module, and only when it is indexed, the cache has not
     * expired, a list exists and a reload was deferred. The early return on a negative index
     * leaves asyncPending set; every other path clears it.
     */
    private fun loadAsyncModules() {
        try {
            if (asyncIndexMap.containsKey(recentReadKey)) {
                if (!presenter.isCacheExpired) {
                    if (novelHome?.data?.list != null) {
                        if ((asyncIndexMap[recentReadKey] ?: -1) < 0) {
                            return
                        }
                        if (asyncPending) {
                            presenter.loadHome(recentReadKey)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        asyncPending = false
    }

    /**
     * Does nothing while homeLoading is set, and shows the loading placeholder only when there is
     * no data on screen; it does not set homeLoading itself.
     */
    private fun requestHome() {
        if (!homeLoading) {
            if (!hasNovelData()) {
                showLoading()
            }
            presenter.refreshHome()
        }
    }

    /**
     * Unlike requestHome it ignores homeLoading, and marks refreshing so the result or error can
     * end the pull animation.
     */
    private fun requestRefresh() {
        refreshing = true
        presenter.refreshHome()
    }

    class NovelHomeHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Rows are the header, one row per module in homeData, and the footer. When hasHeader is true,
     * a module's index is its position minus 1.
     */
    class NovelHomeAdapter(var context: Context) : HeaderAndFooterAdapter(),
        ListPreloader.PreloadModelProvider<String> {
        private var homeData: NovelHome? = null
        /**
         * Holds the last tabs view created; each new one replaces it.
         */
        private var tabsView: DyNovel1rncTabs? = null


        /**
         * The header and footer give no URLs. A module row gives its own pic, when present, and
         * each child's pic as a string. Preloading needs homeData to be set, since it is read with
         * !!.
         */
        override fun getPreloadItems(position: Int): List<String> {
            val urls = java.util.ArrayList<String>()

            if (getItemViewType(position) == 100 || getItemViewType(
                    position
                ) == 101
            ) {
                return urls //空数组
            }

            var adapterPosition = position
            if (hasHeader()) {
                adapterPosition--
            }
            if (adapterPosition < 0) {
                return urls
            }
            val itemData = homeData!!.data?.list?.get(adapterPosition)
            if (itemData is DynamicViewData) {
                itemData.view?.pic?.let {
                    urls.add(it)
                }
                itemData.children?.let {
                    val childItems = it
                    for (item in childItems) {
                        urls.add(item.view?.pic.toString())
                    }
                }
            }

            return urls
        }

        override fun getPreloadRequestBuilder(item: String): RequestBuilder<*> {
            LogUtil.infoWithTag("NovelHomeActivity", "getPreloadRequestBuilder=$item")
            return GlideApp.with(context).load(item)
        }

        fun setHomeData(novelHome: NovelHome?) {
            homeData = novelHome
        }


        /**
         * Always two more than the module count, for the header and footer slots; 8 modules give
         * 10 rows.
         */
        override fun getItemCount(): Int {
            return (homeData?.data?.list?.size ?: 0) + 2
        }

        /**
         * For example, with a header, position 3 reads list[2]; the style "novel_index_1rnc_tabs"
         * gives DY_1RNC_TABS, ordinal 3. A null or unmapped style gives DY_DEFAULT, ordinal 0.
         */
        override fun getItemViewType(position: Int): Int {
            var pos = position
            return when {
                isHeaderPosition(pos) -> {
                    100
                }
                isFooterPosition(pos) -> {
                    101
                }
                else -> {
                    if (hasHeader()) {
                        pos--
                    }
                    if (pos >= 0) {
                        homeData!!.data?.list?.get(pos)?.style?.let { dyViewStyles[it] }?.ordinal
                            ?: DyViewStyle.DY_DEFAULT.ordinal
                    } else {
                        DyViewStyle.DY_DEFAULT.ordinal
                    }
                }

            }
        }

        /**
         * Each module type gets a new view of its own class; DY_DEFAULT and any other unmatched
         * type get DyViewDisplayNone.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 100) {
                wrapView(headerView)
            } else if (viewType == 101) {
                wrapView(footerView)
            } else if (viewType == DyViewStyle.BANNER.ordinal) {
                val dyView = DyNovelBannerView(context)
                NovelHomeHolder(dyView)
            } else if (viewType == DyViewStyle.DY_1RNC_TABS.ordinal) {
                tabsView = DyNovel1rncTabs(context)
                NovelHomeHolder(tabsView!!)
            } else if (viewType == DyViewStyle.DY_1RNC_SLIDE.ordinal) {
                val dyView = DyNovel1rncSlideView(context)
                NovelHomeHolder(dyView)
            } else if (viewType == DyViewStyle.DY_3R2C_HORIZONTAL.ordinal) {
                val dyView = DyNovel3r2cHorizontal(context)
                NovelHomeHolder(dyView)
            } else if (viewType == DyViewStyle.DY_2R4C_DEFAULT.ordinal) {
                val dyView = DyNovel2r4cDefault(context)
                NovelHomeHolder(dyView)
            } else if (viewType == DyViewStyle.DY_1RNC_DANMU.ordinal) {
                val dyView = DyNovel1rncDanmu(context)
                NovelHomeHolder(dyView)
            } else if (viewType == DyViewStyle.DY_3R1C_HORIZONTAL.ordinal) {
                val dyView = DyNovel3r1cHorizontal(context)
                NovelHomeHolder(dyView)
            } else if (viewType == DyViewStyle.DY_1R2C_BOOKLIST.ordinal) {
                val dyView = DyNovel1r2cBookList(context)
                NovelHomeHolder(dyView)
            } else if (viewType == DyViewStyle.DY_2R4C_WITH_TAGS.ordinal) {
                val dyView = DyNovel2r4cWithTags(context)
                NovelHomeHolder(dyView)
            } else if (viewType == DyViewStyle.DY_DISPLAY_NONE.ordinal) {
                val dyView = DyViewDisplayNone(context)
                NovelHomeHolder(dyView)
            } else {
                val dyView = DyViewDisplayNone(context)
                NovelHomeHolder(dyView)
            }
        }

        /**
         * Only DynamicViewBase rows get data, from the list index shifted by the header; the
         * header, footer and negative indexes are left unbound.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.apply {
                val itemView = holder.itemView
                if (itemView != null && homeData != null && holder.itemView is DynamicViewBase) {
                    var adapterPosition = position
                    if (hasHeader()) {
                        adapterPosition--
                    }
                    if (adapterPosition > -1) {
                        homeData?.data?.list?.get(adapterPosition)?.let {
                            LogUtil.debugWithTag(
                                "NovelHomeActivity",
                                "onBindViewHolder DynamicViewBase set data position = $position style = ${homeData?.data?.list?.get(
                                    adapterPosition
                                )?.style}"
                            )
                            (holder.itemView as DynamicViewBase).setData(it)
                        }
                    }
                }
            }
        }


    }

}
