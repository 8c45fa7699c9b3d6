/*
 * Shows the user's collected novels as a paged, pull-to-refresh list with two exclusive filters
 * and an edit mode for multi-select deletion. Data comes from BookshelfNovelPresenter: online
 * loads go through loadNovelCollections with a page number and filter key, and results come back
 * through showNovelCollectList, which hands them to updateList. Offline, the presenter's local
 * collection methods are used instead, and refresh and load-more stay disabled. The fields page,
 * hasMore, loading, needRefresh and filterType are shared by the listeners, broadcast receivers
 * and click handlers, and decide whether a response replaces or extends the list. onCreateView
 * must run before anything touches adapter, presenter or the bound views, and onAttach and
 * onDetach register and unregister the same listener and three receivers.
 */
package com.qq.ac.android.view.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.qq.ac.android.R
import com.qq.ac.android.adapter.BookShelfNovelAdapter
import com.qq.ac.android.bean.NovelCollect
import com.qq.ac.android.bean.enumstate.LoginBroadcastState
import com.qq.ac.android.bean.httpresponse.NovelCollectListResponse
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.presenter.BookshelfNovelPresenter
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.report.report.ReportRecyclerView
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.TimeUtil
import com.qq.ac.android.view.LoadingCat
import com.qq.ac.android.view.RefreshRecyclerview
import com.qq.ac.android.view.SwipRefreshRecyclerView
import com.qq.ac.android.view.activity.BookShelfFragment
import com.qq.ac.android.view.fragment.base.HomeBaseFragment
import com.qq.ac.android.view.fragment.dialog.CommonDialog
import com.qq.ac.android.view.interfacev.IBookshelfNovel
import com.qq.ac.android.view.themeview.ThemeImageView
import com.qq.ac.android.view.themeview.ThemeTextView

class BookShelfNovelFragment : HomeBaseFragment(), IBookshelfNovel, View.OnClickListener, NetWorkManager.OnNetWorkChangeListener {
    @BindView(R.id.delete_button)
    lateinit var deleteButton: LinearLayout

    @BindView(R.id.delete_img)
    lateinit var deleteIcon: ThemeImageView

    @BindView(R.id.delete_text)
    lateinit var deleteText: ThemeTextView

    @BindView(R.id.edit_layout)
    lateinit var editLayout: LinearLayout

    @BindView(R.id.retry_button)
    lateinit var retryButton: View

    @BindView(R.id.select_all_button)
    lateinit var selectAllBtn: LinearLayout

    @BindView(R.id.select_img)
    lateinit var selectIcon: ThemeImageView

    @BindView(R.id.select_text)
    lateinit var selectText: ThemeTextView

    /**
     * Scene and module names passed to ReportBean when reporting taps on the filters, select-all,
     * edit and cancel controls.
     */
    private val updateFilterKey = "update"
    private val selectAllKey = "select_all"
    private val editKey = "edit"
    private val likeFilterKey = "like"
    private val cancelKey = "cancel"

    @BindView(R.id.placeholderError)
    lateinit var placeholderError: RelativeLayout

    @BindView(R.id.placeholderLoading)
    lateinit var placeholderLoading: LoadingCat

    @BindView(R.id.txtUpdateOnly)
    lateinit var txtUpdateOnly: ThemeTextView
    @BindView(R.id.txtLikeOnly)
    lateinit var txtLikeOnly: ThemeTextView

    @BindView(R.id.iconUpdateOnly)
    lateinit var iconUpdateOnly: ThemeImageView
    @BindView(R.id.iconLikeOnly)
    lateinit var iconLikeOnly: ThemeImageView

    @BindView(R.id.updateOnlyContainer)
    lateinit var updateOnlyContainer: LinearLayout

    @BindView(R.id.filterContainer)
    lateinit var filterContainer: RelativeLayout
    @BindView(R.id.likeOnlyContainer)
    lateinit var likeOnlyContainer: LinearLayout

    private lateinit var mFragment: BookShelfFragment
    private lateinit var adapter: BookShelfNovelAdapter
    private lateinit var presenter: BookshelfNovelPresenter
    /**
     * onCreateView replaces this instance before initViews attaches a layout manager to the list.
     */
    private var layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    private var unbinder: Unbinder? = null
    private var dialog: CommonDialog? = null

    /**
     * Holds one of filterAll, filterUpdate or filterLike; change it through setFilterType so the
     * adapter is updated as well.
     */
    private var filterType = 1
    private val filterAll = 1
    private val filterUpdate = 2
    /**
     * Set from each successful response and used to decide whether load-more may be enabled, both
     * here and in exitEditMode.
     */
    private var hasMore = true
    private var loading = false
    /**
     * When true, the next loadIfLoggedIn starts a network reload from page 1; otherwise it only
     * redraws the current items.
     */
    private var needRefresh = true
    /**
     * Page 1 means a response replaces the list, and any larger page means it is appended in
     * updateList.
     */
    private var page = 1
    private val filterLike = 4

    private var recyclerView: RefreshRecyclerview? = null
    private var swipRefreshView: SwipRefreshRecyclerView? = null

    /**
     * Pull-to-refresh restarts paging at 1 and clears needRefresh, so a later loadIfLoggedIn will
     * not load the same data again.
     */
    private val onRefreshListener = object : RefreshRecyclerview.OnRefreshListener {
        override fun onRefresh() {
            page = 1
            needRefresh = false
            presenter.loadNovelCollections(page, getFilterKeyValue())
        }
    }

    private val onLoadListener = object : RefreshRecyclerview.OnLoadListener {
        // page is raised before the request so showNovelCollectList and updateList treat the
        // response as more items to append.
        override fun onLoadMore(i: Int) {
            if (NetWorkManager.getInstance().isNetworkAvailable() && LoginManager.isLoggedIn() && hasMore) {
                ++page
                presenter.loadNovelCollections(page, getFilterKeyValue())
            }
        }
    }

    private val onDeleteClickListener = object : CommonDialog.OnPositiveBtnClickListener {
        override fun onClick() {

            deleteSelectedNovels()
        }
    }

    /**
     * A shelf tab click broadcast scrolls the list back to its first row.
     */
    private val mTabClickReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            getRecyclerView()?.scrollToPosition(0)
        }
    }

    private val loginStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.qq.ac.intent.action.ACTION_USER_LOGIN") {
                // The cast expects every login broadcast to carry a LoginBroadcastState under the
                // key "state".
                val state = intent.getSerializableExtra("state") as LoginBroadcastState
                when(state) {
                    LoginBroadcastState.LOGIN_SUCCESS -> {
                        needRefresh = true
                        // After a login the filters return to filterAll before the forced reload,
                        // so the new account's list starts unfiltered.
                        resetFilterState()
                        loadIfLoggedIn()
                    }
                    LoginBroadcastState.LOGOUT -> {
                        // On logout the items are dropped; showEmptyState also hides the filter
                        // bar because the user is no longer logged in.
                        adapter.clearItems()
                        showEmptyState()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * An external shelf-refresh broadcast forces a full reload from page 1 with the current
     * filter.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.qq.ac.intent.action.ACTION_NOVEL_SHELF_REFRESH") {
                needRefresh = true
                refreshData()
            }
        }
    }

    /**
     * Reports views for the rows between startPosition and endPosition, but only while the novel
     * tab is selected and the list has items. A row can hold several items, and null entries are
     * skipped. An item is reported only if checkIsNeedReport allows it, and its id is recorded
     * first through addAlreadyReportId. The status is the item's 1-based position, so the item at
     * index 0 is reported with status 1.
     */
    private val mtaRecyclerReportListener =
        ReportRecyclerView.ReportRecyclerReportListener { startPosition, endPosition ->
            if (adapter.itemCount != 0 && mFragment.isNovelTabSelected()) {
                for (position in startPosition..endPosition) {
                    val list = adapter.getRowItems(position) ?: listOf()
                    for (item in list) {
                        item?.let {
                            if (checkIsNeedReport(it.id)) {
                                addAlreadyReportId(it.id)
                                val reportBean = ReportBean().apply {
                                    withReporter(this@BookShelfNovelFragment)
                                    withReportInfo(DyReportInfo("novel/detail", it.id))
                                    withStatus(adapter.indexOfItem(it) + 1)
                                    withTag(getFromId(""))
                                }
                                BeaconReportUtil.reportOnView(reportBean)
                            }
                        }
                    }
                }
            }
        }

    override fun onReportReset() {
        // Posting to the list delays the re-report until the current layout pass has run, so the
        // visible range is up to date.
        recyclerView?.post(object : Runnable {
            override fun run() {
                getRecyclerView()?.reportVisibleItems()
            }
        })
    }
    /**
     * Shows only the loading placeholder and hides both the list and the error placeholder.
     */
    override fun showLoading() {
        swipRefreshView?.visibility = View.GONE
        placeholderLoading.visibility = View.VISIBLE
        placeholderError.visibility = View.GONE
    }

    /**
     * Online, the change goes to the server through changeFavouriteState; offline, only the
     * presenter's local collection state is updated.
     */
    fun collectNovel(targetId: String) {
        if (NetWorkManager.getInstance().isNetworkAvailable()) {
            presenter.changeFavouriteState(targetId, 3, 2)
        } else {
            presenter.clearCollectionState(targetId)
        }
    }
    override fun showNovelCollectList(response: NovelCollectListResponse) {
        // loading is cleared on any response. Until then, the filter taps in onClick are ignored.
        loading = false
        if (response.isSuccess) {
            // The footer and load-more state below both follow this flag, so a last page hides the
            // footer and stops further loads.
            hasMore = response.hasMore()
            updateList(response.list)
            // The first page ends the pull-to-refresh animation; a later page tells the list how
            // many rows were appended.
            if (page == 1) {
                recyclerView?.finishRefresh()
            } else {
                recyclerView?.onMoreItemsLoaded(response.list.size)
            }
            recyclerView?.setLoadMoreEnable(hasMore)
            recyclerView?.setNoMore(!hasMore)

            if (hasMore) {
                recyclerView?.footerView?.visibility = View.VISIBLE
            } else {
                recyclerView?.footerView?.visibility = View.GONE
            }
        } else if (response.isLoginStateExpired) {
            // An expired login opens the login screen and leaves the list as it is.
            UIHelper.openLogin(activity)
        }
    }
    /**
     * Returns false and shows a network error toast when offline, so callers can stop without
     * repeating the message.
     */
    fun checkNetworkAvailable(): Boolean {
        return if (NetWorkManager.getInstance().isNetworkAvailable()) {
            true
        } else {
            ToastHelper.showCurrentToast(resources.getString(R.string.net_error))
            false
        }
    }

    /**
     * Runs after a local deletion: selected rows are removed, edit mode is left, and the empty
     * state is shown if nothing remains.
     */
    override fun onLocalDeleteSuccess() {
        adapter.removeSelectedItems()
        exitEditMode()
        if (adapter.getItemList().isEmpty()) {
            showEmptyState()
        }
        ToastHelper.showToastRes(activity,R.string.bookshelf_local_delete_success)
    }

    /**
     * Mirrors collectNovel: a server call when online, or markCollectionFavourite on the local
     * data when offline.
     */
    fun cancelCollect(targetId: String) {
        if (NetWorkManager.getInstance().isNetworkAvailable()) {
            presenter.changeFavouriteState(targetId, 3, 1)
        } else {
            presenter.markCollectionFavourite(targetId)
        }
    }

    /**
     * Online deletion sends the selected ids both as a set and as the adapter's joined string;
     * offline only the set is passed to the local removal.
     */
    fun deleteSelectedNovels() {
        if (NetWorkManager.getInstance().isNetworkAvailable()) {
            val selectedIdSet = adapter.getSelectedIdSet()
            val selectedIdsString = adapter.getSelectedIdsString()

            presenter.delCollections(selectedIdSet, selectedIdsString)
        } else {
            presenter.removeCollections(adapter.getSelectedIdSet())
        }
    }

    /**
     * Turns filterType into the key sent with each page request: filterUpdate gives "update",
     * filterLike gives "favourite", and any other value, filterAll included, gives an empty key.
     */
    fun getFilterKeyValue(): String {
        return when(filterType) {
            filterUpdate -> "update"
            filterLike -> "favourite"
            else -> {
                ""
            }
        }
    }

    /**
     * Offline path: the locally read list is shown, and the list is marked as having no more
     * pages, so load-more has nothing to fetch.
     */
    override fun showNovelCollects(list: List<NovelCollect>) {
        updateList(list)
        recyclerView?.setNoMore(true, false)
    }

    fun getRecyclerView(): RefreshRecyclerview? {
        return recyclerView
    }

    /**
     * Every part of the filter, select-all and delete controls (container, icon and text) shares
     * this fragment as click listener, so onClick matches each group by view id. The adapter and
     * layout manager must already exist here, which onCreateView ensures.
     */
    fun initViews() {
        updateOnlyContainer.setOnClickListener(this)
        iconUpdateOnly.setOnClickListener(this)
        txtUpdateOnly.setOnClickListener(this)
        likeOnlyContainer.setOnClickListener(this)
        iconLikeOnly.setOnClickListener(this)
        txtLikeOnly.setOnClickListener(this)
        selectAllBtn.setOnClickListener(this)
        selectIcon.setOnClickListener(this)
        selectText.setOnClickListener(this)
        deleteButton.setOnClickListener(this)
        deleteIcon.setOnClickListener(this)
        deleteText.setOnClickListener(this)
        retryButton.setOnClickListener(this)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = layoutManager
        recyclerView?.setOnLoadListener(onLoadListener)
        recyclerView?.setOnRefreshListener(onRefreshListener)
        recyclerView?.setRecyclerReportListener(mtaRecyclerReportListener)

        showLoading()
    }

    /**
     * True while the adapter is empty or a refreshData request is still pending.
     */
    fun isEmptyOrRefreshing(): Boolean {
        return adapter.getItemList().isEmpty() || loading
    }

    /**
     * If a load ends with no items, the error placeholder with its retry button is shown instead
     * of an empty list.
     */
    override fun hideLoading() {
        loading = false
        if (adapter.getItemList().isEmpty()) {
            swipRefreshView?.visibility = View.GONE
            placeholderLoading.visibility = View.GONE
            placeholderError.visibility = View.VISIBLE
        } else {
            showContent()
        }


    }

    /**
     * Decides between a network load, a local load and the logged-out empty state. needRefresh is
     * forced when more than 7200 units of getCurrentSeconds have passed since the stored refresh
     * time: a stored 1000 and a current 8300 differ by 7300, so the list reloads.
     */
    fun loadIfLoggedIn() {
        if (LoginManager.isLoggedIn()) {
            val currentTime = TimeUtil.getCurrentSeconds()
            val lastRefreshTime = SharedPreferencesUtil.getBookshelfNovelLastRefreshTime()
            if (currentTime - lastRefreshTime > 7200) {
                needRefresh = true
            }

            filterContainer.visibility = View.VISIBLE
            if (NetWorkManager.getInstance().isNetworkAvailable()) {
                recyclerView?.setRefreshEnable(true)
                recyclerView?.setLoadMoreEnable(hasMore)
                if (needRefresh) {
                    needRefresh = false
                    showLoading()
                    // The list is reloaded from the first page, replacing the current items.
                    page = 1
                    presenter.loadNovelCollections(page, getFilterKeyValue())
                    // The stored time is updated only when a network reload is actually started.
                    SharedPreferencesUtil.setBookshelfNovelLastRefreshTime(TimeUtil.getCurrentSeconds())
                } else {
                    adapter.notifyDataSetChanged()
                }
            } else {
                // Offline, pull-to-refresh and load-more are turned off and the presenter's local
                // collection list is loaded.
                recyclerView?.setRefreshEnable(false)
                recyclerView?.setLoadMoreEnable(false)

                presenter.loadCollectList()
            }
        } else {
            showEmptyState()
        }
    }

    fun refreshData() {
        // loading stays true until a response arrives, and page 1 means the result replaces the
        // current list.
        loading = true
        page = 1
        showLoading()
        presenter.loadNovelCollections(page, getFilterKeyValue())
    }

    /**
     * Each time reporting starts, edit mode and the adapter's favourite edits are cleared before
     * the list is checked for reload.
     */
    override fun reportStart() {
        super.reportStart()
        exitEditMode()
        adapter.clearFavouriteEdit()
        loadIfLoggedIn()
    }

    /**
     * Edit mode turns off refresh and load-more so the list does not change while items are being
     * selected. The delete button starts in its grey style, and updateDeleteButton changes it as
     * selection changes.
     */
    fun enterEditMode() {
        adapter.enterEditMode()
        selectText.text = "全选"
        deleteText.text = "取消收藏"
        selectIcon.setImageResource(R.drawable.icon_select_all)
        deleteIcon.setImageResource(R.drawable.icon_delete_all_gray)
        deleteText.setTextType(5)
        editLayout.visibility = View.VISIBLE
        recyclerView?.setLoadMoreEnable(false)
        recyclerView?.setRefreshEnable(false)
        ReportBean().apply {
            withReporter(this@BookShelfNovelFragment)
            withScene(editKey)
            withModule(editKey)
            BeaconReportUtil.reportOnPageClick(this)
        }
    }

    /**
     * Also tells the parent BookShelfFragment to leave edit mode. Refresh is restored only when
     * online and logged in, and load-more only if hasMore is still true. An open delete dialog is
     * closed.
     */
    fun exitEditMode() {
        mFragment.exitEditMode()
        adapter.exitEditMode()
        editLayout.visibility = View.GONE
        if(NetWorkManager.getInstance().isNetworkAvailable() && LoginManager.isLoggedIn()) {
            recyclerView?.setRefreshEnable(true)
            if (hasMore) {
                recyclerView?.setLoadMoreEnable(true)
            }
        } else {
            recyclerView?.setLoadMoreEnable(false)
            recyclerView?.setRefreshEnable(false)

        }
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    fun showContent() {
        swipRefreshView?.visibility = View.VISIBLE
        placeholderLoading.visibility = View.GONE
        placeholderError.visibility = View.GONE
    }

    /**
     * Only the update filter drops an item from the visible list here; under the other filters the
     * call does nothing.
     */
    fun removeItemIfFiltered(id: String) {
        if (filterType == filterUpdate) {
            adapter.removeItemById(id)
        }
    }

    /**
     * The list frame stays visible with no items, which is different from hideLoading's error
     * placeholder. The filter bar is shown only to a logged-in user.
     */
    fun showEmptyState() {
        adapter.clearItems()
        swipRefreshView?.visibility = View.VISIBLE
        placeholderLoading.visibility = View.GONE
        placeholderError.visibility = View.GONE
        if (!LoginManager.isLoggedIn()) {
            filterContainer.visibility = View.GONE
        } else {
            filterContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Whenever network state changes, a pending load-more is ended. Refresh is re-enabled and the
     * presenter refreshes only when online and logged in.
     */
    override fun netWorkChange(status: Int) {
        if (NetWorkManager.getInstance().isNetworkAvailable() && LoginManager.isLoggedIn()) {
            presenter.refreshData()
            recyclerView?.setRefreshEnable(true)
        } else {
            recyclerView?.setRefreshEnable(false)
        }
        recyclerView?.finishLoadMore()
    }

    fun updateList(list: List<NovelCollect>) {
        // A first page replaces the items, scrolls to the top and, 100 ms later, reports the rows
        // now visible; later pages are appended.
        if(page == 1) {
            adapter.setItems(list)
            recyclerView?.scrollToPosition(0)
            recyclerView?.finishRefresh()
            recyclerView?.postDelayed(object : Runnable {
                override fun run() {
                    getRecyclerView()?.reportVisibleItems()
                }
            }, 100)
        } else {
            adapter.addItems(list)
        }
        // Whichever branch ran, the empty state or the content is shown based on the items the
        // adapter holds afterwards.
        if (adapter.getItemList().isEmpty()) {
            showEmptyState()
        } else {
            showContent()
        }
    }

    /**
     * Each registration here is undone in onDetach, so the listener and receivers live only while
     * the fragment is attached.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        NetWorkManager.getInstance().addOnNetWorkChangeListener(this)
        BroadcastManager.registerShelfClick(activity, mTabClickReceiver)
        BroadcastManager.registerUserLogin(activity, loginStateReceiver)
        BroadcastManager.registerShelfRefresh(activity, refreshReceiver)
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.updateOnlyContainer, R.id.iconUpdateOnly, R.id.txtUpdateOnly -> {
                if (checkNetworkAvailable()) {
                    // Filter taps are ignored offline, while a refreshData load is pending, and
                    // while the parent is in edit mode.
                    if(!loading) {
                        if(!mFragment.isEditMode()) {
                            // Tapping the active filter turns filtering off. Tapping the other one
                            // switches to it: with filterLike active, tapping update sets
                            // filterUpdate and clears the like icon.
                            if (filterType == filterUpdate) {
                                setFilterType(filterAll)
                                iconUpdateOnly.setImageResource(R.drawable.icon_unselect_white)
                            } else {
                                setFilterType(filterUpdate)
                                iconUpdateOnly.setImageResource(R.drawable.icon_selected_orange)
                                iconLikeOnly.setImageResource(R.drawable.icon_unselect_white)
                            }
                            refreshData()
                            ReportBean().apply {
                                withReporter(this@BookShelfNovelFragment)
                                withScene(updateFilterKey)
                                withModule(updateFilterKey)
                                BeaconReportUtil.reportOnPageClick(this)
                            }
                        }
                    }
                }

            }
            R.id.likeOnlyContainer, R.id.iconLikeOnly, R.id.txtLikeOnly -> {
                if (checkNetworkAvailable()) {
                    if (!loading) {
                        if (!mFragment.isEditMode()) {
                            // Same toggle as the update filter, mirrored: a second tap on the
                            // active like filter returns to filterAll.
                            if (filterType == filterLike) {
                                setFilterType(filterAll)
                                iconLikeOnly.setImageResource(R.drawable.icon_unselect_white)
                            } else {
                                setFilterType(filterLike)
                                iconUpdateOnly.setImageResource(R.drawable.icon_unselect_white)
                                iconLikeOnly.setImageResource(R.drawable.icon_selected_orange)
                            }
                            refreshData()
                            ReportBean().apply {
                                withReporter(this@BookShelfNovelFragment)
                                withScene(likeFilterKey)
                                withModule(likeFilterKey)
                            }.also { BeaconReportUtil.reportOnPageClick(it) }
                        }
                    }
                }
            }
            R.id.select_all_button, R.id.select_img, R.id.select_text -> {
                // The adapter's flag is toggled first because selectAllItems, the select-all label
                // and the delete button style all read it.
                adapter.selectAll = !adapter.selectAll
                adapter.selectAllItems()
                updateSelectAllButton()
                updateDeleteButton(adapter.selectAll)
                ReportBean().apply {
                    withReporter(this@BookShelfNovelFragment)
                    withScene(selectAllKey)
                    withModule(selectAllKey)
                }.also { BeaconReportUtil.reportOnPageClick(it) }
            }
            R.id.delete_button, R.id.delete_img, R.id.delete_text -> {
                // An empty selection only shows a warning. Otherwise the dialog is kept in dialog
                // so exitEditMode can dismiss it. The tap is reported in both cases.
                if (adapter.getSelectedIdSet().isEmpty()) {
                    ToastHelper.showWarning(activity,R.string.bookshelf_delete_no_selected)
                } else {
                    dialog = DialogHelper.createDeleteSelectedDialog(activity, onDeleteClickListener)
                    dialog?.show()
                }
                ReportBean().apply {
                    withReporter(this@BookShelfNovelFragment)
                    withScene(cancelKey)
                    withModule(cancelKey)
                }.also { BeaconReportUtil.reportOnPageClick(it) }
            }
            R.id.retry_button ->  {
                // Retry forces a network reload even if the last refresh was recent.
                needRefresh = true
                loadIfLoggedIn()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view: View? = inflater.inflate(R.layout.fragment_bookshelf_novel, container, false)
        // The cast requires this fragment to be hosted inside a BookShelfFragment; mFragment is
        // used for tab and edit-mode checks.
        mFragment = parentFragment as BookShelfFragment
        unbinder = ButterKnife.bind(this, view as View)
        // The adapter and presenter are created before initViews, because initViews attaches the
        // adapter and calls showLoading.
        adapter = BookShelfNovelAdapter(requireActivity(), this)
        presenter = BookshelfNovelPresenter(this)
        swipRefreshView = view.findViewById(R.id.recycler_frame)
        // The list itself lives inside the swipe-refresh frame and is taken from it, so both stay
        // null if the frame is missing.
        recyclerView = swipRefreshView?.recyclerView
        recyclerView?.setUniversalHeaderLoading()
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        initViews()
        return view
    }

    override fun onDetach() {
        super.onDetach()
        NetWorkManager.getInstance().removeOnNetWorkChangeListener(this)
        BroadcastManager.unregisterReceiver(requireContext(), mTabClickReceiver)
        BroadcastManager.unregisterReceiver(requireContext(), loginStateReceiver)
        BroadcastManager.unregisterReceiver(requireContext(), refreshReceiver)
    }

    /**
     * Applies only under the like filter: one second later the item is removed, and the empty
     * state is shown if it was the last one.
     */
    override fun onNovelCollectError(id: String) {
        if (filterType == filterLike) {
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    adapter.removeItemById(id)
                    if (adapter.getItemList().isEmpty()) {
                        showEmptyState()
                    }
                }
            }, 1000)
        }
    }

    /**
     * Restores filterAll with both filter icons unselected and resets paging; it loads nothing
     * itself.
     */
    fun resetFilterState() {
        page = 1
        setFilterType(filterAll)
        iconUpdateOnly.setImageResource(R.drawable.icon_unselect_white)
        iconLikeOnly.setImageResource(R.drawable.icon_unselect_white)
    }

    /**
     * The delete control uses its active style only when all items are selected, and the grey
     * style otherwise.
     */
    fun updateDeleteButton(selectAll: Boolean) {
        if (selectAll) {
            deleteText.setTextType(2)
            deleteIcon.setImageResource(R.drawable.icon_delete_all)
        } else {
            deleteText.setTextType(6)
            deleteIcon.setImageResource(R.drawable.icon_delete_all_gray)
        }
    }

    /**
     * The adapter is told the new filter before filterType changes, so both always hold the same
     * value.
     */
    fun setFilterType(i: Int) {
        adapter.setEmptyState(i)
        filterType = i
    }

    /**
     * Label and icon show the action the next tap performs: with everything selected, the button
     * offers to deselect all.
     */
    fun updateSelectAllButton() {
        if (adapter.selectAll) {
            selectText.text = "取消全选"
            selectIcon.setImageResource(R.drawable.icon_deselect_all)
        } else {
            selectText.text = "全选"
            selectIcon.setImageResource(R.drawable.icon_select_all)
        }
    }

    /**
     * Confirming deletes the current selection, and cancelling makes the adapter reset its
     * selection.
     */
    fun showDeleteConfirm() {
        DialogHelper.showConfirmUnfavoriteDialog(activity,
            object: CommonDialog.OnPositiveBtnClickListener {
                override fun onClick() {
                    deleteSelectedNovels()
                }
            }, object: CommonDialog.OnNegativeBtnClickListener {
                override fun onClick() {
                    adapter.resetSelection()
                }
            })
    }

    /**
     * Page id used for this fragment's Beacon reports.
     */
    override fun getReportPageId(): String = "BookShelfNovelPage"
}
