/*
 * Shows one home-page channel tab as a pull-to-refresh vertical list of server-configured modules,
 * fetched through ChannelViewModel and drawn by InfoListAdapter. onCreate reads the tab bean from
 * the arguments, onCreateView builds the views and subscribes to events, and onViewCreated sets up
 * the list, starts observing the view model's LiveData and loads the channel config. Tab results
 * reach showHomeTabMsg, cached copy first and network copy second. Async module data reaches
 * showHomeTabMsgUpdate, which splices it into tabMsgResponse at the positions recorded in
 * asyncIndexMap. Scrolling drives the header fade on lose-in layouts, async module loading and
 * exposure reporting, and a set of flags keeps requests and the refresh spinner in step.
 */
package com.qq.ac.android.view.fragment.channel

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.util.FixedPreloadSizeProvider
import com.gyf.immersionbar.ImmersionBar
import com.qq.ac.android.R
import com.qq.ac.android.bean.HomeTagBean
import com.qq.ac.android.bean.Style
import com.qq.ac.android.bean.enumstate.LoginBroadcastState
import com.qq.ac.android.bean.httpresponse.HomeTabMsgResponse
import com.qq.ac.android.core.constant.Constants
import com.qq.ac.android.eventbus.event.HomePageTopAlphaEvent
import com.qq.ac.android.eventbus.event.HomePageTopBarEvent
import com.qq.ac.android.eventbus.event.HomeRefreshAsyncData
import com.qq.ac.android.eventbus.event.HomeRefreshSearchData
import com.qq.ac.android.homepage.data.ChangeChildrenWrapper
import com.qq.ac.android.homepage.data.HomeTabMsgWrapper
import com.qq.ac.android.homepage.viewmodel.ChannelViewModel
import com.qq.ac.android.jectpack.util.Status
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.ActivitiesManager
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.autoplay.AutoPlayManager
import com.qq.ac.android.main.IHeaderStyle
import com.qq.ac.android.main.widget.ChannelSearchBarView
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.ReportRecyclerView
import com.qq.ac.android.teen.manager.TeenManager
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.Utils
import com.qq.ac.android.utils.report.PublicReportUtil
import com.qq.ac.android.utils.test.ConsumeTimeLog
import com.qq.ac.android.view.GoTopTask
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.PreloadLinearLayoutManager
import com.qq.ac.android.view.RefreshRecyclerview
import com.qq.ac.android.view.activity.HomePageFragment
import com.qq.ac.android.view.bubble.BubbleManagerKt.createScrollListener
import com.qq.ac.android.view.bubble.BubbleManagerKt.destroyBubble
import com.qq.ac.android.view.bubble.BubbleManagerKt.hideHomeBubble
import com.qq.ac.android.view.bubble.BubbleManagerKt.initBubble
import com.qq.ac.android.view.dynamicview.DynamicViewBase
import com.qq.ac.android.view.dynamicview.HomeItemCommonView
import com.qq.ac.android.view.dynamicview.HomeItemComposeView
import com.qq.ac.android.view.dynamicview.HomeItemOperationView
import com.qq.ac.android.view.dynamicview.IExposureReport
import com.qq.ac.android.view.dynamicview.bean.ActionParams
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData
import com.qq.ac.android.view.dynamicview.bean.ViewAction
import com.qq.ac.android.view.fragment.base.ComicBaseFragment
import com.qq.ac.android.view.fragment.channel.utils.HomePageSignIn
import com.qq.ac.android.view.interfacev.IHomeTab
import com.qq.ac.android.view.uistandard.custom.HomeItemBaseView
import rx.functions.Action1
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Besides the list, the fragment answers the search bar and the page state view. Its IHeaderStyle
 * getters hand the current header colour, alpha, offset and status bar type to the host page.
 */
class ChannelFragment : ComicBaseFragment(), IHomeTab, View.OnClickListener, PageStateView.PageStateClickListener, RefreshRecyclerview.OnRefreshListener, IHeaderStyle {

    /**
     * Stays empty when the fragment has no arguments. It keys the view model, the per-tab lose-in
     * state and the auto-play page id.
     */
    private var tabId: String = ""
    private var tabName: String? = null
    private var rootView: View? = null
    private var searchBarView: ChannelSearchBarView? = null
    private var spaceView: View? = null
    private var style: Style? = null
    /**
     * True when the first module uses the lose-in banner style. That layout lets content run under
     * the search bar, which then fades with scrolling, and the flag also removes the spacer
     * height.
     */
    private var isLayoutLoseIn = false
    /**
     * Read from the arguments and used as the search bar's top margin. When the layout is not
     * lose-in, it is also the base of the spacer height.
     */
    private var comicBarHeight: Int = 0
    private lateinit var channelViewModel: ChannelViewModel
    private var recyclerView: RefreshRecyclerview? = null
    private var adapter: InfoListAdapter? = null
    private var layoutManager: androidx.recyclerview.widget.LinearLayoutManager? = null
    /**
     * The response currently backing the list. Positions in its list must match the indices stored
     * in asyncIndexMap, so any insertion or removal needs setAsyncData to run again.
     */
    private var tabMsgResponse: HomeTabMsgResponse? = null
    private lateinit var pageStateView: PageStateView
    /**
     * Only created for special tabs, so every use goes through a null-safe call.
     */
    private var signIn: com.qq.ac.android.view.fragment.channel.utils.HomePageSignIn? = null
    private var specialLayout: ViewGroup? = null
    /**
     * Set by requestTabMsg and cleared when a network result, an empty result or an error arrives.
     * While it is set, further requestTabMsg calls return at once, so a cached result for a
     * request already in flight does not start a second one.
     */
    private var isRequesting = false
    private var scrollListener: OnScrollListener? = null
    /**
     * Set only by refreshTabData, so finishRefreshIfNeeded stops the pull spinner just for user or
     * retry refreshes, and then only once.
     */
    private var needRefresh = false
    /**
     * Raised by RxBus event 36. loadAsyncModules only fetches the recent-read module while it is
     * set and clears it first, so one raise gives at most one request.
     */
    private var pendingRefresh = false
    private var tagBean: HomeTagBean? = null
    /**
     * Pixel heights of 50 dp and 42 dp, e.g. 150 and 126 at density 3. They feed the auto-play top
     * offset in updateAutoPlayConfig.
     */
    private val tabBarHeight = ScreenUtils.dpToPx(50f).toInt()
    private val subTabHeight = ScreenUtils.dpToPx(42f).toInt()
    /**
     * Maps each async module key to its index in tabMsgResponse.list. setAsyncData rebuilds it,
     * and mergeAsyncData and the RxBus handlers read it.
     */
    private val asyncIndexMap = java.util.HashMap<String, Int>()
    /**
     * Extra listeners from the bubble and the sign-in view. They are not added to the RecyclerView
     * itself; OnScrollListener forwards each callback to them.
     */
    private val scrollListeners = java.util.ArrayList<RecyclerView.OnScrollListener>()
    /**
     * Header state returned by the IHeaderStyle getters. onHeaderScroll, the pull listener and
     * showError overwrite it, always alongside a call to applyHeaderStyleAt.
     */
    private var headerAlpha = 1f
    private var headerOffset = 1f
    private var statusBarType = Style.STATUS_BAR_BLACK_TYPE
    /**
     * Holds the last non-empty hot search title, so an empty fetch keeps the previous hint for the
     * search page.
     */
    private var searchHint: String = ""

    init {
        // hashCode identifies this instance in logs, which helps tell apart several channel
        // fragments alive at once.
        LogUtil.debugWithTag("ChannelMainFragment", "ChannelFragment has code = " + hashCode())
    }

    /**
     * Falls back to 0, a fully transparent colour, when the tab bean carried no style.
     */
    override fun getBackgroundColor(): Int
        = style?.backgroundColor ?: 0

    override fun getTitleAlpha(): Float
        = headerAlpha

    override fun getChannelId() = tabId

    override fun getBarAlpha(): Float
        = headerOffset

    override fun getStatusBarType() = statusBarType

    override fun getReportPageId(): String {
        return tabId
    }

    /**
     * Reacts only to LOGOUT and LOGIN_SUCCESS. It reloads the tab, lets the sign-in float view
     * show its dialog again, and empties the children of the recent-read module so the previous
     * account's history is not drawn.
     */
    private val loginStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.qq.ac.intent.action.ACTION_USER_LOGIN") {
                val state = intent.getSerializableExtra("state") as LoginBroadcastState
                when (state) {
                    LoginBroadcastState.LOGOUT, LoginBroadcastState.LOGIN_SUCCESS -> {
                        channelViewModel.loadTabMsg(tabId)
                        signIn?.getFloatView()?.setSignDialogShowing(false)
                        // Each module whose async key is the recent-read key triggers a full
                        // redraw. Normally that is one module.
                        tabMsgResponse?.list?.forEach { info ->
                            if (info.async == getRecentReadKey()) {
                                info.children = null
                                adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Posting defers the report until after the pending layout pass, so the reported items are the
     * ones actually laid out after the network check.
     */
    override fun onNetDetect() {
        super.onNetDetect()
        recyclerView?.post { recyclerView?.reportVisibleItems() }
    }

    /**
     * On success or failure, the view model's answer comes back through getChangeChildrenLiveData,
     * which leads to updateDynamicView or showDynamicView. Without a connection, only a warning
     * toast appears on the top activity.
     */
    fun handleRequestAction(info: DynamicViewData, action: ViewAction) {
        val manager = NetWorkManager.getInstance()
        if (manager.isConnected()) {
            channelViewModel.changeChildren(info, action)
        } else {
            ToastHelper.showWarningToast(ActivitiesManager.getTopActivity(), "无网络连接")
        }
    }

    /**
     * An action whose name contains "request:" refreshes the module in place through
     * handleRequestAction. Any other action, including a null one, becomes a page jump tagged with
     * this channel, the page position and the module position.
     */
    private val operationClickListener = object : HomeItemOperationView.OnClickListener {
        override fun onOperationClick(data: DynamicViewData?, action: ViewAction?, moduleId: String, sectionSeq: Int) {
            if (data != null && action != null && action.name?.contains("request:") == true) {
                handleRequestAction(data, action)
            } else {
                val viewJumpAction = DynamicViewBase.toViewJumpAction(action)
                viewJumpAction.params?.title = data?.view?.title
                viewJumpAction.params?.channelId = tabId
                viewJumpAction.params?.channelSeq = pagePosition
                viewJumpAction.params?.moduleSeq = sectionSeq
                viewJumpAction.params?.moduleId = moduleId
                // Casting the context requires the fragment to be attached to an activity when the
                // click happens.
                viewJumpAction.startToJump(context as Activity, viewJumpAction, getFromId(moduleId))
            }
            // The click is reported in both branches, with the module id as scene and the action
            // name as module.
            ReportBean().withReporter(this@ChannelFragment)
                    .withScene(moduleId)
                    .withModule(action?.name)
                    .let { BeaconReportUtil.reportOnPageClick(it) }
        }
    }

    /**
     * Common items have no sub-section, so an empty string goes in that slot and the click
     * report's module field.
     */
    private val commonItemClickListener = object : HomeItemCommonView.OnClickListener {
        override fun onItemClick(actionBase: DySubViewActionBase?, moduleId: String, itemSeq: Int, status: Int) {
            jumpToTabItem(actionBase, moduleId, "", itemSeq, status)
        }
    }

    private val compositeItemClickListener = object : HomeItemComposeView.OnClickListener {
        override fun onItemClick(actionBase: DySubViewActionBase?, moduleId: String, dySubSectionId: String?, itemSeq: Int, status: Int) {
            jumpToTabItem(actionBase, moduleId, dySubSectionId, itemSeq, status)
        }
    }

    /**
     * Unlike the operation listener, this one stores status, not a section sequence, in moduleSeq,
     * and it never takes the in-place "request:" path.
     */
    private val compositeBtnClickListener = object : HomeItemComposeView.OnOperateBtnClickListener {
        override fun onOperateBtnClick(data: DynamicViewData?, action: ViewAction?, moduleId: String, status: Int) {
            val viewJumpAction = DynamicViewBase.toViewJumpAction(action)
            viewJumpAction.params?.title = data?.view?.title
            viewJumpAction.params?.channelId = tabId
            viewJumpAction.params?.channelSeq = pagePosition
            viewJumpAction.params?.moduleSeq = status
            viewJumpAction.params?.moduleId = moduleId
            viewJumpAction.startToJump(context as Activity, viewJumpAction, getFromId(moduleId))
            ReportBean().withReporter(this@ChannelFragment)
                    .withScene(moduleId)
                    .withModule(action?.name)
                    .let { BeaconReportUtil.reportOnPageClick(it) }
        }
    }

    private val pageChangeListener = object : HomeItemComposeView.OnPageChangeListener {
        // A reset pager shows different items, so the visible items are reported again for
        // exposure.
        override fun onPageReset() {
            recyclerView?.reportVisibleItems()
        }

        override fun onPageChanged(position: Int, sectionId: String?, buttonName: String) {
            // A page change counts as a click only when it carries a button name. Plain swipes
            // with an empty name are not reported.
            if (!TextUtils.isEmpty(buttonName)) {
                ReportBean().withReporter(this@ChannelFragment)
                        .withScene(sectionId)
                        .withModule(buttonName)
                        .let { BeaconReportUtil.reportOnPageClick(it) }
            }
        }
    }

    private val rankAndClassifyBtnClickListener = object : InfoListAdapter.RankAndClassifyBtnClickListener {
        override fun onRankClick() {
            ReportBean().withReporter(this@ChannelFragment)
                    .withScene("bottom")
                    .withModule("rank")
                    .let { BeaconReportUtil.reportOnPageClick(it) }
            // Index 0 opens the rank list on its first page.
            UIHelper.openRankList(context as Activity, 0)
        }

        override fun onClassifyClick() {
            ReportBean().withReporter(this@ChannelFragment)
                    .withScene("bottom")
                    .withModule("classify")
                    .let { BeaconReportUtil.reportOnPageClick(it) }
            UIHelper.openClassify(context as Activity)
        }
    }

    /**
     * Builds the jump from the item's action and also hands startToJump the item itself. The click
     * report uses the section id as scene, the sub-section id as module and status + 1 as a
     * 1-based position, so status 0 is reported as 1.
     */
    fun jumpToTabItem(actionBase: DySubViewActionBase?, dySectionId: String?, dySubSectionId: String?, itemSeq: Int, status: Int) {
        val viewJumpAction = DynamicViewBase.toViewJumpAction(actionBase?.action)
        viewJumpAction.params?.traceId = actionBase?.reportTraceId
        viewJumpAction.params?.fromId = getFromId(dySectionId)
        viewJumpAction.params?.channelId = tabId
        viewJumpAction.startToJump(context as Activity, actionBase, getFromId(dySectionId))
        ReportBean().withReporter(this@ChannelFragment)
                .withScene(dySectionId)
                .withModule(dySubSectionId)
                .withReportInfo(actionBase?.dyReportInfo)
                .withStatus(status + 1)
                .withTag(getFromId(dySectionId))
                .withItemId(actionBase?.view?.tag)
                .withExtraParams(actionBase?.report)
                .let { BeaconReportUtil.reportOnClick(it) }
        // Items flagged for intelligent reporting also send a recommend-click report with their
        // trace id and comic id.
        if (actionBase?.isNeedIntelligentReport == true) {
            val traceId = actionBase.reportTraceId
            val tComicId = actionBase.action?.params?.comicId
            PublicReportUtil.reportRecommendClickSimple(null, traceId, tComicId)
        }
    }

    fun hasTabData(): Boolean {
        // False for both a null list and an empty one. This check decides whether a spinner or
        // error page replaces the list.
        return tabMsgResponse?.list != null && tabMsgResponse?.list?.size != 0
    }

    /**
     * Only the visible, resumed tab reacts, so a tab click broadcast scrolls just the channel on
     * screen back to the top, starting from its first visible position.
     */
    private val tabClickReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LogUtil.debugWithTag("ChannelMainFragment", "mTabClickReceiver isShowing = $isReportResumed")
            if (isReportResumed) {
                val goTopTask = GoTopTask(recyclerView)
                goTopTask.execute(layoutManager?.findFirstVisibleItemPosition())
            }

        }
    }
    /**
     * Runs when the set of visible rows changes, but only while this tab is shown. Each item is
     * reported once per module, picture and report payload; checkIsNeedReport and
     * addAlreadyReportId do the deduplication.
     */
    private val recyclerReportListener = object : ReportRecyclerView.ReportRecyclerReportListener {
        override fun onVisibleItemsChanged(firstVisibleItem: Int, visibleItemCount: Int) {
            if (!isReportResumed) {
                return
            }
            // LinkedHashMap keeps trace ids in first-seen order, so the recommend-view reports at
            // the end follow screen order.
            val moduleIdMap = LinkedHashMap<String, ArrayList<String?>>()
            try {
                val flowId = tabMsgResponse?.data?.flowId ?: ""
                // Walks only the attached child views, so only rows at least partly laid out are
                // considered.
                for (i in 0 until (layoutManager?.childCount ?: 0)) {
                    val view = layoutManager?.getChildAt(i)
                    if (view is IExposureReport) {
                        val exposureComicIds = StringBuilder("")
                        var expName = ""
                        var expGroupIds = ""
                        view.exposureChildrenData.orEmpty().forEach {
                            // Items without a module id or a picture are never reported. The
                            // payload's string form is part of the dedupe key, so the same picture
                            // with a different report map counts as new.
                            if (!TextUtils.isEmpty(view.exposureModuleId) && !TextUtils.isEmpty(it.view?.pic) && checkIsNeedReport(view.exposureModuleId, it.view?.pic, it.report.toString())) {
                                addAlreadyReportId(view.exposureModuleId, it.view?.pic, it.report.toString())
                                if (it.isNeedIntelligentReport) {
                                    // Groups intelligent-report comic ids by trace id. Ids
                                    // t1:[a,b] and t2:[c] become two recommend-view calls, and
                                    // items with an empty comic id are left out of the grouping.
                                    if (moduleIdMap.containsKey(it.reportTraceId)) {
                                        if (!TextUtils.isEmpty(it.action?.params?.comicId))
                                            moduleIdMap[it.reportTraceId]?.add(it.action?.params?.comicId!!)
                                    } else {
                                        if (!TextUtils.isEmpty(it.action?.params?.comicId)) {
                                            val list = ArrayList<String?>()
                                            list.add(it.action?.params?.comicId!!)
                                            moduleIdMap[it.reportTraceId ?: ""] = list
                                        }
                                    }
                                }
                                // The flow id is attached only for the one module id compared
                                // here. All other modules get an empty flow id.
                                val tFlowId = if (view.exposureModuleId == "956791443") flowId else ""
                                ReportBean().withReporter(this@ChannelFragment)
                                        .withScene(view.exposureModuleId)
                                        .withModule(view.exposureSubModuleId)
                                        .withReportInfo(it.dyReportInfo)
                                        .withStatus(it.itemSeq + 1)
                                        .withTag(getFromId(view.exposureModuleId))
                                        .withItemId(it.view?.tag ?: "")
                                        .withExtraParams(it.report)
                                        .withFlowId(tFlowId).let { BeaconReportUtil.reportOnView(it) }
                                // For that module, once the tab is enabled and has a flow id, the
                                // exposed comic ids are joined with "_": three reported items a,
                                // b, c give "a_b_c". The experiment name and group come from the
                                // last item processed.
                                if (channelViewModel.isTabEnabled(tabId)) {
                                    if (tabMsgResponse?.data?.hasFlowId() == true && view.exposureModuleId == "956791443") {
                                        val dataExt = it.report
                                        expName = dataExt?.get("exp_name").toString()
                                        expGroupIds = dataExt?.get("exp_group_id").toString()
                                        exposureComicIds.append(it.action?.params?.comicId)
                                        if (view.exposureChildrenData.orEmpty().indexOf(it) != (view.exposureChildrenData?.size ?: 0) - 1) exposureComicIds.append("_")
                                    }
                                }
                            }
                        }
                        if (exposureComicIds.isNotEmpty()) {
                            // Sends action type 2 for the on-screen exposure. showHomeTabMsg sends
                            // type 1 for the same module when network data arrives.
                            channelViewModel.reportTabAction(flowId, expName, expGroupIds, exposureComicIds.toString(), 2)
                        }
                    }
                }
                // One recommend-view report per trace id, carrying every comic id grouped under
                // it.
                moduleIdMap.entries.forEach { entry ->
                    PublicReportUtil.reportRecommendView(null, entry.key, null, entry.value)
                }
            } catch (exception: Exception) {
                // Any failure stops the rest of this pass. Items already marked as reported stay
                // marked.
                exception.printStackTrace()
            }
        }
    }

    /**
     * Runs in onViewCreated, after initView has found the RecyclerView. The adapter must exist
     * before createPreloader, which dereferences it with !!.
     */
    fun initRecyclerView() {
        adapter = InfoListAdapter(requireContext(), operationClickListener, commonItemClickListener, compositeItemClickListener, compositeBtnClickListener, pageChangeListener, rankAndClassifyBtnClickListener)
        val realScreenHeight = ScreenUtils.getRealScreenHeight()
        // The layout manager gets half the real screen height, e.g. 1200 on a 2400-pixel-tall
        // screen.
        layoutManager = PreloadLinearLayoutManager(context, realScreenHeight / 2)
        recyclerView?.addOnScrollListener(createPreloader())
        layoutManager?.orientation = androidx.recyclerview.widget.LinearLayoutManager.VERTICAL
        recyclerView?.setAdapter(adapter)
        recyclerView?.setLayoutManager(layoutManager)
        // Load-more is off and its footer hidden, because each tab arrives as one full response.
        // Pull-to-refresh stays on and calls onRefresh.
        recyclerView?.setLoadMoreEnable(false)
        recyclerView?.footerView?.visibility = View.GONE
        recyclerView?.setRefreshEnable(true)
        recyclerView?.setOnRefreshListener(this)
    }

    private fun initBubbleView() {
        // Only special tabs get the bubble. Its scroll listener is reached through
        // OnScrollListener's forwarding.
        if (Constants.isSpecialTab(tabId)) {
            initBubble(this, rootView as ViewGroup?)
            scrollListeners.add(createScrollListener())
        }
    }

    private fun loadChannelConfig() {
        // Results arrive through the LiveData that observeViewModel subscribes to just before this
        // call in onViewCreated.
        channelViewModel.loadData()
    }

    /**
     * Called when the tab stops being shown. The adapter learns the page is hidden, the home
     * bubble is hidden and auto-play is switched off for this page.
     */
    override fun reportStop() {
        super.reportStop()
        adapter?.notifyPageVisibleChanged(false)

        hideHomeBubble()
        // The page id is tabId as an Int when it parses, else its hashCode. "12" gives 12, and a
        // non-numeric id gives its string hash. Every AutoPlayManager call here uses the same
        // rule, so they address one page.
        AutoPlayManager.instance.setPageEnabled(tabId?.toIntOrNull() ?: tabId.hashCode(), false)
    }

    /**
     * Called when the tab becomes shown. If the async row is on screen, it tries a non-forced
     * async load, then asks for tab data, marks the adapter visible and re-enables auto-play.
     */
    override fun reportStart() {
        super.reportStart()
        LogUtil.debugWithTag("ChannelMainFragment", "onShow chanel tabID = $tabId name = $tabName")
        if (isAsyncModuleVisible()) {
            loadAsyncModules(false)
        }
        loadTabDataIfNeeded()
        ConsumeTimeLog.log("ChannelFragment-onShow $tabName")
        adapter?.notifyPageVisibleChanged(true)
        AutoPlayManager.instance.setPageEnabled(tabId?.toIntOrNull() ?: tabId.hashCode(), true)
    }

    /**
     * Special tabs only. It needs the layout manager from initRecyclerView and the special layout
     * from initView, which is why onViewCreated calls it after both.
     */
    private fun initSignIn() {
        if (Constants.isSpecialTab(tabId)) {
            signIn = HomePageSignIn(requireContext(), layoutManager)
            signIn?.attachTo(specialLayout)
            signIn?.createScrollListener()?.apply { scrollListeners.add(this) }
        }
    }

    private fun initSearchBar() {
        searchBarView = rootView?.findViewById(R.id.search_bar)
        // The cast requires the search bar's parent to be a RelativeLayout. The bar is pushed down
        // by comicBarHeight.
        val layoutParams = searchBarView?.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = comicBarHeight
        searchBarView?.layoutParams = layoutParams
    }

    /**
     * Runs during onCreateView. Each lookup stores a view later code uses without null checks,
     * such as pageStateView, which is lateinit.
     */
    private fun initView() {
        ConsumeTimeLog.log("ChannelFragment-initView $tabName")
        initSearchBar()
        recyclerView = rootView?.findViewById<View>(R.id.recycler) as RefreshRecyclerview
        spaceView = rootView?.findViewById(R.id.space_view)
        recyclerView?.setHeaderBackgroundColor(style?.backgroundColor ?: 0)
        scrollListener = OnScrollListener()
        // This listener is the one unsubscribeEvents removes. The bubble and sign-in listeners
        // ride on it through scrollListeners.
        recyclerView?.addOnScrollListener(scrollListener!!)
        recyclerView?.setRecyclerReportListener(recyclerReportListener)
        pageStateView = rootView?.findViewById<View>(R.id.page_state) as PageStateView
        specialLayout = rootView?.findViewById<View>(R.id.special_layout) as ViewGroup
        pageStateView.setPageStateClickListener(this)
        searchBarView?.callback = (object : ChannelSearchBarView.Callback {
            override fun onSearch() {
                UIHelper.openComicSearchWithWord(activity, searchHint)
            }

            override fun onVmall() {
                // When the tag bean has no mall action, a fixed webview action is stored and
                // reused on later taps. If tagBean itself is null, nothing is stored and
                // toViewJumpAction receives null.
                if (tagBean?.mallAction == null) {
                    tagBean?.mallAction = ViewAction("webview/youzan", ActionParams(null, null, null, null, "https://mall.example/feature/home",
                            null, null, null, "", null, null, null, null, null, null, null, null, null, null))
                }
                val viewJumpAction = DynamicViewBase.toViewJumpAction(tagBean?.mallAction)
                viewJumpAction.startToJump(activity!!, viewJumpAction, getFromId(""))
            }
        })
        updateSearchHint()
        searchBarView?.iReport = this
        val activity = spaceView?.context as Activity
        LogUtil.debugWithTag("ChannelMainFragment", "ChannelFragment onGlobalLayout addOnGlobalLayoutListener channel fragment = " + ChannelFragment::class.java.hashCode() + " activity = " + activity.javaClass.simpleName)
        // A one-shot layout listener. updateSearchBarVisibility reads the search bar's measured
        // height, which is 0 before the first layout.
        spaceView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val context = context
                // When the fragment is detached by the time layout runs, it returns before
                // removing itself, so the listener fires again on the next layout pass.
                if (context == null) {
                    LogUtil.errorWithTag("ChannelMainFragment", "onGlobalLayout Failed context is null")
                    return
                }
                val activity = spaceView?.context as Activity
                LogUtil.debugWithTag("ChannelMainFragment", "ChannelFragment onGlobalLayout channel fragment = " + ChannelFragment::class.java.hashCode() + " activity = " + activity.javaClass.simpleName)
                // Removing itself makes the spacer computation run once per view creation. Later
                // changes go through applyLoseInStyle.
                spaceView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                updateSearchBarVisibility()
            }
        })
        tagBean?.apply {
            // The three tag bean flags decide which of the classify, rank and mall icons the bar
            // shows.
            searchBarView?.setItemVisible(classify, rank, mall)
        }
        // A style from the arguments is applied at once. Auto-play is then bound with the header
        // height those flags imply.
        style?.run { applyStyle(this) }
        updateAutoPlayConfig()
    }

    /**
     * Does nothing for a null or empty list. Otherwise the first module's style decides lose-in,
     * and the result is recorded per tab in the shared loseInStateMap read by applyHeaderStyleAt.
     */
    fun applyLoseInStyle(tabResponseData: HomeTabMsgResponse?) {
        if (tabResponseData?.list != null && tabResponseData.list!!.isNotEmpty()) {
            isLayoutLoseIn = "public_banner_1rnc_lose_in" == tabResponseData.list?.get(0)?.style
            if (isLayoutLoseIn) {
                // The pull listener is only installed for lose-in layouts, because header fading
                // while pulling only applies there.
                recyclerView?.setOnHeaderPullPushListener(HeaderPullPushListener())
                loseInStateMap[tabId] = true
                LogUtil.debugWithTag("ChannelMainFragment", "HOME_HEADER_NOTIFY isLayoutLoseIn =  $isLayoutLoseIn ")
            } else {
                loseInStateMap[tabId] = false
            }
            // Re-runs the spacer computation, because lose-in drops the spacer to 0 height.
            updateSearchBarVisibility()
        }
    }

    fun applyStyle(style: Style) {
        this.style = style
        // Passes 2 to setEditStyle when the style needs a stroke and 3 otherwise. For lose-in, the
        // edit field and background drop to 0.15 alpha so the banner shows through.
        searchBarView?.setEditStyle(style.searchBgColor, if (style.isNeedStroke()) 2 else 3, style.searchTextColor, style.searchIconColor)
        searchBarView?.setIconColors(style.iconBgColor, style.iconColor)
        searchBarView?.setEditAndBgAlpha(if (isLayoutLoseIn) 0.15f else 1f)
        recyclerView?.setHeaderBackgroundColor(style.backgroundColor)
        // The status bar is made transparent with dark icons on every style change.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init()
    }

    /**
     * The error page's retry button goes through the same path as a pull-to-refresh.
     */
    override fun onRetry() {
        LogUtil.debugWithTag("ChannelMainFragment", "loadData onErrorRefreshClick chanel tabID = $tabId name = $tabName")
        refreshTabData()
    }

    fun subscribeEvents() {
        LogUtil.debugWithTag("ChannelMainFragment", "subscribeEvent")
        // RxBus event 27 re-reports visible rows, but only while this tab is shown.
        RxBus.getInstance().subscribe(this, 27, object : Action1<String> {
            override fun call(s: String?) {
                if (isReportResumed) {
                    recyclerView?.reportVisibleItems()
                }
            }
        })
        // RxBus event 37 carries "|"-separated items whose id is the part before the first "_".
        // "101_3|205_1" yields ids 101 and 205. Children of the recent-read module that match by
        // action comic id or view comic id are removed.
        RxBus.getInstance().subscribe(this, 37, object : Action1<String> {
            override fun call(s: String?) {
                try {
                    // Exits when this tab has no recent-read module or no list, so other channels
                    // ignore the event.
                    if (!asyncIndexMap.containsKey(getRecentReadKey()) || tabMsgResponse?.list == null || tabMsgResponse?.list?.size == 0) {
                        return
                    }
                    if (s != null) {
                        val index = asyncIndexMap[getRecentReadKey()] ?: -1
                        if (index < 0) {
                            return
                        }
                        val children = tabMsgResponse?.list?.get(index)?.children
                        if (children == null || children.size == 0) {
                            return
                        }
                        val deleteItemList = s.split("|")
                        val idList = ArrayList<String>()
                        for (deleteItem in deleteItemList) {
                            val itemTmp = deleteItem.split("_")
                            idList.add(itemTmp[0])
                        }
                        val needDeleteList = ArrayList<DySubViewActionBase?>()
                        for (actionBase in children) {
                            val comicIdWithCartoon = actionBase?.action?.params?.comicId
                            if (idList.contains(comicIdWithCartoon) || idList.contains(actionBase?.view?.comicId)) {
                                needDeleteList.add(actionBase)
                            }
                        }
                        children.removeAll(needDeleteList)

                        // Redraws only when something was actually removed.
                        if (needDeleteList.size != 0) {
                            adapter?.notifyDataSetChanged()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        // RxBus event 36 marks the recent-read module as stale. It loads right away when that row
        // is on screen; otherwise pendingRefresh waits for a later scroll that brings the row into
        // view.
        RxBus.getInstance().subscribe(this, 36, Action1<String> { s ->
            if (asyncIndexMap.containsKey(getRecentReadKey()) && tabMsgResponse?.list != null && s != null) {
                pendingRefresh = true
                if (isAsyncModuleVisible()) {
                    loadAsyncModules(true)
                }
            }
        })
        // The login receiver is only registered when an activity is attached. EventBus
        // registration activates the two @Subscribe handlers below.
        activity?.let { BroadcastManager.registerUserLogin(it, loginStateReceiver) }
        BroadcastManager.registerIndexClick(tabClickReceiver)
        EventBus.getDefault().register(this)
    }

    /**
     * Mirrors subscribeEvents, which runs in onCreateView. Calling it from onDestroyView keeps one
     * subscription per view lifetime.
     */
    private fun unsubscribeEvents() {
        LogUtil.debugWithTag("ChannelMainFragment", "unSubScribeEvent")
        RxBus.getInstance().unsubscribe(this, 27)
        RxBus.getInstance().unsubscribe(this, 37)
        RxBus.getInstance().unsubscribe(this, 36)
        BroadcastManager.unregisterReceiver(activity, loginStateReceiver)
        BroadcastManager.unregisterReceiver(activity, tabClickReceiver)
        scrollListener?.let { recyclerView?.removeOnScrollListener(it) }
        EventBus.getDefault().unregister(this)
    }

    fun showLoading() {
        // Passes false to showLoading, as showError does for its own call.
        pageStateView.showLoading(false)
    }

    /**
     * 隐藏所有状态
     */
    fun hideLoadingState() {
        pageStateView.hideAll()
    }

    /**
     * Requests tab data only when the view model reports cached data for this tab.
     */
    fun loadTabDataIfNeeded() {
        if (channelViewModel.hasCachedData(tabId)) {
            requestTabMsg()
        }
    }

    /**
     * Guarded by isRequesting so overlapping calls collapse into one. The spinner only replaces
     * the page when there is nothing to show yet.
     */
    private fun requestTabMsg() {
        if (isRequesting) {
            return
        }
        if (!hasTabData()) {
            showLoading()
        }
        LogUtil.debugWithTag("ChannelMainFragment", "getTabMsg chanel tabID = $tabId name = $tabName")
        isRequesting = true
        channelViewModel.loadTabMsg(tabId)
    }

    fun createPreloader(): RecyclerViewPreloader<String> {
        // Glide loads preloaded images at their original size. The 5 lets the preloader work up to
        // five items ahead of the visible range.
        val sizeProvider = FixedPreloadSizeProvider<String>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        return RecyclerViewPreloader(this, adapter!!, sizeProvider, 5)
    }

    /**
     * Handles each successful tab result, first from cache and then from the network. A cached
     * result is drawn at once and a network request follows. The network result is redrawn only
     * when it says so or when the list is still empty.
     */
    override fun showHomeTabMsg(tabResponseData: HomeTabMsgResponse?) {
        hideLoadingState()
        LogUtil.debugWithTag("ChannelMainFragment", "getTabMsgSuccess  tabID = $tabId name = $tabName tabResponseData.needRefresh = ${tabResponseData?.needRefresh}")
        if (tabResponseData != null) {
            tabMsgResponse = tabResponseData
            // An empty result only ends in the error page while the tab is shown. A hidden tab
            // falls through and keeps going with the empty list.
            if (!hasTabData() && isReportResumed) {
                isRequesting = false
                finishRefreshIfNeeded()
                ToastHelper.showAlertToast(ActivitiesManager.getTopActivity(), "没有数据")
                showError()
                return
            }

            recyclerView?.setNoMore(true)
            finishRefreshIfNeeded()
            // setAsyncData must rebuild the index map before mergeAsyncData, which writes cached
            // async modules into the positions that map records.
            setAsyncData()
            mergeAsyncData(channelViewModel.getHomeAsyncCacheData(tabId))
            // The cache branch draws right away and then requests network data. If a request is
            // already running, requestTabMsg returns without starting another.
            if (tabResponseData.isCache) {
                applyLoseInStyle(tabMsgResponse)
                val responses = tabMsgResponse?.list
                updateListData(responses)
                adapter?.notifyDataSetChanged()
                requestTabMsg()
            } else {
                // The network result ends the request, so later reloads can pass the isRequesting
                // guard, and the response stops counting as cache.
                isRequesting = false
                tabMsgResponse?.isCache = false
                requestAsyncModules()
                // Example: the cache drew ten modules and the network answer has needRefresh
                // false. The adapter keeps the cached rows even though tabMsgResponse now holds
                // the new response.
                if (tabResponseData?.needRefresh == true || adapter?.getItemDataList()?.isEmpty() == true) {
                    applyLoseInStyle(tabMsgResponse)
                    // Auto-play state is released before the rows are rebuilt, so it does not stay
                    // tied to rows that are replaced.
                    resetAutoPlay()
                    val responses = tabMsgResponse?.list
                    updateListData(responses)
                    adapter?.notifyDataSetChanged()
                }
                LogUtil.debugWithTag("ChannelMainFragment", "getTabMsgSuccess from net chanel tabID = $tabId name = $tabName tabResponseData.needRefresh = ${tabResponseData?.needRefresh}")
                // Posted so exposure reporting runs after the new rows are laid out.
                recyclerView?.post { recyclerView?.reportVisibleItems() }
                if (channelViewModel.isTabEnabled(tabId)) {
                    if (tabMsgResponse?.data?.hasFlowId() == true) {
                        // For the one flow module, comic ids joined with "_" are sent as action
                        // type 1 when data loads. Children x, y give "x_y", and the experiment
                        // fields come from the last child.
                        tabResponseData?.data?.list?.filter { it.moduleId == "956791443" }?.forEach { moduleData ->
                            val exposureComicIds = StringBuilder("")
                            var expName = ""
                            var expGroupIds = ""
                            moduleData.children?.forEach { actionBase ->
                                expName = actionBase.report?.get("exp_name").toString()
                                expGroupIds = actionBase.report?.get("exp_group_id").toString()
                                exposureComicIds.append(actionBase.action?.params?.comicId)
                                if (moduleData.children?.indexOf(actionBase) != (moduleData.children?.size ?: 0) - 1) exposureComicIds.append("_")
                            }
                            val flowId = tabMsgResponse?.data?.flowId ?: ""
                            channelViewModel.reportTabAction(flowId, expName, expGroupIds, exposureComicIds.toString(), 1)
                        }
                    }
                }
            }

        }
    }

    private fun resetAutoPlay() {
        // Uses the same page id rule as the other AutoPlayManager calls.
        AutoPlayManager.instance.releasePage(tabId?.toIntOrNull() ?: tabId.hashCode())
    }

    private fun finishRefreshIfNeeded() {
        // Stops the spinner only for refreshes started by refreshTabData, and clears the flag so
        // later results do not stop it again.
        if (needRefresh) {
            recyclerView?.finishRefresh()
            needRefresh = false
        }
    }

    /**
     * A failed async module load is only logged, and the list keeps what it had.
     */
    override fun showHomeTabError(e: Throwable) {
        LogUtil.debugWithTag("ChannelMainFragment", "onGetHomeAsyncError ${e.message}")
    }

    /**
     * The error page appears only when nothing is shown. A cached list stays visible, loses its
     * cache mark, and its visible rows are reported again.
     */
    override fun showHomeTabRefreshError(e: Throwable) {
        isRequesting = false
        LogUtil.debugWithTag("ChannelMainFragment", "getTabMsgError chanel tabID = $tabId name = $tabName")
        hideLoadingState()
        finishRefreshIfNeeded()
        if (!hasTabData()) {
            showError()
        }
        if (tabMsgResponse?.isCache == true) {
            tabMsgResponse?.isCache = false
            recyclerView?.reportVisibleItems()
        }
    }

    fun updateListData(responses: ArrayList<DynamicViewData>?) {
        // The adapter flattens the modules into rows and returns a position, which the sign-in
        // view uses as its trigger. A null adapter yields 0, and 0 leaves the sign-in trigger
        // unchanged.
        val pos = adapter?.buildItemList(responses, 5, Constants.isSpecialTab(tabId), tabId)
                ?: 0
        if (pos > 0) {
            signIn?.setTriggerPosition(pos)
        }
    }

    override fun showHomeTabMsgUpdate(tabResponseData: HomeTabMsgResponse?) {
        LogUtil.infoWithTag("ChannelMainFragment", "onGetHomeAsyncSuccess: ")
        // Only an update with error code 2 is merged, and only when the list already has data.
        // Other updates are ignored.
        if (tabResponseData != null && (tabResponseData.errorCode == 2) && hasTabData()) {
            mergeAsyncData(tabResponseData)
            val responses = tabMsgResponse?.list
            updateListData(responses)
            adapter?.notifyDataSetChanged()
            recyclerView?.post { recyclerView?.reportVisibleItems() }
        }
    }

    /**
     * Does nothing unless the current response succeeded and the update has a list. Each incoming
     * module with an async key replaces the module at the index asyncIndexMap records for that
     * key.
     */
    private fun mergeAsyncData(tabResponseData: HomeTabMsgResponse?) {
        if (tabMsgResponse?.isSuccess != true || tabResponseData == null || tabResponseData.list == null) {
            return
        }
        val asyncList = tabResponseData.list
        val list = ArrayList<DynamicViewData?>()
        for (info in asyncList!!) {
            val dyAsync = info?.async
            if (!TextUtils.isEmpty(dyAsync)) {
                list.add(info)
            }
        }
        for (info in list) {
            val dyAsync = info?.async
            if (!TextUtils.isEmpty(dyAsync)) {
                // Example: a map of {"recent_read": 3} and an incoming module keyed "recent_read"
                // replace list[3]. Keys missing from the map are dropped.
                val index = asyncIndexMap[info?.async]
                if (index != null) {
                    tabMsgResponse?.list?.set(index, info)
                }
            }
            // When the user turned the like-recommend module off, its slot is removed rather than
            // replaced. setAsyncData then runs because every later index shifts down by one.
            if (dyAsync == LIKE_RECOMMEND_KEY && SharedPreferencesUtil.isRecommendCloseKey()) {
                val index = asyncIndexMap[info?.async]
                if (index != null) {
                    tabMsgResponse?.list?.removeAt(index)
                    setAsyncData()
                }
            }
        }
    }

    /**
     * Pull-to-refresh and the error page retry both lead to refreshTabData.
     */
    override fun onRefresh() {
        refreshTabData()
    }

    /**
     * Skips the isRequesting guard, so a refresh always reaches the view model. needRefresh makes
     * the next result or error stop the spinner, and the search hint is refreshed as well.
     */
    fun refreshTabData() {
        LogUtil.debugWithTag("ChannelMainFragment", "getTabMsg refreshData chanel tabID = $tabId name = $tabName")
        needRefresh = true
        channelViewModel.loadTabMsg(tabId)
        updateSearchHint()
    }

    /**
     * True only while the tab is shown and the adapter's async row lies between the first and last
     * visible positions. First 2, last 6 and async row 4 give true. An async position of -1 never
     * matches a laid-out row.
     */
    fun isAsyncModuleVisible(): Boolean {
        if (!isReportResumed) {
            return false
        }
        var asyncVisible = false
        val layoutManager = layoutManager
        if (layoutManager != null && layoutManager.childCount > 0) {
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            val adapterAsyncPosition = adapter?.getAsyncPosition() ?: -1
            if (firstVisibleItem <= adapterAsyncPosition && lastVisibleItem >= adapterAsyncPosition) {
                asyncVisible = true
            }
        }
        return asyncVisible
    }

    /**
     * Handles only the recent-read module. It returns when that module is absent, or when cached
     * data exists and force is false. It fetches only when pendingRefresh is set and clears the
     * flag first, so repeated scroll callbacks send one request.
     */
    fun loadAsyncModules(force: Boolean) {
        try {
            if (!asyncIndexMap.containsKey(RECENT_READ_KEY)) {
                return
            }
            if (channelViewModel.hasCachedData(tabId) && !force) {
                return
            }
            if (tabMsgResponse?.list != null) {
                val index = asyncIndexMap[RECENT_READ_KEY] ?: -1
                if (index < 0) {
                    return
                }
                if (pendingRefresh) {
                    pendingRefresh = false
                    channelViewModel.getHomeAsyncData(RECENT_READ_KEY, tabId)
                    return
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Error path of a change-children request. It looks up the module's current position by module
     * id and, if found, redraws the list unchanged. An unknown module id does nothing.
     */
    override fun showDynamicView(info: DynamicViewData, index: Int?) {
        LogUtil.infoWithTag("NovelHomeActivity", "changeChildrenError =  $index")
        var changePos = -1
        try {
            val childSize = tabMsgResponse?.list?.size ?: 0
            for (idx in 0 until childSize) {
                if (info.moduleId == tabMsgResponse?.list?.get(idx)?.moduleId) {
                    changePos = idx
                    break
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        if (changePos < 0) {
            return
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Success path of a change-children request. The new data replaces the module only when its
     * style equals the old one, so a module never switches row type in place. Visible rows are
     * reported either way once the module is found.
     */
    override fun updateDynamicView(info: DynamicViewData, newChartDataBean: DynamicViewData?) {
        var changePos = -1
        try {
            // A null list throws here. The exception is caught, changePos stays -1 and the method
            // returns.
            val childSize = tabMsgResponse?.list?.size!!
            for (idx in 0 until childSize) {
                if (info.moduleId == tabMsgResponse?.list?.get(idx)?.moduleId) {
                    changePos = idx
                    break
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        if (changePos < 0) {
            return
        }
        if (newChartDataBean?.style == info.style) {
            replaceTabItem(changePos, newChartDataBean)
        }
        recyclerView?.post { recyclerView?.reportVisibleItems() }
    }

    /**
     * Rebuilds the adapter rows from the whole list, so positions that depend on earlier modules
     * stay correct.
     */
    fun replaceTabItem(pos: Int, newChartDataBean: DynamicViewData?) {
        tabMsgResponse?.list?.set(pos, newChartDataBean)
        updateListData(tabMsgResponse?.list)
        adapter?.notifyDataSetChanged()
    }

    // 按异步模块的 key 以 "|" 拼接后请求首页异步数据
    fun requestAsyncModules() {
        // Every key is followed by "|", so keys recent_read and like_recommend give
        // "recent_read|like_recommend|". HashMap iteration fixes no key order.
        if (!asyncIndexMap.isEmpty()) {
            var dataStr = ""
            val l = asyncIndexMap.keys.iterator()
            while (l.hasNext()) {
                val temp = l.next()
                dataStr += temp + "|"
            }
            channelViewModel.getHomeAsyncData(dataStr, tabId)
        }
    }

    /**
     * Clears and refills the map from the current list. If two modules share a key, the later
     * index wins.
     */
    fun setAsyncData() {
        val listData = tabMsgResponse?.list
        asyncIndexMap.clear()
        listData?.forEachIndexed { index, dynamicViewData ->
            if (!TextUtils.isEmpty(dynamicViewData?.async)) {
                LogUtil.debugWithTag("NovelHomeActivity", "setAsyncData index =  $index")
                asyncIndexMap[dynamicViewData?.async ?: ""] = index
            }
        }
    }

    override fun onClick(view: View?) {
        view?.id
    }

    /**
     * Without arguments, tabId stays empty and the view model is created for "". The tab bean also
     * supplies the title and the initial style.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Both casts assume the caller put these extras in the arguments bundle, and the
            // height as an Int.
            tagBean = requireArguments().getSerializable("home_tag_bean") as HomeTagBean
            comicBarHeight = requireArguments().getSerializable("comic_bar_height") as Int
            tabId = tagBean?.tabId ?: ""
            tabName = tagBean?.title
            style = tagBean?.styleInTag
        }
        channelViewModel = ChannelViewModel.createViewModel(requireActivity(), tabId)
    }

    /**
     * initView must run before subscribeEvents, because the RxBus handlers and receivers reach the
     * recycler and adapter fields it sets up.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.channel_home_layout, container, false)
        initView()
        subscribeEvents()
        LogUtil.debugWithTag("ChannelMainFragment", "ChannelFragment onCreateView has code = " + hashCode())
        return rootView
    }

    /**
     * Order matters: the recycler and adapter come first, then sign-in and bubble, which add
     * scroll listeners and need the layout manager, then the observers, and the data request last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        initSignIn()
        initBubbleView()
        updateSignInState()
        observeViewModel()
        loadChannelConfig()
        LogUtil.debugWithTag("ChannelMainFragment", "loadData onViewAndDataReady chanel tabID = $tabId name = $tabName")
        ConsumeTimeLog.log("ChannelFragment-onViewAndDataReady $tabName")
    }

    override fun onResume() {
        super.onResume()
        LogUtil.debugWithTag("ChannelMainFragment", "onResume chanel tabID = $tabId name = $tabName")
    }

    override fun onPause() {
        super.onPause()
        LogUtil.debugWithTag("ChannelMainFragment", "onPause chanel tabID = $tabId name = $tabName")
    }

    /**
     * Drops the listeners, index map and response, so a recreated view starts from an empty list
     * with no stale indices. Then it unsubscribes and lets attached dynamic views release their
     * resources.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.debugWithTag("ChannelMainFragment", "onDestroyView chanel tabID = $tabId name = $tabName")
        recyclerView?.setOnScrollListener(null)
        recyclerView?.setOnHeaderPullPushListener(null)
        signIn?.unregisterReceivers()
        asyncIndexMap.clear()
        tabMsgResponse = null
        scrollListeners.clear()
        unsubscribeEvents()
        destroyChildViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.debugWithTag("ChannelMainFragment", "onDestroy chanel tabID = $tabId name = $tabName")
        // Unlike reportStop, which only disables the page, this removes this tab's auto-play page.
        AutoPlayManager.instance.removePage(tabId?.toIntOrNull() ?: tabId.hashCode())
        destroyBubble()
    }

    /**
     * This runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshHomeAsyncDataEvent(data: HomeRefreshAsyncData) {
        // Reacts only when this tab holds a module with the event's key, so one event refreshes
        // only the channels that show that module.
        if (asyncIndexMap.containsKey(data.module)) {
            channelViewModel.getHomeAsyncData(data.module ?: "", tabId)
        }
        LogUtil.debugWithTag("ChannelMainFragment", "refreshHomeAsyncDataEvent module " + data.module)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshSearchHintEvent(data: HomeRefreshSearchData) {
        // Only the channel named by the event updates its hint, and only when the event asks for a
        // refresh.
        if (tabId == data.channel && data.refresh) {
            updateSearchHint()
        }
    }

    fun updateSignInState() {
        // Teen mode hides the sign-in entry, and normal mode shows it. On tabs without sign-in,
        // both calls do nothing.
        if (TeenManager.isTeenModeEnabled()) {
            signIn?.hide()
        } else {
            signIn?.show()
        }
    }

    /**
     * All three observers are bound to viewLifecycleOwner, so they stop with the view. Only
     * SUCCESS and ERROR statuses are acted on, and any other status is ignored.
     */
    fun observeViewModel() {
        channelViewModel.getTabMsgLiveData().observe(
                viewLifecycleOwner,
                Observer<HomeTabMsgWrapper> { tabMsgData ->
                    if (tabMsgData != null) {
                        if (tabMsgData.status === Status.SUCCESS) {
                            showHomeTabMsg(tabMsgData.homeTabMsgResponse)
                        } else if (tabMsgData.status === Status.ERROR) {
                            showHomeTabRefreshError(tabMsgData.error!!)
                        }
                    }
                })

        // Despite its getter's name, this stream carries async module updates, which are merged
        // through showHomeTabMsgUpdate.
        channelViewModel.getHomeCacheLiveData().observe(
                viewLifecycleOwner,
                Observer<HomeTabMsgWrapper> { tabMsgData ->
                    if (tabMsgData != null) {
                        if (tabMsgData.status === Status.SUCCESS) {
                            showHomeTabMsgUpdate(tabMsgData.homeTabMsgResponse)
                        } else if (tabMsgData.status === Status.ERROR) {
                            showHomeTabError(tabMsgData.error!!)
                        }
                    }
                })

        channelViewModel.getChangeChildrenLiveData().observe(
                viewLifecycleOwner,
                Observer<ChangeChildrenWrapper> { changeChildrenWrapper ->
                    if (changeChildrenWrapper != null) {
                        if (changeChildrenWrapper.status === Status.SUCCESS) {
                            updateDynamicView(changeChildrenWrapper.info, changeChildrenWrapper.data)
                        } else if (changeChildrenWrapper.status === Status.ERROR) {
                            showDynamicView(changeChildrenWrapper.info, changeChildrenWrapper.index)
                        }
                    }
                })
    }

    /**
     * The top offset is the tab bar, plus the status bar, plus the sub-tab row when bottom entries
     * exist. At density 3 with a 72-pixel status bar, that is 150 + 72 + 126 = 348. The same value
     * is passed as both offsets.
     */
    fun updateAutoPlayConfig() {
        val top = getTabBarHeight() + BarUtils.getStatusBarHeight(context) + getSubTabHeight()
        AutoPlayManager.instance.bindGroup(tabId?.toIntOrNull() ?: tabId.hashCode(), recyclerView, top, top)
    }

    /**
     * Besides the error page, the header is forced opaque with the black status bar type, and the
     * style is posted so the host top bar matches.
     */
    fun showError() {
        pageStateView.showError(false)
        headerAlpha = 1f
        headerOffset = 1f
        statusBarType = Style.STATUS_BAR_BLACK_TYPE
        applyHeaderStyleAt(headerAlpha, headerOffset, statusBarType)
        EventBus.getDefault().post(HomePageTopBarEvent(style))
    }

    /**
     * Copies the attached children first, then calls onDestroyView on those that are
     * DynamicViewBase. Rows already recycled out of view are not visited.
     */
    private fun destroyChildViews() {
        val indexStart = 0
        val children = ArrayList<View?>()
        for (index in indexStart until (recyclerView?.childCount ?: 0)) {
            children.add(recyclerView?.getChildAt(index))
        }
        children.filterIsInstance(DynamicViewBase::class.java).forEach {
            it.onDestroyView()
        }
    }

    /**
     * The spacer keeps the first row below the search bar. Lose-in gives height 0 so content
     * slides under it. Otherwise it is comicBarHeight, plus the bar height when the bar is shown.
     * 96 + 132 gives 228, or 96 when the bar is hidden.
     */
    private fun updateSearchBarVisibility() {
        if (tagBean?.searchBar == true) {
            searchBarView?.visibility = View.VISIBLE
        } else {
            searchBarView?.visibility = View.GONE
        }
        var searchBarHeight = 0
        if (!isLayoutLoseIn) {
            val searchBarMarginTop = comicBarHeight
            val shadowHeight = 0
            searchBarHeight = shadowHeight + searchBarMarginTop
            if (tagBean?.searchBar == true) {
                searchBarHeight += searchBarView?.height ?: 0
            }
        }
        // -1 is MATCH_PARENT, so the spacer spans the full width.
        spaceView?.layoutParams = RelativeLayout.LayoutParams(-1, searchBarHeight)
    }

    private fun applyHeaderStyleAt(headerAlpha: Float, headerOffset: Float, statusBarType: Int) {
        // Runs only for tabs recorded as lose-in. headerOffset sets the bar background's alpha,
        // and headerAlpha sets its content's alpha.
        if (style != null && Companion.isLayoutLoseIn(tabId)) {
            searchBarView?.setBackgroundColor(Utils.adjustColorAlpha(style!!.backgroundColor, headerOffset))
            searchBarView?.setContentAlpha(headerAlpha)
            // The white type, used over the banner, keeps the tab's style colours at 0.15 times
            // headerAlpha. The black type switches to the default white field and icon colours at
            // full headerAlpha.
            if (statusBarType == Style.STATUS_BAR_WHITE_TYPE) {
                searchBarView?.setEditStyle(style!!.searchBgColor, 3, style!!.searchTextColor, style!!.searchIconColor)
                searchBarView?.setIconColors(style!!.iconBgColor, style!!.iconColor)
                searchBarView?.setEditAndBgAlpha(0.15f * headerAlpha)
            } else {
                searchBarView?.setEditStyle(Color.WHITE, 2, Color.parseColor(Style.DEFAULT_SEARCH_TEXT_COLOR), Color.parseColor(Style.DEFAULT_SEARCH_ICON_COLOR))
                searchBarView?.setIconColors(Color.parseColor(Style.DEFAULT_ICON_BACKGROUND_COLOR), Color.parseColor(Style.DEFAULT_ICON_COLOR))
                searchBarView?.setEditAndBgAlpha(headerAlpha)
            }
            // Posts the new header state, tagged with this tab id, so other subscribers can follow
            // the fade.
            EventBus.getDefault().post(HomePageTopAlphaEvent(tabId, headerAlpha, headerOffset, statusBarType, style!!.backgroundColor))
        }
    }

    fun getHeaderTotalHeight(): Int {
        // The tab_height dimension, plus the search bar's measured height when the tab bean
        // enables the bar. This total is the distance over which the header fades.
        val tabHeight = resources.getDimension(R.dimen.tab_height).toInt()
        var searchBarHeight = 0
        if (tagBean?.searchBar == true && searchBarView != null) {
            searchBarHeight = searchBarView!!.height
        }
        return tabHeight + searchBarHeight
    }

    fun getTabBarHeight(): Int {
        return tabBarHeight
    }

    private fun getSubTabHeight(): Int {
        // The 42 dp sub-tab row only counts when a classify, rank or mall entry exists.
        return if (hasBottomEntries()) subTabHeight else 0
    }

    fun hasBottomEntries(): Boolean {
        // && binds tighter than ||, so this is true when a tag bean exists and at least one of its
        // three flags is set.
        return tagBean != null && tagBean!!.classify || tagBean != null && tagBean!!.rank || tagBean != null && tagBean!!.mall
    }

    /**
     * Forwards every callback to scrollListeners. When scrolling settles on the shown tab, it
     * posts RxBus event 30 with 2 if the first visible home row's moduleIndex is above 5, and 1
     * otherwise. moduleIndex 6 gives 2, 5 gives 1, and a non-home row gives 1.
     */
    inner class OnScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            scrollListeners.forEach { it.onScrollStateChanged(recyclerView, newState) }
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isReportResumed) {
                val firstVisibleItem = layoutManager?.findFirstVisibleItemPosition() ?: 0
                if (layoutManager?.findViewByPosition(firstVisibleItem) is HomeItemBaseView<*, *>) {
                    val homeItemBaseView = layoutManager?.findViewByPosition(firstVisibleItem) as HomeItemBaseView<*, *>
                    val moduleIndex = homeItemBaseView.moduleIndex
                    if (moduleIndex > 5) {
                        RxBus.getInstance().post(30, 2)
                    } else {
                        RxBus.getInstance().post(30, 1)
                    }
                } else {
                    RxBus.getInstance().post(30, 1)
                }
            }
        }

        /**
         * On each scroll step, it updates the header, tries a forced recent-read load if that row
         * is visible, then notifies extra listeners and the adapter.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            onHeaderScroll(recyclerView, dx, dy)
            if (isAsyncModuleVisible()) {
                loadAsyncModules(true)

            }

            scrollListeners.forEach { it.onScrolled(recyclerView, dx, dy) }

            adapter?.notifyScrollListeners(recyclerView, dy)
        }
    }

    /**
     * Maps the scroll position to header state, and only for lose-in layouts. With the top row
     * visible and no pull in progress, the bar is transparent, with offset 0. Two or more rows
     * down, the bar is opaque and black-type.
     */
    fun onHeaderScroll(view: RecyclerView, dx: Int, dy: Int) {
        val firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
        LogUtil.debugWithTag("ChannelMainFragment", "OnScrollListener notifyHeaderAlpha pastVisibleItems $firstVisibleItemPosition isLayoutLoseIn = $isLayoutLoseIn")
        if (!isLayoutLoseIn) {
            return
        }
        var headerAlpha = 1f
        var headerOffset = 1f
        var statusBarType = Style.STATUS_BAR_WHITE_TYPE
        if (firstVisibleItemPosition == 0) {
            // During a pull, the pull listener owns the header state, so scroll updates are
            // skipped.
            if (recyclerView?.isPulling == true) {
                return
            } else {
                headerAlpha = 1f
                headerOffset = 0f
            }
        } else if (firstVisibleItemPosition == 1) {
            // With position 1 first, the first attached child is that row. Its negative top is how
            // far it has scrolled above the list's top.
            val view = view.getChildAt(0)
            val height = -view!!.top.toFloat()
            // With a header total H of 300 and 60 pixels scrolled, the offset is 0.2 and the alpha
            // is 1 - 60/150 = 0.6, white type. At 225 pixels, the offset is 0.75 and the alpha is
            // (225 - 150)/150 = 0.5, black type. At 300 or more, the offset is 1 and the alpha
            // stays 1.
            if (height < getHeaderTotalHeight()) {
                headerOffset = height / getHeaderTotalHeight()
                // H / 2 is integer division, so an H of 301 gives a half of 150.
                if (height < getHeaderTotalHeight() / 2) {
                    headerAlpha = 1 - height / (getHeaderTotalHeight() / 2)
                    statusBarType = Style.STATUS_BAR_WHITE_TYPE
                } else {
                    headerAlpha = (height - getHeaderTotalHeight() / 2) / (getHeaderTotalHeight() / 2)
                    statusBarType = Style.STATUS_BAR_BLACK_TYPE
                }
            } else {
                headerOffset = 1f
                statusBarType = Style.STATUS_BAR_BLACK_TYPE
            }
        } else if (firstVisibleItemPosition > 1) {
            headerAlpha = 1f
            headerOffset = 1f
            statusBarType = Style.STATUS_BAR_BLACK_TYPE
        }
        this.headerAlpha = headerAlpha
        this.headerOffset = headerOffset
        this.statusBarType = statusBarType
        applyHeaderStyleAt(headerAlpha, headerOffset, statusBarType)
    }

    fun updateSearchHint() {
        // An empty title leaves both the stored hint and the displayed hint unchanged.
        val tmpHint = HomePageFragment.getNextHotSearchTitle()
        if (!TextUtils.isEmpty(tmpHint)) {
            searchHint = tmpHint!!
            searchBarView?.setSearchHintText(searchHint)
        }
    }

    /**
     * Installed only by applyLoseInStyle for lose-in tabs. It fades the header as the list is
     * pulled down past the top.
     */
    private inner class HeaderPullPushListener : RefreshRecyclerview.OnHeaderPullPushListener {
        override fun onReleaseRefresh() {
            if (!isLayoutLoseIn) {
                return
            }

            // After a release back at the top, the header returns to full alpha over the banner,
            // with offset 0 and the white type.
            if (layoutManager != null && layoutManager?.findFirstVisibleItemPosition() == 0) {
                LogUtil.debugWithTag("ChannelMainFragment", "onPullEnd show = true")
                headerAlpha = 1f
                headerOffset = 0f
                statusBarType = Style.STATUS_BAR_WHITE_TYPE
                applyHeaderStyleAt(headerAlpha, headerOffset, statusBarType)
            }
        }

        override fun onPullingRelease(height: Float) {
            LogUtil.debugWithTag("ChannelMainFragment", "onReleaseToRefresh instance = $height")
            if (!isLayoutLoseIn) {
                return
            }
            // Alpha falls linearly with pull distance over the header total H. With H of 300, a
            // pull of 150 gives 0.5, and a pull of 300 or more is clamped to 0.
            var headerAlpha = 1 - height / getHeaderTotalHeight()
            if (headerAlpha < 0) {
                headerAlpha = 0f
            }
            this@ChannelFragment.headerAlpha = headerAlpha
            headerOffset = 0f
            statusBarType = Style.STATUS_BAR_WHITE_TYPE
            applyHeaderStyleAt(this@ChannelFragment.headerAlpha, headerOffset, statusBarType)
        }

        override fun onPulling(instance: Float) {
            LogUtil.debugWithTag("ChannelMainFragment", "onPulling instance = $instance")
            if (!isLayoutLoseIn) {
                return
            }
            // Same fade as onPullingRelease, applied while the finger is still pulling.
            var headerAlpha = 1 - instance / getHeaderTotalHeight()
            if (headerAlpha < 0) {
                headerAlpha = 0f
            }
            this@ChannelFragment.headerAlpha = headerAlpha
            headerOffset = 0f
            statusBarType = Style.STATUS_BAR_WHITE_TYPE
            applyHeaderStyleAt(this@ChannelFragment.headerAlpha, headerOffset, statusBarType)
        }
    }

    interface OnPageVisibleChangeListener {
        fun onPageVisibleChanged(visible: Boolean)
    }

    companion object {
        private val RECENT_READ_KEY = "recent_read"
        private val LIKE_RECOMMEND_KEY = "like_recommend"
        /**
         * Shared by every instance and keyed by tab id, so the lose-in state outlives a destroyed
         * view and is read through isLayoutLoseIn.
         */
        private val loseInStateMap = HashMap<String, Boolean>()
        /**
         * 渲染样式
         */
        enum class DyViewStyle {
            /**
             * 默认
             */
            DY_DEFAULT,

            /**
             * 不显示
             */
            DY_DISPLAY_NONE,
            PUBLIC_HOME_2R2C_SQUARE,
            PUBLIC_HOME_2R3C_VERTICAL,
            PUBLIC_HOME_2R1C_VERTICAL,
            PUBLIC_HOME_2R1D3C_DEFAULT,
            PUBLIC_HOME_2R2C_HORIZONTAL,
            PUBLIC_HOME_5R1C_FULL,
            PUBLIC_AD_1R1C_W100_BIG,
            PUBLIC_AD_1R1C_W100_SMALL,
            PUBLIC_BANNER_1RNC_DEFAULT,
            PUBLIC_HOME_1R1C_W100_BIG_PIC,
            PUBLIC_HOME_NR1C_W100_SMALL_PIC_LIST,
            PUBLIC_HOME_1RNC_CARD,
            PUBLIC_BANNER_1RNC_LOSE_IN,
            PUBLIC_AD_1RNC_W80_CAN_SCROLL,
            PUBLIC_HOME_1RNC_W40_CAN_SCROLL,
            PUBLIC_HOME_5R1C_RANK,
            PUBLIC_HOME_1R1C_W100_VIDEO,
            PUBLIC_HOME_1R3C_VERTICAL_LIVE,
            PUBLIC_HOME_2R2C_HORIZONTAL_LIVE,
            PUBLIC_HOME_2R1C_MIXED_COMIC_NOVEL,
            PUBLIC_HOME_2R2C_SQUARE_EXTEND,
            PUBLIC_HOME_2R2C_HORIZONTAL_FULL,
            PUBLIC_HOME_1RNC_W33_CAN_SCROLL,
            PUBLIC_HOME_1RNC_W100_CAN_SLIDE_HAS_BG,
            PUBLIC_HOME_RANK,
            PUBLIC_HOME_1R3C_CARD,
            PUBLIC_HOME_CLASSIFY,
            PUBLIC_HOME_3R1C_FULL,
            PUBLIC_HOME_1R1C_W100_SCROLL_PIC
        }

        /**
         * Maps server style strings to view styles. DY_DEFAULT is the only constant with no key,
         * and a string not listed returns null from the map.
         */
        private val dyViewStyleMap = mapOf(
                "display_none" to DyViewStyle.DY_DISPLAY_NONE,
                "public_home_2r2c_square" to DyViewStyle.PUBLIC_HOME_2R2C_SQUARE,
                "public_home_2r3c_vertical" to DyViewStyle.PUBLIC_HOME_2R3C_VERTICAL,
                "public_home_2r1c_vertical" to DyViewStyle.PUBLIC_HOME_2R1C_VERTICAL,
                "public_home_2r1d3c_default" to DyViewStyle.PUBLIC_HOME_2R1D3C_DEFAULT,
                "public_home_2r2c_horizontal" to DyViewStyle.PUBLIC_HOME_2R2C_HORIZONTAL,
                "public_home_5r1c_full" to DyViewStyle.PUBLIC_HOME_5R1C_FULL,
                "public_ad_1r1c_w100_big" to DyViewStyle.PUBLIC_AD_1R1C_W100_BIG,
                "public_ad_1r1c_w100_small" to DyViewStyle.PUBLIC_AD_1R1C_W100_SMALL,
                "public_banner_1rnc_default" to DyViewStyle.PUBLIC_BANNER_1RNC_DEFAULT,
                "public_home_1rnc_card" to DyViewStyle.PUBLIC_HOME_1RNC_CARD,
                "public_banner_1rnc_lose_in" to DyViewStyle.PUBLIC_BANNER_1RNC_LOSE_IN,
                "public_ad_1rnc_w80_can_scroll" to DyViewStyle.PUBLIC_AD_1RNC_W80_CAN_SCROLL,
                "public_home_1rnc_w40_can_scroll" to DyViewStyle.PUBLIC_HOME_1RNC_W40_CAN_SCROLL,
                "public_home_2r2c_square_extend" to DyViewStyle.PUBLIC_HOME_2R2C_SQUARE_EXTEND,
                "public_home_2r2c_horizontal_full" to DyViewStyle.PUBLIC_HOME_2R2C_HORIZONTAL_FULL,
                "public_home_1rnc_w33_can_scroll" to DyViewStyle.PUBLIC_HOME_1RNC_W33_CAN_SCROLL,
                "public_home_1rnc_w100_can_slide_has_bg" to DyViewStyle.PUBLIC_HOME_1RNC_W100_CAN_SLIDE_HAS_BG,
                "public_home_rank" to DyViewStyle.PUBLIC_HOME_RANK,
                "public_home_1r3c_card" to DyViewStyle.PUBLIC_HOME_1R3C_CARD,
                "public_home_1r1c_w100_big_pic" to DyViewStyle.PUBLIC_HOME_1R1C_W100_BIG_PIC,
                "public_home_nr1c_w100_small_pic_list" to DyViewStyle.PUBLIC_HOME_NR1C_W100_SMALL_PIC_LIST,
                "public_home_classify" to DyViewStyle.PUBLIC_HOME_CLASSIFY,
                "public_home_3r1c_full" to DyViewStyle.PUBLIC_HOME_3R1C_FULL,
                "public_home_1r1c_w100_scroll_pic" to DyViewStyle.PUBLIC_HOME_1R1C_W100_SCROLL_PIC,
                "public_home_5r1c_rank" to DyViewStyle.PUBLIC_HOME_5R1C_RANK,
                "public_home_1r1c_w100_video" to DyViewStyle.PUBLIC_HOME_1R1C_W100_VIDEO,
                "public_home_1r3c_vertical_live" to DyViewStyle.PUBLIC_HOME_1R3C_VERTICAL_LIVE,
                "public_home_2r2c_horizontal_live" to DyViewStyle.PUBLIC_HOME_2R2C_HORIZONTAL_LIVE,
                "public_home_2r1c_mixed_comic_novel" to DyViewStyle.PUBLIC_HOME_2R1C_MIXED_COMIC_NOVEL
        )

        /**
         * Exposes the private map read-only, without copying it.
         */
        val dyViewStyleMap2: Map<String, Companion.DyViewStyle>
            get() = dyViewStyleMap

        /**
         * 是否是完全散开的布局
         */
        fun isLayoutLoseIn(tabId: String?): Boolean {
            // A tab that never passed through applyLoseInStyle, including a null id, reads as not
            // lose-in.
            return loseInStateMap[tabId] ?: false
        }

        /**
         * 是否是深色频道; no tab of this build draws a dark page, so the server colors always apply.
         */
        fun isDarkChannel(tabId: String?): Boolean = false

        /**
         * Sets no arguments, so onCreate skips reading them and tabId stays empty unless the
         * caller supplies arguments.
         */
        fun newInstance(): ChannelFragment {
            return ChannelFragment()
        }

        fun getLikeRecommendKey(): String {
            return LIKE_RECOMMEND_KEY
        }

        /**
         * Used by the login receiver and the RxBus handlers to find the recent-read module in
         * asyncIndexMap and the list.
         */
        fun getRecentReadKey(): String {
            return RECENT_READ_KEY
        }
    }
}
