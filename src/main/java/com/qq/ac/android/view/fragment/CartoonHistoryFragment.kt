/*
 * Shows the user's cartoon viewing history as a paged RecyclerView list, split into four day
 * groups, and lets the user select and delete entries in an edit mode. loadData asks the presenter
 * for page + 1, and the presenter answers through showHistory. showHistory filters the rows and
 * merges them into historyList through addGroupedHistories. historyList holds day-header items and
 * cartoon entries side by side, with per-group counts and last-item positions that the sticky
 * header, click reports and view reports rely on. When logged in, local marked or pending records
 * go to RecordUtil first. RxBus events, login broadcasts and network changes update the list in
 * place or set flags that onVisibleRefresh acts on when the tab becomes visible. Edit mode slides
 * every item container sideways with a Handler-driven animation.
 */
package com.qq.ac.android.view.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.adapter.HeaderAndFooterAdapter
import com.qq.ac.android.bean.CartoonHistory
import com.qq.ac.android.bean.CartoonHistoryDayItem
import com.qq.ac.android.bean.enumstate.LoginBroadcastState
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.db.facade.CartoonFacade
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.presenter.CartoonHistoryPresenter
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.report.report.ReportRecyclerView
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.utils.RecordUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.view.CustomLinearLayoutManager
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.RefreshRecyclerview
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.SwipRefreshRecyclerView
import com.qq.ac.android.view.activity.HistoryActivity
import com.qq.ac.android.view.interfacev.ICartoonHistory
import com.qq.ac.android.view.themeview.ThemeImageView
import com.qq.ac.android.view.themeview.ThemeLine
import com.qq.ac.android.view.themeview.ThemeTagIcon
import com.qq.ac.android.view.themeview.ThemeTextView
import java.util.ArrayList

/**
 * Acts as the presenter's ICartoonHistory view, the click listener for the select-all and delete
 * buttons, the page-state retry target and a network-change listener.
 */
class CartoonHistoryFragment : HistoryFragment(), ICartoonHistory, View.OnClickListener, PageStateView.PageStateClickListener, NetWorkManager.OnNetWorkChangeListener {

    private var rootView: View? = null

    private var swipRefreshView: SwipRefreshRecyclerView? = null
    private var recyclerView: RefreshRecyclerview? = null
    private var layoutManager: LinearLayoutManager? = null
    private var pageStateView: PageStateView? = null
    /**
     * Floating group header over the list, shown only while the first visible adapter position
     * falls on a list item; daysText shows that item's group label.
     */
    private var virtualLayout: View? = null
    private var daysText: TextView? = null

    /**
     * Bottom select-all/delete bar, made visible only while setRefreshing has turned edit mode on.
     */
    private var selectAllDeleteLayout: View? = null

    private var selectAllButton: View? = null
    private var selectImage: ImageView? = null
    private var selectText: TextView? = null

    private var deleteImage: ThemeImageView? = null
    private var deleteText: ThemeTextView? = null
    private var deleteButton: View? = null

    /**
     * Each of these ids is used as both the scene and the module of its page-click report.
     */
    private val selectAllReportId = "select_all"
    private val deleteReportId = "delete"

    /**
     * Header items carry one of these labels in daysType; recountGroups, updateDayPositions and
     * onScrolled compare them by equality, while bindDaysHolder uses startsWith.
     */
    private val todayLabel = "今天"
    private val yesterdayLabel = "昨天"
    private val weekLabel = "过去一周"
    private val earlierLabel = "更早"

    /**
     * Flat list of CartoonHistoryDayItem headers and cartoon entries, ordered today, yesterday,
     * week, earlier; each header is followed directly by its entries. Adapter position = index + 1
     * because of the header view.
     */
    private val historyList = ArrayList<CartoonHistory>()
    /**
     * cartoonIds chosen in edit mode; passed to RecordUtil on delete and compared with
     * countCartoons to decide the select-all state.
     */
    private val selectedIds = ArrayList<String>()

    /**
     * Number of entries under each group header, not counting the header; addGroupedHistories uses
     * them to find insertion indexes, so they must match historyList.
     */
    private var todayCount = 0
    private var yesterdayCount = 0
    private var weekCount = 0
    private var earlierCount = 0

    /**
     * Index in historyList of each group's last entry (header index + count), or -1 when the group
     * is absent; e.g. header at 0 with 3 entries gives todayPosition 3.
     */
    private var todayPosition = -1
    private var yesterdayPosition = -1
    private var weekPosition = -1
    private var earlierPosition = -1

    private var adapter: CartoonAdapter? = null
    private var scrollListener: OnScrollListener? = null
    private var presenter: CartoonHistoryPresenter? = null

    /**
     * Last page number received; 0 means the next showHistory replaces the list instead of
     * appending. loadData requests page + 1.
     */
    private var page = 0

    /**
     * Shared with the adapter and AnimationHandler: it decides which offset bindCartoonHolder
     * applies and which direction the slide runs.
     */
    private var editMode = false
    private var allSelected = false

    /**
     * editOffset is 44dp in pixels, the container translation in edit mode; normalOffset is 0dp,
     * i.e. 0.
     */
    private var editOffset = 0f
    private var normalOffset = 0f

    /**
     * Set by the cast in onAttach and cleared in onDetach; loadData and the login receiver ask it
     * whether the cartoon tab is showing.
     */
    private var activity: HistoryActivity? = null

    // Reload the list the next time the fragment becomes visible
    private var pendingRefresh = false
    // Scroll back to the top the next time the fragment becomes visible
    private var pendingScrollTop = false
    /**
     * Becomes true once loadData gets past its guard; reportStart loads only while it is still
     * false.
     */
    private var hasRequested = false
    /**
     * True from a request until showHistory or onHistoryRemoved; loadData returns early while it
     * is set, so requests never overlap.
     */
    private var loading = false

    /**
     * Posted so the visible-item report runs after the current layout pass, when the visible range
     * is up to date.
     */
    override fun onReportReset() {
        recyclerView?.post {
            recyclerView?.reportVisibleItems()
        }
    }

    /**
     * The page-0 check reads the field before it is overwritten: after resetAndLoad (page 0,
     * request 1) the answer replaces the list; after a load-more (page 1, request 2) it is
     * appended.
     */
    override fun showHistory(dataList: ArrayList<CartoonHistory>, page: Int, hasMore: Boolean) {
        loading = false
        // Removes rows whose validState is 1 from dataList in place, so they are neither grouped
        // nor counted in the dataList.size passed to onMoreItemsLoaded.
        removeInvalid(dataList)
        hidePageState()
        // The adapter is built on the first answer only, so canLoadMore stays false until data has
        // arrived.
        initAdapter()

        if (this.page == 0) {
            clearList()
            if (dataList.isEmpty() && dataList.isEmpty()) {
                showEmptyState()
            }
        }

        addGroupedHistories(dataList)
        this.page = page

        // A page-1 answer ends a pull-to-refresh; any other page tells the recycler how many rows
        // were added.
        if (page == 1) {
            recyclerView?.finishRefresh()
        } else {
            recyclerView?.onMoreItemsLoaded(dataList.size)
        }

        // The footer stays visible only while the server says more pages exist.
        recyclerView?.setNoMore(!hasMore)
        if (hasMore) {
            recyclerView?.footerView?.visibility = View.VISIBLE
        } else {
            recyclerView?.footerView?.visibility = View.GONE
        }

        // Reports newly visible rows once the notifyDataSetChanged in addGroupedHistories has been
        // laid out.
        recyclerView?.post {
            recyclerView?.reportVisibleItems()
        }
    }

    /**
     * Clears the loading and refresh state and shows the error page if no rows are left.
     */
    override fun onHistoryRemoved(position: Int, endPosition: Int) {
        loading = false
        hidePageState()
        initAdapter()
        recyclerView?.finishRefresh()
        recyclerView?.onMoreItemsLoaded(0)

        if (historyList.isEmpty()) {
            showError()
        }
    }

    /**
     * Opens the app's main tab through UIHelper with a fixed source id.
     */
    override fun onLoginConfirmed() {
        UIHelper.openMainTab(getActivity(), "682001")
    }

    /**
     * Any change that leaves the network available pushes local marked or pending history through
     * syncLocalHistory; the type argument is not read.
     */
    override fun netWorkChange(type: Int) {
        val netWorkManager = NetWorkManager.getInstance()
        if (netWorkManager.isNetworkAvailable()) {
            syncLocalHistory()
        }
    }

    /**
     * Retry requests page + 1 again, because the failed request did not change page.
     */
    override fun onRetry() {
        super.onRetry()
        loadData()
    }

    /**
     * Works on the caller's list in place and returns that same list.
     */
    private fun removeInvalid(list: ArrayList<CartoonHistory>): ArrayList<CartoonHistory> {
        val invalid = ArrayList<CartoonHistory>()
        for (item in list) {
            if (item?.validState == 1) {
                invalid.add(item)
            }
        }
        list.removeAll(invalid)
        return list
    }

    /**
     * Counts cartoon entries only, skipping headers; used for the select-all comparison and the
     * empty checks after deletes and events.
     */
    private fun countCartoons(): Int {
        var count = 0
        for (item in historyList) {
            if (item !is CartoonHistoryDayItem) {
                count++
            }
        }
        return count
    }

    // Drops day headers left without items and recounts each group from historyList
    private fun recountGroups() {
        // Walks backwards so removeAt never shifts an index still to be checked, and chains
        // collapse in one pass: [H1, H2, H3] loses H3 (last), then H2 (now last), then H1.
        for (i in historyList.indices.reversed()) {
            if (historyList[i] is CartoonHistoryDayItem && (i == historyList.size - 1 || historyList[i + 1] is CartoonHistoryDayItem)) {
                historyList.removeAt(i)
            }
        }
        todayCount = 0
        yesterdayCount = 0
        weekCount = 0
        earlierCount = 0
        // Tracks the most recent header; entries before any header have a null label and go into
        // no count.
        var label: String? = null
        for (item in historyList) {
            if (item is CartoonHistoryDayItem) {
                label = item.daysType
            } else {
                when (label) {
                    todayLabel -> todayCount++
                    yesterdayLabel -> yesterdayCount++
                    weekLabel -> weekCount++
                    earlierLabel -> earlierCount++
                }
            }
        }
        // Positions are derived from the fresh counts, so this must run after the counting loop.
        updateDayPositions()
    }

    /**
     * Runs each time the tab becomes visible. A pending reload wins over a pending scroll, because
     * the reload rebuilds the list anyway.
     */
    private fun onVisibleRefresh() {
        if (historyList.isNotEmpty()) {
            syncLocalHistory()
        }

        if (pendingRefresh) {
            pendingRefresh = false
            resetAndLoad()
        } else if (pendingScrollTop) {
            pendingScrollTop = false
            // Event 41 changes historyList without notifying the adapter, so the adapter is
            // refreshed here before scrolling to the top.
            adapter?.notifyDataSetChanged()
            layoutManager?.scrollToPosition(0)
        }
    }

    /**
     * Throws ClassCastException if the host is not a HistoryActivity; the presenter exists before
     * onCreateView calls loadData.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.activity = activity as HistoryActivity
        this.presenter = CartoonHistoryPresenter(this)
    }

    /**
     * With activity null, loadData's check `activity?.isCartoonTab() == false` sees null rather
     * than false and does not block.
     */
    override fun onDetach() {
        super.onDetach()
        activity = null
        presenter?.unSubscribe()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Covers the case where onCreateView skipped loading because syncLocalHistory had work, or
     * where loadData's tab check returned early.
     */
    override fun reportStart() {
        super.reportStart()
        if (!hasRequested) {
            loadData()
        }
    }

    /**
     * Leaves edit mode when reporting stops, which also clears the selection.
     */
    override fun reportStop() {
        super.reportStop()
        setRefreshing(false)
    }

    /**
     * Load-more is allowed only once an adapter exists and at least one row is shown.
     */
    override fun canLoadMore(): Boolean {
        return adapter != null && historyList.size != 0
    }

    override fun getReportPageId(): String {
        return "HistoryAnimationPage"
    }

    /**
     * The layout is inflated without a parent. When syncLocalHistory submitted work, the first
     * load is skipped here and happens later through reportStart or the RxBus subscriptions.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_cartoon_history, null)
        initViews()

        if (!syncLocalHistory()) {
            loadData()
        }

        return rootView
    }

    /**
     * Becoming visible runs the deferred work flagged while the fragment was in the background.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            onVisibleRefresh()
        }
    }

    private fun initViews() {
        swipRefreshView = rootView?.findViewById(R.id.recycler_frame)
        recyclerView = swipRefreshView?.recyclerView
        virtualLayout = rootView?.findViewById(R.id.virtual_layout)
        daysText = rootView?.findViewById<View>(R.id.days) as TextView
        pageStateView = rootView?.findViewById<View>(R.id.page_state) as PageStateView
        pageStateView?.setPageStateClickListener(this)

        selectAllDeleteLayout = rootView?.findViewById(R.id.layout_selectall_delete)

        selectAllButton = rootView?.findViewById(R.id.select_all_button)
        selectImage = rootView?.findViewById<View>(R.id.select_img) as ImageView
        selectText = rootView?.findViewById<View>(R.id.select_text) as TextView
        deleteImage = rootView?.findViewById<View>(R.id.delete_img) as ThemeImageView
        deleteImage?.setImageResource(R.drawable.icon_trash)
        deleteText = rootView?.findViewById<View>(R.id.delete_text) as ThemeTextView
        deleteButton = rootView?.findViewById(R.id.delete_button)
        selectAllButton?.setOnClickListener(this)
        deleteButton?.setOnClickListener(this)

        // The two offsets are computed once here and used as the start and end of every edit-mode
        // slide.
        editOffset = ScreenUtils.dpToPxWithContext(getActivity(), 44.0f).toFloat()
        normalOffset = ScreenUtils.dpToPxWithContext(getActivity(), 0f).toFloat()

        // Registers loginReceiver; onDestroy unregisters it together with the RxBus subscriptions
        // and the network listener.
        BroadcastManager.registerUserAccountChange(context, loginReceiver)
        // Events 39 and 40 share one handler: the pending flag is dropped, and the list is
        // reloaded from page 0 only when no cartoon entry is shown.
        RxBus.getInstance().subscribe<Any>(this, 39) {
            pendingRefresh = false
            if (countCartoons() == 0) {
                resetAndLoad()
            }
        }
        RxBus.getInstance().subscribe<Any>(this, 40) {
            pendingRefresh = false
            if (countCartoons() == 0) {
                resetAndLoad()
            }
        }
        // Event 41 carries a cartoonId and moves or inserts that cartoon at the top of the today
        // group, using the database record. An empty list is left alone; a missing record flags a
        // full reload for the next time the tab is visible.
        RxBus.getInstance().subscribe<String>(this, 41) { cid ->
            if (historyList.isEmpty()) {
                return@subscribe
            }
            val dbHistory = CartoonFacade.getHistory(cid)
            if (dbHistory == null) {
                pendingRefresh = true
                return@subscribe
            }
            // Headers are in this loop too. When found, the old entry is removed and the record is
            // put right after an existing today header at 0; otherwise the record and a new today
            // header go in front. E.g. [H_yesterday, A, B] with B becomes [H_today, B,
            // H_yesterday, A].
            for (o in historyList) {
                if (cid == o?.cartoonId) {
                    if (historyList.get(0) is CartoonHistoryDayItem && (historyList.get(0) as CartoonHistoryDayItem).daysType == todayLabel) {
                        historyList.remove(o)
                        historyList.add(1, dbHistory)
                    } else {
                        historyList.remove(o)
                        historyList.add(0, dbHistory)
                        historyList.add(0, CartoonHistoryDayItem(todayLabel))
                    }
                    // Recounting drops a group header the move left empty and keeps the counts
                    // right for later page merges; pendingScrollTop makes onVisibleRefresh notify
                    // and scroll.
                    recountGroups()
                    pendingScrollTop = true
                    return@subscribe
                }
            }
            // The cartoon is not listed yet: it goes to the top of the today group in the same
            // way, creating the header if needed.
            if (historyList.get(0) is CartoonHistoryDayItem && (historyList.get(0) as CartoonHistoryDayItem).daysType == todayLabel) {
                historyList.add(1, dbHistory)
                pendingScrollTop = true
                recountGroups()
            } else {
                historyList.add(0, dbHistory)
                historyList.add(0, CartoonHistoryDayItem(todayLabel))
                pendingScrollTop = true
                recountGroups()
            }
        }

        NetWorkManager.getInstance().addNetWorkChangeListener(this)
    }

    /**
     * Only when logged in: marked histories go to RecordUtil.updateCartoonHistories, and the ids
     * of pending ones go to deleteCartoonHistory. Returns true if either list was non-empty, and
     * every caller then skips its own load.
     */
    fun syncLocalHistory(): Boolean {
        var flag = false
        if (LoginManager.isLoggedIn()) {
            val markedList = CartoonFacade.getMarkedHistories()
            if (markedList != null && markedList.isNotEmpty()) {
                flag = true
                RecordUtil.instance?.updateCartoonHistories(markedList)
            }
            val pendingList = CartoonFacade.getPendingHistories()
            if (pendingList != null && pendingList.isNotEmpty()) {
                flag = true
                val ids = ArrayList<String>()
                for (item in pendingList) {
                    ids.add(item.cartoonId)
                }
                RecordUtil.instance.deleteCartoonHistory(ids)
            }
        }
        return flag
    }

    /**
     * Pull-to-refresh starts over from page 0, so the answer replaces the list.
     */
    private val refreshListener = RefreshRecyclerview.OnRefreshListener {
        resetAndLoad()
    }

    /**
     * Load-more asks for the page after the last one received.
     */
    private val loadListener = RefreshRecyclerview.OnLoadListener { loadData() }

    /**
     * Page 0 makes the next showHistory clear historyList before grouping.
     */
    private fun resetAndLoad() {
        page = 0
        loadData()
    }

    private fun loadData() {
        // Only the visible cartoon tab loads
        if (activity?.isCartoonTab() == false || loading) {
            return
        }
        // Set before the request so a later reportStart does not send a second first load.
        hasRequested = true
        // The full-page loading state appears only when nothing is shown; otherwise the list stays
        // visible during refresh or load-more.
        if (historyList.isEmpty()) {
            showLoading()
        }
        loading = true
        // Pages start at 1: page 0 requests 1, page 1 requests 2.
        presenter?.loadHistory(page + 1)
    }

    /**
     * On login success or logout the page state is hidden and local records are synced. If there
     * is nothing to sync, the list reloads now when the cartoon tab is showing; otherwise page 0
     * and pendingRefresh defer the reload to the next visibility. Other states are ignored.
     */
    private val loginReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.qq.ac.intent.action.ACTION_USER_LOGIN") {
                val state = intent.getSerializableExtra("state") as LoginBroadcastState
                when (state) {
                    LoginBroadcastState.LOGIN_SUCCESS,
                    LoginBroadcastState.LOGOUT -> {
                        hidePageState()
                        if (!syncLocalHistory()) {
                            // A null activity takes the resetAndLoad branch, and loadData's tab
                            // check then lets it through.
                            if ((activity != null && !activity!!.isCartoonTab())) {
                                page = 0
                                pendingRefresh = true
                            } else {
                                resetAndLoad()
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    private fun hidePageState() {
        pageStateView?.hideAll()
    }

    fun showLoading() {
        pageStateView?.showLoading(false)
    }

    fun showError() {
        pageStateView?.showError(false)
    }

    /**
     * The empty page text and button label depend on the login state; both cases pass the same
     * clickListener.
     */
    private fun showEmptyState() {
        if (!LoginManager.isLoggedIn()) {
            val emptyContent = getString(R.string.history_empty_logout_tips)
            val btnText = getString(R.string.empty_btn_logout_tips)
            pageStateView?.showEmptyView(true, 2, 0, emptyContent, btnText, clickListener)

        } else {
            val emptyContent = getString(R.string.history_empty_login_tips)
            val btnText = getString(R.string.book_empty_btn_login_tips)
            pageStateView?.showEmptyView(true, 2, 0, emptyContent, btnText, clickListener)
        }
    }

    /**
     * Runs once: later calls find the adapter set and do nothing, so the listeners are never added
     * twice.
     */
    private fun initAdapter() {
        if (adapter == null) {
            adapter = CartoonAdapter()
            layoutManager = CustomLinearLayoutManager(activity)
            layoutManager?.orientation = LinearLayoutManager.VERTICAL
            scrollListener = OnScrollListener()
            recyclerView?.setAdapter(adapter)
            recyclerView?.setLayoutManager(layoutManager)
            recyclerView?.setOnRefreshListener(refreshListener)
            recyclerView?.setOnLoadListener(loadListener)
            recyclerView?.addOnScrollListener(scrollListener!!)
            recyclerView?.setRecyclerReportListener(reportListener)
        }
    }

    /**
     * Positions are not reset here; addGroupedHistories recomputes them through updateDayPositions
     * right after.
     */
    private fun clearList() {
        historyList.clear()
        todayCount = 0
        yesterdayCount = 0
        weekCount = 0
        earlierCount = 0
    }

    // Inserts the items into their day groups, adding a header for each new group
    private fun addGroupedHistories(list: ArrayList<CartoonHistory>) {
        // The incoming rows are split into buckets first, so each group is inserted as a block
        // after the entries already there.
        val todayList = ArrayList<CartoonHistory>()
        val yesterdayList = ArrayList<CartoonHistory>()
        val weekList = ArrayList<CartoonHistory>()
        val earlierList = ArrayList<CartoonHistory>()

        for (item in list) {
            // lastPlayTime is in seconds and is scaled to milliseconds. Not today and a
            // daysBetween of 1 means yesterday; up to 7 means week; anything else means earlier.
            if (StringUtil.isToday(item.lastPlayTime * 1000L)) {
                todayList.add(item)
            } else if (StringUtil.daysBetween(item.lastPlayTime * 1000L, System.currentTimeMillis()) == 1) {
                yesterdayList.add(item)
            } else if (StringUtil.daysBetween(item.lastPlayTime * 1000L, System.currentTimeMillis()) <= 7) {
                weekList.add(item)
            } else {
                earlierList.add(item)
            }
        }

        // If todayCount is 0 there is no header yet, so the header goes to 0 and its entries after
        // it; otherwise the entries go right after the existing todayCount entries and the header.
        if (todayList.size != 0) {
            if (todayCount == 0) {
                historyList.add(0, CartoonHistoryDayItem(todayLabel))
                historyList.addAll(1, todayList)
            } else {
                historyList.addAll(todayCount + 1, todayList)
            }
            todayCount += todayList.size
        }

        if (yesterdayList.size != 0) {
            // The yesterday header sits after the today block, header included, or at 0 when there
            // is no today group.
            val start = if (todayCount == 0) 0 else todayCount + 1
            if (yesterdayCount == 0) {
                historyList.add(start, CartoonHistoryDayItem(yesterdayLabel))
                historyList.addAll(start + 1, yesterdayList)
            } else {
                historyList.addAll(start + yesterdayCount + 1, yesterdayList)
            }
            yesterdayCount += yesterdayList.size
        }

        if (weekList.size != 0) {
            // Each later group starts after every earlier block present. E.g. today has 3 and
            // yesterday 0: week starts at 4; with weekCount 5 the new entries go to 4 + 5 + 1 =
            // 10.
            val start = (if (todayCount == 0) 0 else todayCount + 1) + (if (yesterdayCount == 0) 0 else yesterdayCount + 1)
            if (weekCount == 0) {
                historyList.add(start, CartoonHistoryDayItem(weekLabel))
                historyList.addAll(start + 1, weekList)
            } else {
                historyList.addAll(start + weekCount + 1, weekList)
            }
            weekCount += weekList.size
        }

        if (earlierList.size != 0) {
            val start = (if (todayCount == 0) 0 else todayCount + 1) + (if (yesterdayCount == 0) 0 else yesterdayCount + 1) + (if (weekCount == 0) 0 else weekCount + 1)
            if (earlierCount == 0) {
                historyList.add(start, CartoonHistoryDayItem(earlierLabel))
                historyList.addAll(start + 1, earlierList)
            } else {
                historyList.addAll(start + earlierCount + 1, earlierList)
            }
            earlierCount += earlierList.size
        }

        // Positions are refreshed for the sticky header before the single notify for the whole
        // page.
        updateDayPositions()
        adapter?.notifyDataSetChanged()
    }

    /**
     * E.g. [H_today, a, b, H_week, c] with todayCount 2 and weekCount 1 gives todayPosition 2 and
     * weekPosition 4; yesterday and earlier stay -1.
     */
    private fun updateDayPositions() {
        todayPosition = -1
        yesterdayPosition = -1
        weekPosition = -1
        earlierPosition = -1
        for (item in historyList) {
            if (item is CartoonHistoryDayItem) {
                when {
                    item.daysType == todayLabel -> todayPosition = historyList.indexOf(item) + todayCount
                    item.daysType == yesterdayLabel -> yesterdayPosition = historyList.indexOf(item) + yesterdayCount
                    item.daysType == weekLabel -> weekPosition = historyList.indexOf(item) + weekCount
                    item.daysType == earlierLabel -> earlierPosition = historyList.indexOf(item) + earlierCount
                }
            }
        }
    }

    /**
     * The header and footer views of HeaderAndFooterAdapter take one slot each, with view types
     * 100 and 101; every other slot maps to historyList through getHistory.
     */
    inner class CartoonAdapter : HeaderAndFooterAdapter() {
        private val viewTypeDays = 1
        private val viewTypeCartoon = 2
        private var holders = ArrayList<CartoonHolder>()
        /**
         * Every CartoonHolder adds itself to holders, which the handler walks on each animation
         * tick.
         */
        private var animationHandler = AnimationHandler(holders)

        override fun getItemViewType(position: Int): Int {
            if (isHeaderPosition(position)) {
                return 100
            }
            if (isFooterPosition(position)) {
                return 101
            }
            // A slot is a day header or a cartoon entry depending on the class of its historyList
            // item.
            return if (getHistory(position) is CartoonHistoryDayItem) viewTypeDays else viewTypeCartoon
        }

        override fun getItemCount(): Int {
            // Always two more than historyList, for the header and footer slots.
            return historyList.size + 2
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewType = getItemViewType(position)
            if (viewType == viewTypeDays) {
                bindDaysHolder(holder as DaysHolder, getHistory(position) as CartoonHistoryDayItem)
            } else if (viewType == viewTypeCartoon) {
                bindCartoonHolder(holder as CartoonHolder, getHistory(position))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val holder: RecyclerView.ViewHolder
            if (viewType == 100) {
                holder = wrapView(headerView)
            } else if (viewType == 101) {
                holder = wrapView(footerView)
            } else if (viewType == viewTypeDays) {
                // The day-header row is inflated without a parent.
                holder = DaysHolder(LayoutInflater.from(activity).inflate(R.layout.layout_history_days, null))
            } else {
                holder = CartoonHolder(LayoutInflater.from(activity).inflate(R.layout.layout_cartoon_history_item, parent, false))
            }
            return holder
        }

        private fun bindDaysHolder(holder: DaysHolder, item: CartoonHistoryDayItem) {
            holder.daysText.text = item.daysType
            // The divider is hidden for the today header, which is always the first group when
            // present.
            if (item.daysType.startsWith(todayLabel)) {
                holder.line.visibility = View.GONE
            } else {
                holder.line.visibility = View.VISIBLE
            }
        }

        private fun bindCartoonHolder(holder: CartoonHolder, history: CartoonHistory) {
            holder.cover.setBorderRadiusInDP(4)
            ImageLoaderHelper.getDefault().loadImage(activity, history.pic, holder.cover)

            holder.titleText.text = history.title
            // updateInfo is shown as is when the cartoon is finished or the text contains "全" or
            // "更新至"; otherwise it gets the "更新至：" prefix.
            if (history.isFinish || history.updateInfo.contains("全")) {
                holder.descText.text = "${history.updateInfo}"
            } else if (history.updateInfo.contains("更新至")) {
                holder.descText.text = history.updateInfo
            } else {
                holder.descText.text = "更新至：${history.updateInfo}"
            }

            // The progress line appears only when length is non-zero, and a "0%" progress gets its
            // own fixed text.
            if (history.length != 0L) {
                if ("0%" == history.progress) {
                    holder.desc2Text.text = "观看不足1%"
                } else {
                    holder.desc2Text.text = "观看至${history.progress}"
                }
                holder.desc2Text.visibility = View.VISIBLE
            } else {
                holder.desc2Text.visibility = View.GONE
            }

            holder.playText.text = " 续看 ${history.playInfo}"
            // While a holder is animating, the handler owns its translation, so a rebind does not
            // make it jump; otherwise the static offset for the current mode is applied.
            if (!holder.editMode) {
                if (editMode) {
                    holder.container.translationX = editOffset
                } else {
                    holder.container.translationX = normalOffset
                }
            }
            if (history.isSelect) {
                holder.deleteSelectIcon.setImageResource(R.drawable.item_select)
            } else {
                holder.deleteSelectIcon.setImageResource(R.drawable.item_unselect)
            }
            // A new listener is created on each bind, tied to the history just bound, since
            // holders are reused across positions.
            holder.itemRoot.setOnClickListener(ItemClickListener(history))
        }

        /**
         * Cancels any running slide. Off the cartoon tab, the containers snap to the final offset;
         * otherwise every holder is marked as animating and the handler starts. The direction
         * comes from the editMode field.
         */
        fun startAnimation(isEdit: Boolean) {
            animationHandler.removeMessages(0)
            if (activity !is HistoryActivity || !(activity as HistoryActivity).isCartoonTab()) {
                resetTranslations()
                return
            }
            for (holder in holders) {
                holder.editMode = true
            }
            animationHandler.sendEmptyMessage(0)
        }

        /**
         * Ends the animation state and places each container at the offset of the current mode at
         * once.
         */
        fun resetTranslations() {
            for (holder in holders) {
                holder.editMode = false
                if (editMode) {
                    holder.container.translationX = editOffset
                } else {
                    holder.container.translationX = normalOffset
                }
            }
        }

        /**
         * Clears isSelect on every row, headers included, and empties selectedIds.
         */
        fun clearSelection() {
            for (item in historyList) {
                item.isSelect = false
            }
            selectedIds.clear()
        }

        /**
         * Returns a new list, so the ids passed to RecordUtil do not change when selectedIds is
         * later cleared.
         */
        fun getSelectedIdList(): ArrayList<String> {
            val ids = ArrayList<String>()
            for (id in selectedIds) {
                ids.add(id)
            }
            return ids
        }

        /**
         * Skips the header slot when there is one, e.g. adapter position 1 maps to historyList[0].
         */
        fun getHistory(position: Int): CartoonHistory {
            return if (headerView == null) {
                historyList[position]
            } else {
                historyList[position - 1]
            }
        }

        /**
         * selectedIds is not cleared here; the caller's setRefreshing(false) clears it.
         * recountGroups drops headers left empty so later page merges land in the right place.
         */
        fun removeSelected() {
            val removeList = ArrayList<CartoonHistory>()
            for (item in historyList) {
                if (item !is CartoonHistoryDayItem && selectedIds.contains(item.cartoonId)) {
                    removeList.add(item)
                }
            }
            historyList.removeAll(removeList)
            recountGroups()
            this.notifyDataSetChanged()
        }

        /**
         * Selecting all rebuilds selectedIds from every entry; deselecting clears every flag and
         * the ids.
         */
        fun toggleSelectAll() {
            allSelected = !allSelected
            if (allSelected) {
                selectedIds.clear()
                for (item in historyList) {
                    if (item !is CartoonHistoryDayItem) {
                        item.isSelect = true
                        selectedIds.add(item.cartoonId)
                    }
                }
            } else {
                for (item in historyList) {
                    if (item !is CartoonHistoryDayItem) {
                        item.isSelect = false
                    }
                }
                selectedIds.clear()
            }
            // updateSelectAllState recomputes allSelected from the counts and can overrule the
            // toggle: with no entries, 0 == 0 keeps it true.
            updateSelectAllState()
            this.notifyDataSetChanged()
        }

        inner class CartoonHolder(item: View) : RecyclerView.ViewHolder(item) {
            val itemRoot: View = item
            val container: View = item.findViewById(R.id.container)
            val cover: RoundImageView = item.findViewById(R.id.cover)

            init {
                val updateFlag = item.findViewById<View>(R.id.updateFlag) as ThemeTagIcon
                val likeFlag = item.findViewById<View>(R.id.likeFlag) as ThemeImageView
                val startFlag = item.findViewById<View>(R.id.startFlag) as ThemeImageView
                val likeEdit = item.findViewById<View>(R.id.likeEdit) as ThemeImageView
                val rightContainer = item.findViewById<View>(R.id.rightContainer) as RelativeLayout
            }

            val titleText: ThemeTextView = item.findViewById(R.id.title)
            val descText: ThemeTextView = item.findViewById(R.id.desc)
            val desc2Text: ThemeTextView = item.findViewById(R.id.desc2)
            val playText: ThemeTextView = item.findViewById(R.id.playText)

            val deleteSelectIcon: ImageView = item.findViewById(R.id.delete_select_icon)

            // True while the edit-mode slide animation is running on this holder
            var editMode: Boolean = false

            /**
             * Registers each holder once; holders are never taken out of the list.
             */
            init {
                if (!holders.contains(this)) {
                    holders.add(this)
                }
            }
        }

        inner class DaysHolder(item: View) : RecyclerView.ViewHolder(item) {
            val daysText: ThemeTextView = item.findViewById(R.id.days)
            val line: ThemeLine = item.findViewById(R.id.line)
        }

        /**
         * In edit mode a click toggles selection; otherwise it opens the detail page for the
         * item's source type and reports the click with its entry position.
         */
        inner class ItemClickListener(var info: CartoonHistory) : View.OnClickListener {

            override fun onClick(v: View?) {
                if (editMode) {
                    info.isSelect = !info.isSelect
                    if (info.isSelect) {
                        selectedIds.add(info.cartoonId)
                    } else {
                        selectedIds.remove(info.cartoonId)
                        // allSelected is reset when the last selection goes; updateSelectAllState
                        // sets it from the counts anyway.
                        if (selectedIds.size == 0 && allSelected) {
                            allSelected = false
                        }
                    }
                    updateSelectAllState()
                    this@CartoonAdapter.notifyDataSetChanged()
                } else {
                    // The reported status is the position among entries, from toListPosition.
                    val position = toListPosition(historyList.indexOf(info))
                    // Items with neither source flag do nothing when clicked.
                    if (info.isV_QQ) {
                        UIHelper.openTvkVideoDetail(activity, info.cartoonId, info.playVid, null, getFromId(""))
                        BeaconReportUtil.reportOnClick(ReportBean()
                                .withReporter(this@CartoonHistoryFragment)
                                .withReportInfo(DyReportInfo("animation/view/v_qq", """${info.cartoonId}_${info.playVid}"""))
                                .withStatus(position)
                                .withTag(getFromId("")))
                    } else if (info.isV_CLOUD) {
                        UIHelper.openTTSComicDetail(activity, info.cartoonId, null, "", getFromId(""))
                        BeaconReportUtil.reportOnClick(ReportBean()
                                .withReporter(this@CartoonHistoryFragment)
                                .withReportInfo(DyReportInfo("animation/view/v_cloud", """${info.cartoonId}_${info.playVid}"""))
                                .withStatus(position)
                                .withTag(getFromId("")))
                    }
                }
            }
        }

        // Slides the item containers step by step between the normal and edit offsets
        inner class AnimationHandler(var viewList: ArrayList<CartoonHolder>) : Handler() {

            /**
             * Each tick moves every container 10px toward the target and clamps overshoot. The run
             * stops as soon as any holder is at the target. E.g. target 132px: 0, 10, … 130, then
             * 140 clamped to 132, and the next tick stops.
             */
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                var hasAnimation = viewList.isNotEmpty()
                for (holder in viewList) {
                    if (editMode) {
                        if (holder.container.translationX < editOffset) {
                            holder.container.translationX = holder.container.translationX + 10
                        } else {
                            hasAnimation = false
                        }
                        if (holder.container.translationX > editOffset) {
                            holder.container.translationX = editOffset
                        }
                    } else {
                        if (holder.container.translationX > normalOffset) {
                            holder.container.translationX = holder.container.translationX - 10
                        } else {
                            hasAnimation = false
                        }
                        if (holder.container.translationX < normalOffset) {
                            holder.container.translationX = normalOffset
                        }
                    }
                }
                if (hasAnimation) {
                    // Ticks are queued about 5ms apart until a holder reaches the target.
                    sendEmptyMessageDelayed(0, 5)
                } else {
                    // Clearing the flags lets the final rebind set every container, visible or
                    // not, to the exact offset.
                    for (holder in viewList) {
                        holder.editMode = false
                    }
                    this@CartoonAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Despite its name, it switches edit mode. Entering shows the bar, resets allSelected,
     * disables refresh and load-more, hides the footer and slides out. Leaving clears the
     * selection, re-enables both, shows the footer unless the last item is fully visible and
     * slides back. Without an adapter only the bar and the select state change.
     */
    override fun setRefreshing(isEdit: Boolean) {
        editMode = isEdit
        if (isEdit) {
            selectAllDeleteLayout?.visibility = View.VISIBLE
            allSelected = false
            if (adapter != null) {
                recyclerView?.setRefreshEnable(false)
                recyclerView?.setLoadMoreEnable(false)
                recyclerView?.footerView?.visibility = View.GONE
                adapter?.startAnimation(true)
            }
        } else {
            selectAllDeleteLayout?.visibility = View.GONE
            if (adapter != null) {
                adapter?.clearSelection()
                recyclerView?.setRefreshEnable(true)
                recyclerView?.setLoadMoreEnable(true)
                if (recyclerView?.isLastItemCompletelyVisible() == true) {
                    recyclerView?.footerView?.visibility = View.GONE
                } else {
                    recyclerView?.footerView?.visibility = View.VISIBLE
                }
                adapter?.startAnimation(false)
            }
        }

        updateSelectAllState()
    }

    /**
     * Drives the sticky group header from the first visible item.
     */
    inner class OnScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (adapter == null || adapter?.itemCount == 0) {
                virtualLayout?.visibility = View.GONE
                return
            }
            // Position 0 is the header view and positions past historyList.size are the footer;
            // both hide the sticky header. layoutManager is set whenever the adapter is.
            if (layoutManager?.findFirstVisibleItemPosition()!! < 1 || layoutManager?.findFirstVisibleItemPosition()!! > historyList.size) {
                virtualLayout?.visibility = View.GONE
            } else {
                virtualLayout?.visibility = View.VISIBLE
                // Turns the adapter position into a historyList index; the first group whose
                // last-entry index is at or after it gives the label. E.g. with [H_today, a, b,
                // H_week, c], index 3 is past todayPosition 2 and within weekPosition 4.
                val position = layoutManager?.findFirstVisibleItemPosition()!! - 1
                if (todayPosition != -1 && position <= todayPosition) {
                    daysText?.text = todayLabel
                } else if (yesterdayPosition != -1 && position <= yesterdayPosition) {
                    daysText?.text = yesterdayLabel
                } else if (weekPosition != -1 && position <= weekPosition) {
                    daysText?.text = weekLabel
                } else if (earlierPosition != -1 && position <= earlierPosition) {
                    daysText?.text = earlierLabel
                }
            }
        }
    }

    /**
     * Handles the select-all and delete buttons of the edit bar.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.select_all_button -> {
                adapter?.toggleSelectAll()
                BeaconReportUtil.reportOnPageClick(ReportBean()
                        .withReporter(this)
                        .withScene(selectAllReportId)
                        .withModule(selectAllReportId))
            }
            R.id.delete_button -> {

                // An empty selection shows an alert. Otherwise the ids go to RecordUtil, the rows
                // are removed locally, and the loading state appears if no entries are left.
                if (adapter?.getSelectedIdList()?.size == 0) {
                    ToastHelper.showAlertRes(getActivity(), R.string.bookshelf_delete_no_selected)
                } else {
                    ToastHelper.showAlertToast(getActivity(), "删除成功")
                    RecordUtil.instance.deleteCartoonHistory(adapter?.getSelectedIdList())
                    adapter?.removeSelected()

                    if (countCartoons() == 0) {
                        showLoading()
                    }

                    if (activity is HistoryActivity) {
                        (activity as HistoryActivity).resetEditButton()
                    }
                }
                // Edit mode ends after every delete click, whether or not anything was selected.
                this.setRefreshing(false)
                BeaconReportUtil.reportOnPageClick(ReportBean()
                        .withReporter(this)
                        .withScene(deleteReportId)
                        .withModule(deleteReportId))
            }
        }
    }

    /**
     * allSelected is true when the number of selected ids equals the number of entries.
     */
    fun updateSelectAllState() {
        allSelected = selectedIds.size == countCartoons()

        if (allSelected) {
            selectText?.text = "取消全选"
            selectImage?.setImageResource(R.drawable.icon_deselect_all)
        } else {
            selectText?.text = "全选"
            selectImage?.setImageResource(R.drawable.icon_select_all)
        }

        // The delete button looks disabled while nothing is selected.
        if (adapter?.getSelectedIdList()?.size == 0) {
            deleteText?.setTextType(6)
            deleteImage?.setImageResource(R.drawable.icon_delete_all_gray)
        } else {
            deleteText?.setTextType(2)
            deleteImage?.setImageResource(R.drawable.icon_delete_all)
        }
    }

    /**
     * Start and end are adapter positions; slot 0 is the header view and is skipped, and min()
     * keeps the footer out. Headers are skipped, and each entry is reported only when
     * checkIsNeedReport allows it, after which addAlreadyReportId records it. Entries that are not
     * v_qq are reported under the v_cloud path.
     */
    private val reportListener = object : ReportRecyclerView.ReportRecyclerReportListener {
        override fun onVisibleItemsChanged(startPosition: Int, endPosition: Int) {
            if (adapter?.itemCount == 0 || activity?.isCartoonTab() == false) {
                return
            }
            for (i in startPosition..minOf(endPosition, historyList.size)) {
                if (i == 0) {
                    continue
                }
                val item = historyList[i - 1]
                if (item is CartoonHistoryDayItem) {
                    continue
                }
                val status = toListPosition(i - 1)
                if (item.isV_QQ) {
                    val checkIsNeedReport = checkIsNeedReport(item.cartoonId, item.playVid)
                    if (checkIsNeedReport) {
                        addAlreadyReportId(item.cartoonId, item.playVid)
                        BeaconReportUtil.reportOnView(ReportBean()
                                .withReporter(this@CartoonHistoryFragment)
                                .withReportInfo(DyReportInfo("animation/view/v_qq", """${item.cartoonId}_${item.playVid}"""))
                                .withStatus(status)
                                .withTag(getFromId("")))
                    }
                } else {
                    val checkIsNeedReport = checkIsNeedReport(item.cartoonId, item.playVid)
                    if (checkIsNeedReport) {
                        addAlreadyReportId(item.cartoonId, item.playVid)
                        BeaconReportUtil.reportOnView(ReportBean()
                                .withReporter(this@CartoonHistoryFragment)
                                .withReportInfo(DyReportInfo("animation/view/v_cloud", """${item.cartoonId}_${item.playVid}"""))
                                .withStatus(status)
                                .withTag(getFromId("")))
                    }
                }
            }
        }
    }

    // Converts a list index into the item's position without the day headers before it
    private fun toListPosition(i: Int): Int {
        // Gives a 1-based ordinal among entries: an entry inside a later group falls into the
        // branch of the group before it. E.g. [H_today, a, b, H_week, c] gives a = 1, b = 2, c = 4
        // - 1 = 3.
        when {
            earlierPosition >= 0 && i > earlierPosition -> {
                var j = i - 1
                if (todayPosition >= 0) j--
                if (yesterdayPosition >= 0) j--
                if (weekPosition >= 0) j--
                return j
            }
            weekPosition >= 0 && i > weekPosition -> {
                var j = i - 1
                if (todayPosition >= 0) j--
                if (yesterdayPosition >= 0) j--
                return j
            }
            yesterdayPosition >= 0 && i > yesterdayPosition -> {
                var j = i - 1
                if (todayPosition >= 0) j--
                return j
            }
            todayPosition >= 0 && i > todayPosition -> return i - 1
        }
        return i
    }

    /**
     * Undoes every registration made in initViews, so no event or broadcast reaches the destroyed
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        BroadcastManager.unregisterReceiver(context, loginReceiver)
        RxBus.getInstance().unsubscribe2(this, 39)
        RxBus.getInstance().unsubscribe2(this, 40)
        RxBus.getInstance().unsubscribe2(this, 41)
        NetWorkManager.getInstance().removeNetWorkChangeListener(this)
    }
}
