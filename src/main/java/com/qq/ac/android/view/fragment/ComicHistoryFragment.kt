/*
 * Shows the comic reading history as one scrolling list, with rows grouped under day headers for
 * today, yesterday, the past week and earlier. loadNextPage asks ComicHistoryPresenter for a page,
 * and the reply arrives in showHistoryList, which drops entries with validState 1 and passes the
 * rest to groupHistoryByDay. That method keeps itemList, the four per-group row counts and the
 * group end indexes consistent, and ComicAdapter renders itemList plus one header and one footer
 * slot. Edit mode, switched by setRefreshing, slides rows aside, collects chosen comic ids in
 * selectHistoryList and deletes them through RecordUtil. Login broadcasts, RxBus events and
 * network changes trigger local-record merges or reloads, and exposure and click beacons carry the
 * row ordinal from toHistoryIndex.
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
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.adapter.HeaderAndFooterAdapter
import com.qq.ac.android.bean.ComicHistoryDayItem
import com.qq.ac.android.bean.History
import com.qq.ac.android.bean.enumstate.LoginBroadcastState
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.db.facade.ComicFacade
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.presenter.ComicHistoryPresenter
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.report.report.ReportRecyclerView
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.utils.ComicBookUtil
import com.qq.ac.android.utils.RecordUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.view.CustomLinearLayoutManager
import com.qq.ac.android.view.HistoryItemDecoration
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.RefreshRecyclerview
import com.qq.ac.android.view.SwipRefreshRecyclerView
import com.qq.ac.android.view.activity.HistoryActivity
import com.qq.ac.android.view.interfacev.IComicHistory
import com.qq.ac.android.view.themeview.ThemeImageView
import com.qq.ac.android.view.themeview.ThemeLine
import com.qq.ac.android.view.themeview.ThemeTagIcon
import com.qq.ac.android.view.themeview.ThemeTextView
import com.qq.ac.android.view.uistandard.covergrid.VerticalList
import rx.functions.Action1

/**
 * The host must be a HistoryActivity, because onAttach casts to it, and most load and report paths
 * return early when that activity's isComicTab() is false.
 */
class ComicHistoryFragment : HistoryFragment(), IComicHistory, View.OnClickListener,
        PageStateView.PageStateClickListener, NetWorkManager.OnNetWorkChangeListener {
    /**
     * Bottom bar with the select-all and delete buttons; setRefreshing shows it only while edit
     * mode is on.
     */
    @JvmField
    var selectAllDeleteLayout: View? = null
    @JvmField
    var selectAllButton: View? = null
    @JvmField
    var selectImage: ImageView? = null
    @JvmField
    var selectText: TextView? = null
    @JvmField
    var deleteImage: ThemeImageView? = null
    @JvmField
    var deleteText: ThemeTextView? = null
    @JvmField
    var deleteButton: View? = null
    /**
     * Created lazily by initRecyclerView on the first load or delete result, so it stays null
     * until then and calls on it are null-guarded.
     */
    @JvmField
    var comicAdapter: ComicAdapter? = null
    @JvmField
    var layoutManager: LinearLayoutManager? = null
    @JvmField
    var presenter: ComicHistoryPresenter? = null
    /**
     * Page number last delivered by the presenter as nextPage. 0 means the next response replaces
     * the whole list; loadNextPage requests pageIndex + 1.
     */
    @JvmField
    var pageIndex = 0
    /**
     * Number of comic rows under the today header, not counting the header; 0 means that header is
     * absent. The next three counts do the same for yesterday, the past week and earlier.
     */
    @JvmField
    var firstGroupCount = 0
    @JvmField
    var secondGroupCount = 0
    @JvmField
    var thirdGroupCount = 0
    @JvmField
    var fourthGroupCount = 0
    private var scrollListener: OnScrollListener? = null
    /**
     * True while rows are selectable for deletion; only setRefreshing sets it, and binding, row
     * taps and the slide animation read it.
     */
    @JvmField
    var editMode = false
    @JvmField
    var allSelected = false
    /**
     * Pixel offset, from 44 dp, that comic covers slide to in edit mode; hiddenTranslationX is the
     * 0 dp resting offset.
     */
    @JvmField
    var shownTranslationX = 0f
    @JvmField
    var hiddenTranslationX = 0f
    /**
     * Marks a reload that must wait until refreshOnVisible runs, which clears it and reloads from
     * page 1.
     */
    @JvmField
    var needReload = false
    /**
     * Set after event 31 moves a comic to the top; refreshOnVisible scrolls to position 0 and
     * clears it.
     */
    @JvmField
    var needScrollToTop = false
    /**
     * Records that loadNextPage has started a load at least once, so reportStart only triggers a
     * first load if nothing did.
     */
    @JvmField
    var loadRequested = false
    /**
     * Blocks overlapping requests in loadNextPage; showHistoryList and onHistoryDeleted clear it.
     */
    @JvmField
    var loading = false
    @JvmField
    var viewCache: HashMap<Int?, View?>? = null
    @JvmField
    var mContext: HistoryActivity? = null
    @JvmField
    var rootView: View? = null
    @JvmField
    var swipeRecyclerView: SwipRefreshRecyclerView? = null
    @JvmField
    var recyclerView: RefreshRecyclerview? = null
    /**
     * Floating day title over the list, shown and relabelled by OnScrollListener for the group at
     * the top of the screen.
     */
    @JvmField
    var virtualLayout: View? = null
    @JvmField
    var daysTitle: TextView? = null
    @JvmField
    var pageStateView: PageStateView? = null
    private val SELECT_ALL = "select_all"
    private val DELETE = "delete"
    private val FIRST_TEXT = "今天"
    private val SECOND_TEXT = "昨天"
    private val THIRD_TEXT = "过去一周"
    private val FOURTH_TEXT = "更早"
    /**
     * Day headers (ComicHistoryDayItem) and comic rows in display order. Each header is directly
     * followed by its group's count of rows, and groups keep the order today, yesterday, past
     * week, earlier.
     */
    private var itemList = ArrayList<History>()
    /**
     * Comic ids chosen in edit mode; handed to RecordUtil and matched by deleteSelected.
     */
    private var selectHistoryList = ArrayList<String>()
    /**
     * itemList index of the last row of the today group, that is header index plus
     * firstGroupCount, or -1 when absent. The next three play the same part for the other groups;
     * refreshGroupPositions recomputes all four.
     */
    private var firstGroupIndex = -1
    var secondGroupIndex = -1
    var thirdGroupIndex = -1
    var fourthGroupIndex = -1
    /**
     * Pull-to-refresh starts again from page 1.
     */
    private val listener = RefreshRecyclerview.OnRefreshListener { reloadFromFirstPage() }
    /**
     * The page number passed by the view is not used; loading continues from pageIndex.
     */
    private val loadMoreListener = RefreshRecyclerview.OnLoadListener { pageIndex -> loadNextPage() }
    private val loginStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.qq.ac.intent.action.ACTION_USER_LOGIN" == intent.action) {
                val state = intent.getSerializableExtra("state") as LoginBroadcastState
                if (state == LoginBroadcastState.LOGIN_SUCCESS || state == LoginBroadcastState.LOGOUT) {
                    clearPageState()
                    // Local records are handed to RecordUtil first, and the list reloads only when
                    // there were none. Off the comic tab the reload is deferred through needReload
                    // until refreshOnVisible runs.
                    if (!mergeLocalRecords()) {
                        if (mContext != null && !mContext!!.isComicTab()) {
                            pageIndex = 0
                            needReload = true
                        } else {
                            reloadFromFirstPage()
                        }
                    }
                }
            }
        }
    }
    /**
     * Sends one exposure beacon per newly visible comic row. Positions are adapter positions, so
     * position - 1 indexes itemList.
     */
    private val mtaRecyclerReportListener = ReportRecyclerView.ReportRecyclerReportListener { firstItem, lastItem ->
        if (comicAdapter != null && comicAdapter!!.itemCount == 0) {
            return@ReportRecyclerReportListener
        }
        // No exposure is reported while the host shows another tab.
        if (mContext != null && !mContext!!.isComicTab()) {
            return@ReportRecyclerReportListener
        }
        for (position in firstItem..lastItem) {
            // Position 0 is the adapter header slot, and positions past itemList.size are the
            // footer.
            if (position == 0 || position > itemList.size) {
                continue
            }
            val history = itemList[position - 1]
            if (history is ComicHistoryDayItem) {
                continue
            }
            // Beacon status is the row's ordinal with day headers left out, as computed by
            // toHistoryIndex.
            val status = toHistoryIndex(position - 1)
            if (history.isH5Comic) {
                // H5 comics are deduplicated and reported by their detail URL, other comics by
                // comic id.
                if (checkIsNeedReport(history.comicDetailUrl)) {
                    // 加入界面上报集合
                    addAlreadyReportId(history.comicDetailUrl)
                    // 实际填写的是当前界面的上报信息
                    val reportBean = ReportBean()
                    reportBean.withReporter(this@ComicHistoryFragment)
                    reportBean.withReportInfo(DyReportInfo("webview/ac", history.comicDetailUrl))
                    reportBean.withStatus(status)
                    reportBean.withTag(getFromId(""))
                    BeaconReportUtil.reportOnView(reportBean)
                }
            } else {
                if (checkIsNeedReport(history.comicId)) {
                    // 加入界面上报集合
                    addAlreadyReportId(history.comicId)
                    // 实际填写的是当前界面的上报信息
                    val reportBean = ReportBean()
                    reportBean.withReporter(this@ComicHistoryFragment)
                    reportBean.withReportInfo(DyReportInfo("comic/detail", history.comicId))
                    reportBean.withStatus(status)
                    reportBean.withTag(getFromId(""))
                    BeaconReportUtil.reportOnView(reportBean)
                }
            }
        }
    }

    override fun onNetDetect() {
        super.onNetDetect()
    }

    /**
     * 对历史记录按照 今天、昨天、过去一周、更早 这样的循序分组
     *
     * @param history
     */
    private fun groupHistoryByDay(history: ArrayList<History>) {
        // Buckets the page first, then splices each bucket after the rows already in its group, so
        // later pages extend existing groups instead of adding second headers. readTime is in
        // seconds, hence the * 1000. StringUtil.isToday marks today, a daysBetween of exactly 1
        // marks yesterday, up to 7 the past week, and anything else goes to earlier.
        val todayHistoryList = ArrayList<History>()
        val yesterdayHistoryList = ArrayList<History>()
        val thisWeekHistoryList = ArrayList<History>()
        val earlierHistoryList = ArrayList<History>()

        for (item in history) {
            if (StringUtil.isToday(item.readTime * 1000)) {
                //今天历史记录
                todayHistoryList.add(item)
            } else if (StringUtil.daysBetween(item.readTime * 1000, System.currentTimeMillis()) == 1) {
                //昨天
                yesterdayHistoryList.add(item)
            } else if (StringUtil.daysBetween(item.readTime * 1000, System.currentTimeMillis()) <= 7) {
                //过去一周
                thisWeekHistoryList.add(item)
            } else {
                earlierHistoryList.add(item)
            }
        }

        if (todayHistoryList.size != 0) {
            if (firstGroupCount == 0) {
                itemList.add(0, ComicHistoryDayItem(FIRST_TEXT))
                itemList.addAll(1, todayHistoryList)
            } else {
                itemList.addAll(firstGroupCount + 1, todayHistoryList)
            }
            firstGroupCount += todayHistoryList.size
        }

        if (yesterdayHistoryList.size != 0) {
            // The yesterday group starts just past the today header and its rows, or at 0 when
            // today is empty. Example: firstGroupCount 3 puts a new yesterday header at 4 and its
            // rows from 5; if secondGroupCount is already 2, new rows go at 4 + 2 + 1 = 7.
            val position = if (firstGroupCount == 0) {
                0
            } else {
                firstGroupCount + 1
            }

            if (secondGroupCount == 0) {
                itemList.add(position, ComicHistoryDayItem(SECOND_TEXT))
                itemList.addAll(position + 1, yesterdayHistoryList)
            } else {
                itemList.addAll(position + secondGroupCount + 1, yesterdayHistoryList)
            }
            secondGroupCount += yesterdayHistoryList.size
        }

        if (thisWeekHistoryList.size != 0) {
            // Each non-empty earlier group takes count + 1 slots for its header. Example: 3 today
            // rows and 2 yesterday rows place the week header at 4 + 3 = 7.
            val position = (if (firstGroupCount == 0) 0 else firstGroupCount + 1) +
                    if (secondGroupCount == 0) 0 else secondGroupCount + 1
            if (thirdGroupCount == 0) {
                itemList.add(position, ComicHistoryDayItem(THIRD_TEXT))
                itemList.addAll(position + 1, thisWeekHistoryList)
            } else {
                itemList.addAll(position + thirdGroupCount + 1, thisWeekHistoryList)
            }
            thirdGroupCount += thisWeekHistoryList.size
        }

        if (earlierHistoryList.size != 0) {
            // The same sum over all three preceding groups gives where the earlier group starts.
            val position = (if (firstGroupCount == 0) 0 else firstGroupCount + 1) +
                    (if (secondGroupCount == 0) 0 else secondGroupCount + 1) +
                    if (thirdGroupCount == 0) 0 else thirdGroupCount + 1

            if (fourthGroupCount == 0) {
                itemList.add(position, ComicHistoryDayItem(FOURTH_TEXT))
                itemList.addAll(position + 1, earlierHistoryList)
            } else {
                itemList.addAll(position + fourthGroupCount + 1, earlierHistoryList)
            }
            fourthGroupCount += earlierHistoryList.size
        }

        // Group end indexes are rebuilt here because scrolling, reporting and click ordinals read
        // them.
        refreshGroupPositions()
        comicAdapter?.notifyDataSetChanged()
    }


    override fun onReportReset() {
        // Posted so that visible rows are measured after the pending layout pass.
        recyclerView?.post { recyclerView?.reportVisibleItems() }
    }

    /**
     * Counts comic rows only, skipping day headers; used by the select-all state and the empty
     * checks.
     */
    private fun countComicItems(): Int {
        var count = 0
        for (item in itemList) {
            if (item !is ComicHistoryDayItem) {
                count++
            }
        }
        return count
    }

    /**
     * Removes one comic row, lowers its group's count and drops the group header once it is empty.
     */
    private fun removeHistoryItem(item: History) {
        // Finds the row by identity (===), so the exact object must be in itemList. The backward
        // walk relies on every row having a header before it. Callers must run
        // refreshGroupPositions afterwards.
        val index = itemList.indexOfFirst { it === item }
        var headerIndex = index - 1
        while (itemList[headerIndex] !is ComicHistoryDayItem) {
            headerIndex--
        }
        itemList.removeAt(index)
        // The header's text decides which counter drops; any text other than the first three
        // counts as the earlier group.
        val left = when ((itemList[headerIndex] as ComicHistoryDayItem).daysType) {
            FIRST_TEXT -> --firstGroupCount
            SECOND_TEXT -> --secondGroupCount
            THIRD_TEXT -> --thirdGroupCount
            else -> --fourthGroupCount
        }
        // headerIndex lies before the removed row, so it still points at the header here.
        if (left == 0) {
            itemList.removeAt(headerIndex)
        }
    }

    /**
     * Example: a today header at 0 with 3 rows gives firstGroupIndex 3, and a yesterday header at
     * 4 with 2 rows gives secondGroupIndex 6. Groups without a header stay -1.
     */
    private fun refreshGroupPositions() {
        firstGroupIndex = -1
        secondGroupIndex = -1
        thirdGroupIndex = -1
        fourthGroupIndex = -1
        for (item in itemList) {
            if (item !is ComicHistoryDayItem) {
                continue
            }

            when (item.daysType) {
                FIRST_TEXT -> firstGroupIndex = itemList.indexOf(item) + firstGroupCount
                SECOND_TEXT -> secondGroupIndex = itemList.indexOf(item) + secondGroupCount
                THIRD_TEXT -> thirdGroupIndex = itemList.indexOf(item) + thirdGroupCount
                FOURTH_TEXT -> fourthGroupIndex = itemList.indexOf(item) + fourthGroupCount
            }
        }
    }

    /**
     * When logged in, passes locally stored read histories to RecordUtil for updating, and locally
     * stored history ids to RecordUtil.deleteComicHistory. Returns true if either list was
     * non-empty; onCreateView and the login receiver then skip their own load. The RxBus 36 and 37
     * subscribers reload from page 1 whenever no comic rows are shown. Returns false whenever the
     * user is logged out.
     */
    fun mergeLocalRecords(): Boolean {
        var hasLocalData = false
        if (LoginManager.isLoggedIn()) {
            val historyList = ComicFacade.getReadHistories()
            if (historyList != null && historyList.size != 0) {
                RecordUtil.instance?.updateComicHistories(historyList)
                hasLocalData = true
            }
            val ids = ComicFacade.getHistoryIds()
            if (ids != null && ids.size != 0) {
                val localIds = ArrayList<String?>()
                val size = ids.size
                for (i in 0 until size) {
                    localIds.add(ids[i])
                }
                RecordUtil.instance.deleteComicHistory(localIds)
                hasLocalData = true
            }
        }
        return hasLocalData
    }

    /**
     * All-selected holds when the selected-id count equals the comic-row count, so an empty list
     * with nothing selected also reads as all selected. The delete button uses text type 2 and the
     * active icon when something is selected or no adapter exists yet, and text type 6 with the
     * grey icon otherwise.
     */
    fun updateSelectAllState() {
        allSelected = selectHistoryList.size == countComicItems()
        if (allSelected) {
            selectText?.text = "取消全选"
            selectImage?.setImageResource(R.drawable.icon_deselect_all)
        } else {
            selectText?.text = "全选"
            selectImage?.setImageResource(R.drawable.icon_select_all)
        }
        if ((comicAdapter == null || comicAdapter!!.copySelectedIds() == null || comicAdapter!!.copySelectedIds().size != 0)) {
            deleteText?.setTextType(2)
            deleteImage?.setImageResource(R.drawable.icon_delete_all)
        } else {
            deleteText?.setTextType(6)
            deleteImage?.setImageResource(R.drawable.icon_delete_all_gray)
        }
    }

    /**
     * Presenter callback after a deletion. It ends the refresh and load-more states and shows the
     * error view when itemList holds nothing, not even headers.
     */
    override fun onHistoryDeleted(success: Int, failed: Int) {
        loading = false
        clearPageState()
        initRecyclerView()
        recyclerView?.finishRefresh()
        recyclerView?.onMoreItemsLoaded(0)
        if (itemList.size == 0) {
            showError()
        }
    }

    /**
     * Continues from pageIndex, so after a failed first load it asks for page 1 again.
     */
    override fun onRetry() {
        super.onRetry()
        loadNextPage()
    }

    /**
     * Removes entries with validState 1 in place and returns the same list object, so a caller
     * still holding the argument sees the pruned list.
     */
    private fun removeInvalidHistory(list: ArrayList<History>): ArrayList<History> {
        val invalidHisList = ArrayList<History>()
        for (history in list) {
            if (history.validState == 1) {
                invalidHisList.add(history)
            }
        }
        list.removeAll(invalidHisList)
        return list
    }

    /**
     * Runs when the fragment becomes visible. A pending reload takes precedence over a pending
     * scroll-to-top, and only one of the two is handled per call.
     */
    private fun refreshOnVisible() {
        if (itemList.size != 0) {
            mergeLocalRecords()
        }
        if (needReload) {
            needReload = false
            reloadFromFirstPage()
        } else if (needScrollToTop) {
            needScrollToTop = false
            comicAdapter?.notifyDataSetChanged()
            layoutManager?.scrollToPosition(0)
        }
    }

    /**
     * Returns without loading when the host is on another tab or a request is outstanding. The
     * full-page loader appears only when nothing is listed yet.
     */
    private fun loadNextPage() {
        if (mContext != null && !mContext!!.isComicTab()
                || loading
        ) {
            return
        }
        loadRequested = true
        if (itemList.size == 0) {
            showLoading()
        }
        loading = true
        presenter?.loadHistory(pageIndex + 1)
    }

    // 计算去掉日期标题后的漫画序号
    private fun toHistoryIndex(index: Int): Int {
        // Walks nested range checks against the group end indexes and subtracts one for each
        // header before the index except the first present one, which yields a continuous 1-based
        // row ordinal. Example: today rows at 1 to 3 (firstGroupIndex 3) and a yesterday header at
        // 4 with rows 5 and 6 (secondGroupIndex 6). Index 2 returns 2, index 5 returns 4 and index
        // 6 returns 5.
        var index = index
        if (fourthGroupIndex < 0 || index <= fourthGroupIndex) {
            if (thirdGroupIndex < 0 || index <= thirdGroupIndex) {
                if (secondGroupIndex < 0 || index <= secondGroupIndex) {
                    if (firstGroupIndex < 0 || index <= firstGroupIndex) {
                        return index
                    }
                    if (firstGroupIndex < 0) {
                        return index
                    }
                    return --index
                } else {
                    if (firstGroupIndex >= 0) {
                        index--
                    }
                    if (secondGroupIndex < 0) {
                        return index
                    }
                    return --index
                }
            } else {
                if (firstGroupIndex >= 0) {
                    index--
                }
                if (secondGroupIndex >= 0) {
                    index--
                }
                if (thirdGroupIndex < 0) {
                    return index
                }
                return --index
            }
        } else {
            if (firstGroupIndex >= 0) {
                index--
            }
            if (secondGroupIndex >= 0) {
                index--
            }
            if (thirdGroupIndex >= 0) {
                index--
            }
            if (fourthGroupIndex < 0) {
                return index
            }
            return --index
        }
    }

    override fun onLoadingBack() {
        super.onLoadingBack()
    }

    private fun clearPageState() {
        pageStateView?.hideAll()
    }

    /**
     * Wires the adapter, the vertical layout manager, a 16 dp item decoration and all list
     * listeners once. The null check on comicAdapter keeps repeat calls from adding decorations
     * and listeners twice.
     */
    private fun initRecyclerView() {
        if (comicAdapter == null) {
            comicAdapter = ComicAdapter()
            layoutManager = CustomLinearLayoutManager(mContext)
            layoutManager?.orientation = LinearLayoutManager.VERTICAL
            scrollListener = OnScrollListener()
            recyclerView?.adapter = comicAdapter
            recyclerView?.setLayoutManager(layoutManager)
            recyclerView?.addItemDecoration(HistoryItemDecoration(ScreenUtils.dpToPxWithContext(mContext, 16f)))
            recyclerView?.setOnRefreshListener(listener)
            recyclerView?.setOnLoadListener(loadMoreListener)
            recyclerView?.addOnScrollListener(scrollListener!!)
            recyclerView?.setRecyclerReportListener(mtaRecyclerReportListener)
        }
    }

    /**
     * Resets the counts along with the list so that groupHistoryByDay inserts fresh headers. Group
     * indexes are left for the next refreshGroupPositions.
     */
    private fun clearHistoryList() {
        itemList.clear()
        firstGroupCount = 0
        secondGroupCount = 0
        thirdGroupCount = 0
        fourthGroupCount = 0
    }

    /**
     * Besides finding views, registers the login receiver, three RxBus subscriptions and the
     * network listener; onDestroy removes each of these.
     */
    private fun bindViews() {
        swipeRecyclerView = rootView?.findViewById(R.id.recycler_frame)
        recyclerView = swipeRecyclerView?.recyclerView
        virtualLayout = rootView?.findViewById(R.id.virtual_layout)
        daysTitle = rootView?.findViewById<View>(R.id.days) as TextView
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
        shownTranslationX = ScreenUtils.dpToPxWithContext(activity, 44f).toFloat()
        hiddenTranslationX = ScreenUtils.dpToPxWithContext(activity, 0f).toFloat()
        BroadcastManager.registerUserLogin(context, loginStateReceiver)
        // Events 36 and 37 cancel any deferred reload and reload at once if no comic rows are
        // showing.
        RxBus.getInstance().subscribe(this, 36, Action1<String> {
            needReload = false
            if (countComicItems() == 0) {
                reloadFromFirstPage()
            }
        })
        RxBus.getInstance().subscribe(this, 37, Action1<String> {
            needReload = false
            if (countComicItems() == 0) {
                reloadFromFirstPage()
            }
        })
        // Event 31 carries a comic id string and moves that comic's stored history to the top of
        // the today group. When no stored record exists, it only sets needReload. Nothing happens
        // while itemList is empty.
        RxBus.getInstance().subscribe(this, 31, Action1<String> done@{ comicId ->
            if (itemList.isNotEmpty()) {
                val history = ComicFacade.findHistory(comicId.toInt())
                if (history != null) {
                    var foundComic = false
                    // Iterates over a copy because removeHistoryItem changes itemList.
                    for (item in ArrayList(itemList)) {
                        val curComicId = item.comicId ?: ""
                        if (comicId == curComicId) {
                            foundComic = true
                            // Inserting before removing keeps the today header when the moved row
                            // was its only row: the count goes from 1 to 2 and back to 1.
                            if (itemList[0] is ComicHistoryDayItem && (itemList[0] as ComicHistoryDayItem).daysType == "今天") {
                                itemList.add(1, history)
                                firstGroupCount++
                                removeHistoryItem(item)
                            } else {
                                // With no today header, the old row is removed first, which may
                                // drop its own header. Then a fresh today header and the row go to
                                // the top, and firstGroupCount goes from 0 to 1.
                                removeHistoryItem(item)
                                itemList.add(0, history)
                                itemList.add(0, ComicHistoryDayItem("今天"))
                                firstGroupCount++
                            }
                            break
                        }
                    }
                    // A comic not yet in the list gets the same top placement, with nothing
                    // removed.
                    if (!foundComic) {
                        // 处理ID列表中不存在的已有阅读记录，从阅读记录中查找并置顶
                        if (itemList[0] is ComicHistoryDayItem && (itemList[0] as ComicHistoryDayItem).daysType == "今天") {
                            itemList.add(1, history)
                        } else {
                            itemList.add(0, history)
                            itemList.add(0, ComicHistoryDayItem("今天"))
                        }
                        firstGroupCount++
                    }
                    // The scroll itself happens in refreshOnVisible the next time the fragment
                    // becomes visible.
                    needScrollToTop = true
                    comicAdapter?.notifyDataSetChanged()
                    refreshGroupPositions()
                } else {
                    needReload = true
                }
            }
        })
        NetWorkManager.getInstance().addListener(this)
    }

    /**
     * pageIndex 0 makes loadNextPage request page 1 and makes showHistoryList replace the list.
     */
    private fun reloadFromFirstPage() {
        pageIndex = 0
        loadNextPage()
    }

    /**
     * Picks the logged-out or logged-in empty message and button text; both calls use the same
     * view settings and the inherited clickListener.
     */
    private fun showEmptyTips() {
        if (!LoginManager.isLoggedIn()) {
            pageStateView?.let {
                val emptyTipsMsg = getString(R.string.history_empty_logout_tips)
                val emptyBtnTxt = getString(R.string.empty_btn_logout_tips)
                it.showEmptyView(true, 2, 0, emptyTipsMsg, emptyBtnTxt, clickListener)
            }
        } else {
            pageStateView?.let {
                val emptyTipsMsg = getString(R.string.history_empty_login_tips)
                val emptyBtnTxt = getString(R.string.book_empty_btn_login_tips)
                it.showEmptyView(true, 2, 0, emptyTipsMsg, emptyBtnTxt, clickListener)
            }
        }
    }

    /**
     * Leaving the page also leaves edit mode.
     */
    override fun reportStop() {
        super.reportStop()
        setRefreshing(false)
    }

    /**
     * Presenter callback for a loaded page. When nextPage is 1 the pull-to-refresh state ends;
     * otherwise onMoreItemsLoaded gets the filtered row count. hasMore decides both the no-more
     * flag and the footer's visibility.
     */
    override fun showHistoryList(list: ArrayList<History>, nextPage: Int, hasMore: Boolean) {
        loading = false
        val filteredList = removeInvalidHistory(list)
        clearPageState()
        initRecyclerView()
        // Only a response while pageIndex is 0 clears the list and counts, and only then can the
        // empty view appear; later pages append into existing groups.
        if (pageIndex == 0) {
            clearHistoryList()
            // Both checks see the pruned list, since it is the same object, so the empty view
            // shows when every entry was filtered out.
            if (list.isEmpty() && filteredList.isEmpty()) {
                showEmptyTips()
            }
        }
        groupHistoryByDay(filteredList)
        pageIndex = nextPage
        if (nextPage == 1) {
            recyclerView?.finishRefresh()
        } else {
            recyclerView?.onMoreItemsLoaded(filteredList.size)
        }
        recyclerView?.setNoMore(!hasMore)
        if (hasMore) {
            recyclerView?.footerView?.visibility = View.VISIBLE
        } else {
            recyclerView?.footerView?.visibility = View.GONE
        }
        // Posted so exposure is measured after the refreshed rows are laid out.
        recyclerView?.post { recyclerView?.reportVisibleItems() }
    }

    override fun reportStart() {
        super.reportStart()
        // Starts the first load if none has been requested yet, for example when onCreateView
        // skipped it because local records were merged.
        if (!loadRequested) {
            loadNextPage()
        }
    }

    override fun onErrorBack() {
        super.onErrorBack()
    }

    /**
     * Retries the local-record hand-off after any change that leaves a network available.
     */
    override fun netWorkChange(netType: Int) {
        if (NetWorkManager.getInstance().isNetworkAvailable()) {
            mergeLocalRecords()
        }
    }

    /**
     * The cast throws if the host is not a HistoryActivity. The presenter is created here so that
     * it exists before onCreateView starts loading.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mContext = activity as HistoryActivity
        presenter = ComicHistoryPresenter(this)
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.select_all_button) {
            comicAdapter?.toggleSelectAll()
            val reportBean = ReportBean()
            reportBean.withReporter(this)
            reportBean.withScene(SELECT_ALL)
            reportBean.withModule(SELECT_ALL)
            BeaconReportUtil.reportOnPageClick(reportBean)
        } else if (id == R.id.delete_button) {
            // With nothing selected, only a toast is shown; a click beacon is sent in every case.
            if (comicAdapter != null && comicAdapter!!.copySelectedIds() != null && comicAdapter!!.copySelectedIds().size == 0) {
                ToastHelper.showAlertRes(activity, R.string.bookshelf_delete_no_selected)
            } else {
                // Selected ids are copied for RecordUtil before deleteSelected and
                // setRefreshing(false), which clears the selection.
                RecordUtil.instance.deleteComicHistory(comicAdapter?.copySelectedIds())
                comicAdapter?.deleteSelected()
                // With no comic rows left, the loader covers the list until onHistoryDeleted
                // arrives.
                if (countComicItems() == 0) {
                    showLoading()
                }
                if (mContext is HistoryActivity) {
                    (mContext as HistoryActivity).resetEditButton()
                }
                setRefreshing(false)
            }
            val reportBean = ReportBean()
            reportBean.withReporter(this)
            reportBean.withScene(DELETE)
            reportBean.withModule(DELETE)
            BeaconReportUtil.reportOnPageClick(reportBean)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without a parent. A first page is fetched only if mergeLocalRecords found
        // nothing to hand off.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_comic_history, null)
        bindViews()
        // 直接触发阅读记录入库，如果没有本地记录才拉取后台阅读记录
        if (!mergeLocalRecords()) {
            loadNextPage()
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes each registration made in bindViews.
        BroadcastManager.unregisterReceiver(context, loginStateReceiver)
        RxBus.getInstance().unsubscribe2(this, 36)
        RxBus.getInstance().unsubscribe2(this, 37)
        RxBus.getInstance().unsubscribe2(this, 31)
        NetWorkManager.getInstance().removeListener(this)
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the activity reference and unsubscribing the presenter stops further presenter
        // callbacks from reaching a detached fragment.
        mContext = null
        presenter?.unSubscribe()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun canLoadMore(): Boolean {
        // Load-more is offered only once the adapter exists and something is listed.
        return comicAdapter != null && itemList.size != 0
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Deferred reloads and scrolls run when the fragment becomes visible.
            refreshOnVisible()
        }
    }

    fun showError() {
        pageStateView?.showError(false)
    }

    fun showLoading() {
        pageStateView?.showLoading(false)
    }

    override fun onLoginConfirmed() {
        UIHelper.openClassify(activity)
    }

    /**
     * Here refreshing means edit mode on or off, not pull-to-refresh. On: shows the bar, disables
     * refresh and load-more, hides the footer and slides rows out. Off: clears the selection,
     * re-enables both, shows the footer only if more pages remain and slides rows back. Both paths
     * end in updateSelectAllState.
     */
    override fun setRefreshing(refreshing: Boolean) {
        editMode = refreshing
        if (refreshing) {
            selectAllDeleteLayout?.visibility = View.VISIBLE
            allSelected = false
            if (comicAdapter != null) {
                recyclerView?.setRefreshEnable(false)
                recyclerView?.setLoadMoreEnable(false)
                recyclerView?.footerView?.visibility = View.GONE
                comicAdapter?.startSlideAnimation(true)
            }
        } else {
            selectAllDeleteLayout?.visibility = View.GONE
            if (comicAdapter != null) {
                comicAdapter?.clearSelection()
                recyclerView?.setRefreshEnable(true)
                recyclerView?.setLoadMoreEnable(true)
                if (recyclerView != null && recyclerView!!.hasNoMore()) {
                    recyclerView?.footerView?.visibility = View.GONE
                } else {
                    recyclerView?.footerView?.visibility = View.VISIBLE
                }
                comicAdapter?.startSlideAnimation(false)
            }
        }
        updateSelectAllState()
    }

    override fun getReportPageId(): String {
        return "HistoryComicPage"
    }

    override fun clearCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * Keeps the floating day title matched to the group at the top of the screen.
     */
    inner class OnScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (comicAdapter == null || comicAdapter!!.itemCount == 0) {
                virtualLayout?.visibility = View.GONE
                return
            }
            var lastVisibleItem: Int
            // The title shows only while the first visible adapter position is a header or row,
            // from 1 to itemList.size; position 0 is the adapter header.
            if (layoutManager?.findFirstVisibleItemPosition()!! >= 1 && layoutManager!!.findFirstVisibleItemPosition() <= itemList.size) {
                virtualLayout?.visibility = View.VISIBLE
                // Converts to an itemList index and picks the first group whose end index is not
                // below it. Example: firstGroupIndex 3, secondGroupIndex 6 and first visible
                // position 5 give index 4, the yesterday header, so the title reads 昨天.
                lastVisibleItem = layoutManager!!.findFirstVisibleItemPosition() - 1
                if (firstGroupIndex != -1 && lastVisibleItem <= firstGroupIndex) {
                    daysTitle?.text = FIRST_TEXT
                } else if (secondGroupIndex != -1 && lastVisibleItem <= secondGroupIndex) {
                    daysTitle?.text = SECOND_TEXT
                } else if (thirdGroupIndex != -1 && lastVisibleItem <= thirdGroupIndex) {
                    daysTitle?.text = THIRD_TEXT
                } else if (fourthGroupIndex != -1 && lastVisibleItem <= fourthGroupIndex) {
                    daysTitle?.text = FOURTH_TEXT
                }
            } else {
                virtualLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * Renders itemList plus one header and one footer slot. View types 100 and 101 are that header
     * and footer, 1 is a day header and 2 a comic row.
     */
    inner class ComicAdapter : HeaderAndFooterAdapter() {
        private val DAYS_VIEW_TYPE = 1
        private val COMIC_VIEW_TYPE = 2
        /**
         * Every ComicHolder created registers here, and the same list is handed to
         * AnimationHandler, which slides all of them.
         */
        private val holders: ArrayList<ComicHolder>
        private val animationHandler: AnimationHandler

        /**
         * Cancels any running slide. Off the comic tab, rows snap to place. Otherwise holders are
         * flagged selected so that binding leaves their offset alone, and the handler steps them
         * in the direction given by editMode.
         */
        fun startSlideAnimation(open: Boolean) {
            animationHandler.removeMessages(0)
            if (mContext == null || !mContext!!.isComicTab()) {
                resetItemPositions()
            } else {
                for (holder in holders) {
                    holder.selected = true
                }
                animationHandler.sendEmptyMessage(0)
            }
        }

        override fun getItemCount(): Int {
            // Two slots beyond itemList, for the header and the footer.
            return itemList.size + 2
        }

        override fun getItemViewType(position: Int): Int {
            if (isHeaderPosition(position)) {
                return 100
            }
            if (isFooterPosition(position)) {
                return 101
            }
            // getHistoryAt shifts the position by one when a header view exists.
            if (getHistoryAt(position) is ComicHistoryDayItem) {
                return DAYS_VIEW_TYPE
            }

            return COMIC_VIEW_TYPE
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewType = getItemViewType(position)
            if (viewType == DAYS_VIEW_TYPE) {
                val daysHolder = holder as DaysHolder
                var history: History? = null
                history = getHistoryAt(position)
                bindDaysHolder(daysHolder, history as ComicHistoryDayItem)
            } else if (viewType == COMIC_VIEW_TYPE) {
                val history = getHistoryAt(position)
                val comicHolder = holder as ComicHolder
                bindComicHolder(comicHolder, history)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == 100) {
                return wrapView(headerView)
            } else if (viewType == 101) {
                return wrapView(footerView)
            } else if (viewType == DAYS_VIEW_TYPE) {
                val view = LayoutInflater.from(mContext).inflate(R.layout.layout_history_days, null)
                return DaysHolder(view)
            } else {
                val view = LayoutInflater.from(mContext).inflate(R.layout.layout_history_item, null)
                return ComicHolder(view)
            }
        }

        /**
         * Clears isSelect on every entry, headers included, and empties the id list; allSelected
         * is recomputed later by updateSelectAllState.
         */
        fun clearSelection() {
            for (history in itemList) {
                history.isSelect = false
            }
            selectHistoryList.clear()
        }

        fun deleteSelected() {
            // Only comic rows are matched against the selected ids; a day header goes once its group is empty.
            val list = ArrayList<History>()
            // Rows are collected first and removed afterwards so that itemList is not changed
            // while being iterated. Every row whose comic id is selected is removed.
            for (item in itemList) {
                if (item is ComicHistoryDayItem) {
                    continue
                }
                if (selectHistoryList.contains(item.comicId)) {
                    list.add(item)
                }
            }
            for (item in list) {
                removeHistoryItem(item)
            }
            refreshGroupPositions()
            notifyDataSetChanged()
        }

        /**
         * Maps an adapter position to itemList; with a header view present, position 1 is
         * itemList[0].
         */
        fun getHistoryAt(position: Int): History {
            return if(headerView==null) {
                itemList[position]
            } else {
                itemList[position - 1]
            }
        }

        /**
         * Builds a new list each call, so the caller's list does not follow later selection
         * changes.
         */
        fun copySelectedIds(): ArrayList<String?> {
            val select = ArrayList<String?>()
            for (id in selectHistoryList) {
                select.add(id)
            }
            return select
        }

        /**
         * Progress shows the page reached over the page count, capped at the count. Example:
         * pictureCount 20 with read index 4 gives 5页/20页, and read index 25 gives 20页/20页. A
         * pictureCount of 0 leaves progress empty.
         */
        private fun bindComicHolder(holder: ComicHolder, history: History) {
            val imageLoader = ImageLoaderHelper.getDefault()
            imageLoader.loadImage(mContext, history.coverUrl, holder.coverView.cover)
            var progressStr = ""
            if (history.pictureCount > 0) {
                progressStr = if (history.getRead_image_index() + 1 >= history.pictureCount) {
                    history.pictureCount.toString() + "页/" + history.pictureCount + "页"
                } else {
                    (history.getRead_image_index() + 1).toString() + "页/" + history.pictureCount + "页"
                }
            }
            var status: String = if (history.isFinish) {
                "已完结 共" + history.latedSeqno + "话"
            } else {
                "更新至" + history.latedSeqno + "话"
            }
            var lastRead = "上次看到:第" + history.getLastReadSeqno() + "话" + history.chapterTitle
            holder.coverView.setMsg(history.title, lastRead, progressStr, status, null)
            holder.coverView.title?.maxLines = 2
            holder.coverView.setButton(R.drawable.continue_read, "续看")
            holder.coverView.buttonIcon?.iconType = 0
            // While a slide runs (selected true) the handler owns the offset; otherwise the cover
            // jumps to the edit or resting offset.
            if (!holder.selected) {
                if (editMode) {
                    holder.coverView.translationX = shownTranslationX
                } else {
                    holder.coverView.translationX = hiddenTranslationX
                }
            }
            if (history.isSelect) {
                holder.deleteSelectIcon.setImageResource(R.drawable.item_select)
            } else {
                holder.deleteSelectIcon.setImageResource(R.drawable.item_unselect)
            }
            // Rows with validState 1 get a pressed cover, the obtained overlay and a 下架 tag;
            // tapping them opens a dialog instead of navigating.
            if (history.validState == 1) {
                holder.coverView.cover?.setPicPress()
                holder.obtainedIcon.visibility = View.VISIBLE
                holder.tagIcon.visibility = View.VISIBLE
                holder.tagIcon.setText("下架")
                holder.tagIcon.setBackGroundWhite()
            } else {
                holder.coverView.cover?.setPicNormal()
                holder.obtainedIcon.visibility = View.GONE
                holder.tagIcon.visibility = View.GONE
            }
            // Listeners are recreated on each bind so they carry the row's current History.
            holder.rootView.setOnClickListener(ItemClickListener(history))
            val continueButton: LinearLayout? = holder.coverView.button
            continueButton?.setOnClickListener(ContinueClickListener(history))
        }

        private fun bindDaysHolder(holder: DaysHolder, dayItem: ComicHistoryDayItem) {
            holder.daysText.text = dayItem.daysType
            // Only the today header, which is always first when present, hides its divider.
            if (dayItem.daysType.contains(FIRST_TEXT)) {
                holder.divider.visibility = View.GONE
            } else {
                holder.divider.visibility = View.VISIBLE
            }
        }

        inner class DaysHolder(item: View) : RecyclerView.ViewHolder(item) {
            val daysText: ThemeTextView
            val divider: ThemeLine

            init {
                daysText = itemView.findViewById(R.id.days)
                divider = itemView.findViewById(R.id.line)
            }
        }

        /**
         * Each message moves every holder 10 px toward the offset for editMode and reposts itself
         * after 5 ms. The run ends once a holder is already at the target when a step begins; the
         * selected flags then clear and notifyDataSetChanged rebinds each row at its exact offset.
         * Example: if 44 dp is 132 px, a slide from 0 takes 14 moving steps, the last one clamped
         * to 132.
         */
        inner class AnimationHandler(private val viewList: ArrayList<ComicHolder>) : Handler() {

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // The run continues only if there are holders, so an empty holder list stops after
                // one message.
                var ing = viewList.isNotEmpty()
                for (holder in viewList) {
                    if (editMode) {
                        if (holder.coverView.translationX < shownTranslationX) {
                            holder.coverView.translationX = holder.coverView.translationX + 10
                            holder.tagIcon.translationX = holder.tagIcon.translationX + 10
                            holder.obtainedIcon.translationX = holder.obtainedIcon.translationX + 10
                        } else {
                            ing = false
                        }
                        if (holder.coverView.translationX > shownTranslationX) {
                            holder.coverView.translationX = shownTranslationX
                            holder.tagIcon.translationX = shownTranslationX
                            holder.obtainedIcon.translationX = shownTranslationX
                        }
                    } else {
                        if (holder.coverView.translationX > hiddenTranslationX) {
                            holder.coverView.translationX = holder.coverView.translationX - 10
                            holder.tagIcon.translationX = holder.tagIcon.translationX - 10
                            holder.obtainedIcon.translationX = holder.obtainedIcon.translationX - 10
                        } else {
                            ing = false
                        }
                        if (holder.coverView.translationX < hiddenTranslationX) {
                            holder.coverView.translationX = hiddenTranslationX
                            holder.tagIcon.translationX = hiddenTranslationX
                            holder.obtainedIcon.translationX = hiddenTranslationX
                        }
                    }
                }
                if (ing) {
                    sendEmptyMessageDelayed(0, 5)
                } else {
                    for (holder in viewList) {
                        holder.selected = false
                    }
                    notifyDataSetChanged()
                }
            }
        }

        /**
         * selected marks a holder whose offset is being animated; it does not mean the history row
         * is selected.
         */
        inner class ComicHolder(view: View) : RecyclerView.ViewHolder(view) {
            var rootView: View = view
            var coverView: VerticalList
            var deleteSelectIcon: ImageView
            var selected = false
            var tagIcon: ThemeTagIcon
            var obtainedIcon: ImageView

            init {
                coverView = itemView.findViewById(R.id.item)
                deleteSelectIcon = itemView.findViewById(R.id.delete_select_icon)
                coverView.buttonIcon?.iconType = 9
                coverView.buttonText?.setTextType(5)
                // Registers itself in the adapter's holders so the slide animation reaches every
                // holder created.
                if (!holders.contains(this)) {
                    holders.add(this)
                }


                tagIcon = itemView.findViewById(R.id.tag)
                tagIcon.setRadiusType("radius_right")
                tagIcon.textView.setTextType(3)
                obtainedIcon = itemView.findViewById(R.id.obtained)
                // Sizes the obtained overlay to the cover width by 0.58 of that width and aligns
                // it with the cover's bottom. Example: a 200 by 266 px cover gives a 200 by 116
                // overlay with top margin 150.
                val iconLayoutParams = FrameLayout.LayoutParams(coverView.coverWidth, (coverView.coverWidth * 0.58).toInt())
                iconLayoutParams.topMargin = coverView.coverHeight - iconLayoutParams.height
                val tempParams = obtainedIcon.layoutParams as FrameLayout.LayoutParams
                tempParams.width = iconLayoutParams.width
                tempParams.height = iconLayoutParams.height
                tempParams.topMargin = iconLayoutParams.topMargin
                obtainedIcon.layoutParams = tempParams
            }
        }

        init {
            // The list must exist before the handler that shares it is built.
            holders = ArrayList()
            animationHandler = AnimationHandler(holders)
        }

        /**
         * In edit mode a tap toggles the row's selection and keeps selectHistoryList in step by
         * comic id. Otherwise it opens the comic detail, or a web page for H5 comics, and sends a
         * click beacon with the row's ordinal.
         */
        inner class ItemClickListener(private val info: History) : View.OnClickListener {

            override fun onClick(v: View) {
                if (editMode) {
                    info.isSelect = !info.isSelect
                    if (info.isSelect) {
                        selectHistoryList.add(info.comicId)
                    } else {
                        selectHistoryList.remove(info.comicId)
                        if (selectHistoryList.size == 0 && allSelected) {
                            allSelected = false
                        }
                    }
                    updateSelectAllState()
                    notifyDataSetChanged()
                } else {
                    if (info.validState == 1) {
                        DialogHelper.showNovelRetryDialog(activity)
                    } else {
                        val index = toHistoryIndex(itemList.indexOf(info))
                        if (info.isNormalComic) {
                            UIHelper.openComicDetailWithTrace(activity, info.comicId, "", getFromId(""))
                            val reportBean = ReportBean()
                            reportBean.withReporter(this@ComicHistoryFragment)
                            reportBean.withReportInfo(DyReportInfo("comic/detail", info.comicId))
                            reportBean.withStatus(index)
                            reportBean.withTag(getFromId(""))
                            BeaconReportUtil.reportOnClick(reportBean)
                        } else if (info.isH5Comic) {
                            UIHelper.openWebPage(activity, info.comicDetailUrl, info.title)
                            val reportBean = ReportBean()
                            reportBean.withReporter(this@ComicHistoryFragment)
                            reportBean.withReportInfo(DyReportInfo("webview/ac", info.comicDetailUrl))
                            reportBean.withStatus(index)
                            reportBean.withTag(getFromId(""))
                            BeaconReportUtil.reportOnClick(reportBean)
                        }
                    }
                }
            }

        }

        /**
         * Opens the reader at the last read chapter for normal comics, or the chapter URL for H5
         * comics, and reports the row's ordinal; it does not check editMode.
         */
        inner class ContinueClickListener(private val info: History) : View.OnClickListener {

            override fun onClick(v: View) {
                if (info.validState == 1) {
                    DialogHelper.showNovelRetryDialog(activity)
                } else {
                    val index = toHistoryIndex(itemList.indexOf(info))
                    if (info.isNormalComic) {
                        ComicBookUtil.startComicReader(activity, info.comicId, info.getLastReadChapter().toString() + "",
                                null, "", getFromId(""))
                        val reportBean = ReportBean()
                        reportBean.withReporter(this@ComicHistoryFragment)
                        reportBean.withReportInfo(DyReportInfo("comic/view", info.comicId))
                        reportBean.withStatus(index)
                        reportBean.withTag(getFromId(""))
                        BeaconReportUtil.reportOnClick(reportBean)
                    } else if (info.isH5Comic) {
                        UIHelper.openWebPage(activity, info.chapterUrl, info.chapterTitle)
                        val reportBean = ReportBean()
                        reportBean.withReporter(this@ComicHistoryFragment)
                        reportBean.withReportInfo(DyReportInfo("webview/ac", info.chapterUrl))
                        reportBean.withStatus(index)
                        reportBean.withTag(getFromId(""))
                        BeaconReportUtil.reportOnClick(reportBean)
                    }
                }
            }

        }

        /**
         * Selecting rebuilds the id list from every comic row in display order; deselecting clears
         * the flags and the ids. updateSelectAllState then recomputes allSelected from the counts.
         */
        fun toggleSelectAll() {
            allSelected = !allSelected
            if (allSelected) {
                selectHistoryList.clear()
                for (history in itemList) {
                    if (history is ComicHistoryDayItem) {
                        continue
                    }
                    history.isSelect = true
                    selectHistoryList.add(history.comicId)
                }
            } else {
                for (history in itemList) {
                    if (history is ComicHistoryDayItem) {
                        continue
                    }
                    history.isSelect = false
                }
                selectHistoryList.clear()
            }
            updateSelectAllState()
            notifyDataSetChanged()
        }

        /**
         * Places every holder's cover at the edit or resting offset immediately and clears its
         * animation flag; used instead of the slide when the host is on another tab.
         */
        fun resetItemPositions() {
            for (holder in holders) {
                holder.selected = false
                if (editMode) {
                    holder.coverView.translationX = shownTranslationX
                } else {
                    holder.coverView.translationX = hiddenTranslationX
                }
            }
        }
    }
}
