/*
 * Shows the signed-in user's collected cartoons in a refreshable, paged list. Two filters
 * (update-only and like-only) can be toggled, at most one at a time, and an edit mode allows bulk
 * removal. Requests go through the presenter: loadData, reloadFirstPage and the refresh and
 * load-more listeners call loadCollectList with pageNum and the filter name. Results come back
 * through showCollectList or showCartoonCollects into applyListData, which replaces the rows on
 * page 1 and appends them on later pages. pageNum, hasMore, needRefresh, requesting and
 * currentType are shared by all these paths, so every first-page load resets pageNum to 1 before
 * calling the presenter. Broadcast receivers and the network listener are registered in onAttach
 * and removed in onDetach; when offline, removals and adds use local presenter calls instead of
 * server ones.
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
import com.qq.ac.android.adapter.BookShelfCartoonAdapter
import com.qq.ac.android.bean.CartoonCollect
import com.qq.ac.android.bean.enumstate.LoginBroadcastState
import com.qq.ac.android.bean.httpresponse.CartoonCollectListResponse
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.presenter.BookshelfCartoonPresenter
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
import com.qq.ac.android.view.interfacev.IBookshelfCartoon
import com.qq.ac.android.view.themeview.ThemeImageView
import com.qq.ac.android.view.themeview.ThemeTextView

class BookShelfCartoonFragment : HomeBaseFragment(), IBookshelfCartoon, View.OnClickListener, NetWorkManager.OnNetWorkChangeListener {
    /**
     * Scene and module tags for the click reports sent from onClick and enterEditMode.
     */
    private val updateTag = "update"
    private val likeTag = "like"
    private val selectAllTag = "select_all"
    private val cancelTag = "cancel"
    private val editTag = "edit"

    /**
     * Both are created in onCreateView; being lateinit, any use before that throws.
     */
    private lateinit var adapter: BookShelfCartoonAdapter
    private lateinit var presenter: BookshelfCartoonPresenter
    /**
     * Replaced in onCreateView before initListeners hands it to the recycler view, so this first
     * instance is never attached to the list.
     */
    private var layoutManager: LinearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    /**
     * When true, the next loadData fetches from the server instead of only re-binding the adapter.
     * loadData clears it once it sends a request; it is set again after two hours, on login, on a
     * shelf-refresh broadcast and on retry.
     */
    private var needRefresh = true
    /**
     * 1-based page of the latest request; applyListData and showCollectList compare it with 1 to
     * choose between replacing and appending rows.
     */
    private var pageNum = 1
    lateinit var unbinder: Unbinder
    /**
     * Copied from the last successful response and used to gate load-more in loadListener,
     * loadData and exitEditMode.
     */
    private var hasMore = true
    var requesting = false
    /**
     * Filter codes stored in currentType; getTypeFilterName turns them into the string sent to the
     * presenter, and setTypeFilter passes the same code to the adapter.
     */
    private val typeNone = 1
    private val typeUpdate = 2
    private val typeFavourite = 4
    private var currentType = typeNone
    /**
     * Kept so exitEditMode can dismiss the delete confirmation if it is still open.
     */
    private var confirmDialog: CommonDialog? = null
    /**
     * Only ever cleared here, from clearCache.
     */
    var cache: HashMap<*, *>? = null
    var swipeRefreshView: SwipRefreshRecyclerView? = null
    var recyclerView: RefreshRecyclerview? = null
    /**
     * These views are bound by ButterKnife in onCreateView; unbinder holds that binding.
     */
    @BindView(R.id.placeholderLoading)
    lateinit var placeholderLoading: LoadingCat
    @BindView(R.id.placeholderError)
    lateinit var placeholderError: RelativeLayout
    @BindView(R.id.retry_button)
    lateinit var retryButton: View
    @BindView(R.id.select_all_button)
    lateinit var selectAllBtn: LinearLayout
    @BindView(R.id.select_img)
    lateinit var selectIcon: ThemeImageView
    @BindView(R.id.select_text)
    lateinit var selectText: ThemeTextView
    @BindView(R.id.delete_button)
    lateinit var deleteButton: LinearLayout
    @BindView(R.id.delete_img)
    lateinit var deleteIcon: ThemeImageView
    @BindView(R.id.delete_text)
    lateinit var deleteText: ThemeTextView
    @BindView(R.id.updateOnlyContainer)
    lateinit var updateOnlyContainer: LinearLayout
    @BindView(R.id.iconUpdateOnly)
    lateinit var iconUpdateOnly: ThemeImageView
    @BindView(R.id.txtUpdateOnly)
    lateinit var txtUpdateOnly: ThemeTextView
    @BindView(R.id.likeOnlyContainer)
    lateinit var likeOnlyContainer: LinearLayout
    @BindView(R.id.iconLikeOnly)
    lateinit var iconLikeOnly: ThemeImageView
    @BindView(R.id.txtLikeOnly)
    lateinit var txtLikeOnly: ThemeTextView
    @BindView(R.id.edit_layout)
    lateinit var editLayout: LinearLayout
    @BindView(R.id.filterContainer)
    lateinit var filterContainer: RelativeLayout

    private lateinit var mFragment: BookShelfFragment

    /**
     * Pull-to-refresh always restarts at page 1 with the current filter; clearing needRefresh
     * keeps the next loadData from sending a second request.
     */
    private val refreshListener = object : RefreshRecyclerview.OnRefreshListener {
        override fun onRefresh() {
            pageNum = 1
            needRefresh = false
            presenter.loadCollectList(pageNum, getTypeFilterName())
        }
    }

    /**
     * pageNum is advanced before the request so that showCollectList sees a page above 1 and
     * appends; after the first page, for example, it becomes 2. Nothing happens when offline,
     * logged out or when hasMore is false.
     */
    private val loadListener = object : RefreshRecyclerview.OnLoadListener {
        override fun onLoadMore(currentVisibleItems: Int) {
            if (NetWorkManager.getInstance().isNetworkAvailable() && LoginManager.isLoggedIn()) {
                if (hasMore) {
                    pageNum += 1
                    presenter.loadCollectList(pageNum, getTypeFilterName())
                }
            }
        }
    }

    private val onDeleteClickListener = object : CommonDialog.OnPositiveBtnClickListener {
        override fun onClick() {
            deleteSelectedItems()
        }
    }

    /**
     * Handles shelf-tab clicks by scrolling the list back to the top.
     */
    private val mTabClickReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            recyclerView?.scrollToPosition(0)
        }
    }

    /**
     * Only the user-login action is handled, and the "state" extra is cast straight to
     * LoginBroadcastState. A login clears the filter and forces a reload; a logout empties the
     * list, and showEmptyState then hides the filter bar because the user is no longer logged in.
     */
    private val loginStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.qq.ac.intent.action.ACTION_USER_LOGIN") {
                val state = intent.getSerializableExtra("state") as LoginBroadcastState
                when(state) {
                    LoginBroadcastState.LOGIN_SUCCESS -> {
                        needRefresh = true
                        resetTypeFilterState()
                        loadData()
                    }
                    LoginBroadcastState.LOGOUT -> {
                        adapter.clearItems()
                        showEmptyState()
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * reloadFirstPage fetches whatever needRefresh holds; setting the flag here as well makes the
     * next loadData fetch again too.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.qq.ac.intent.action.ACTION_CARTOON_SHELF_REFRESH") {
                needRefresh = true
                reloadFirstPage()
            }
        }
    }

    /**
     * Visible positions are shifted by one against the list, so index i maps to list item i-1. For
     * a visible range of 0..3, index 0 is skipped and items 0, 1 and 2 are checked. Nothing is
     * reported when the cartoon tab is not selected. checkIsNeedReport and addAlreadyReportId
     * report each id and playVid pair once. Only the types "v_qq" and "v_cloud" send a report, but
     * every checked item is marked as reported. The status carries the visible index i.
     */
    private val mtaRecyclerReportListener = object :ReportRecyclerView.ReportRecyclerReportListener {
        override fun onVisibleItemsChanged(firstPos: Int, lastPos: Int) {
            if(adapter.itemCount == 0) return
            if(!mFragment.isCartoonTabSelected()) return
            if(firstPos > lastPos) return
            for (index in firstPos..lastPos) {
                val pos = index - 1
                if(pos < 0 || pos >= adapter.getCartoonList().size) continue
                val collect = adapter.getCartoonList()[pos] as CartoonCollect
                if(checkIsNeedReport(collect.id, collect.playVid)) {
                    addAlreadyReportId(collect.id, collect.playVid)
                    when {
                        collect.type == "v_qq" -> {
                            val bean = ReportBean()
                            bean.withReporter(this@BookShelfCartoonFragment)
                            bean.withReportInfo(DyReportInfo("animation/view/v_qq", collect.id + "_" + collect.playVid))
                            bean.withStatus(index)
                            bean.withTag(getFromId(""))
                            BeaconReportUtil.reportOnView(bean)
                        }
                        collect.type == "v_cloud" -> {
                            val bean = ReportBean()
                            bean.withReporter(this@BookShelfCartoonFragment)
                            bean.withReportInfo(DyReportInfo("animation/view/v_cloud", collect.id + "_" + collect.playVid))
                            bean.withStatus(index)
                            bean.withTag(getFromId(""))
                            BeaconReportUtil.reportOnView(bean)
                        }
                    }
                }
            }
        }
    }

    /**
     * Posted so that the visible items are reported after the recycler view's pending layout pass.
     */
    override fun onReportReset() {
        recyclerView?.post {
            recyclerView?.reportVisibleItems()
        }
    }

    /**
     * Hides the list and the error placeholder and shows only the loading placeholder.
     */
    override fun showLoading() {
        swipeRefreshView?.setVisibility(View.GONE)
        placeholderLoading.setVisibility(View.VISIBLE)
        placeholderError.setVisibility(View.GONE)
    }

    /**
     * Online, the presenter's changeFavouriteState is called with the fixed arguments 2 and 2;
     * offline, the item is handled locally through markRead.
     */
    fun removeCollect(targetId: String) {
        if (NetWorkManager.getInstance().isNetworkAvailable()) {
            presenter.changeFavouriteState(targetId, 2, 2)
        } else {
            presenter.markRead(targetId)
        }

    }

    /**
     * Shows the network-error toast and returns false when there is no connection.
     */
    private fun checkNetwork(): Boolean {
        if (!NetWorkManager.getInstance().isNetworkAvailable()) {
            ToastHelper.showAlertWhenReady(resources.getString(R.string.net_error))
            return false
        }
        return true
    }

    /**
     * Selected rows are removed from the adapter before edit mode is left, and the empty state is
     * shown if nothing remains.
     */
    override fun onDeleteSuccess() {
        adapter.removeSelectedItems()
        exitEditMode()
        if (adapter.getCartoonList().isEmpty()) {
            showEmptyState()
        }
        ToastHelper.showToastRes(activity, R.string.bookshelf_local_delete_success)
    }

        /**
         * Only applies while the favourite filter is active; the row with this id is removed after
         * 1000 ms, and the empty state follows if the list is then empty.
         */
        override fun onCollectError(id: String) {
        if (currentType == typeFavourite) {
            Handler().postDelayed({
                adapter.removeItem(id)
                if (adapter.getCartoonList().isEmpty()) {
                    showEmptyState()
                }
            }, 1000)
        }
    }

        /**
         * Same split as removeCollect, but passes 1 instead of 2 as the last argument online, and
         * offline falls back to a local addFavourite.
         */
        fun addCollect(targetId: String) {
        if (NetWorkManager.getInstance().isNetworkAvailable()) {
            presenter.changeFavouriteState(targetId, 2, 1)
        } else {
            presenter.addFavourite(targetId)
        }
    }

    /**
     * Online, the selected id set and the adapter-built parameter string go to removeFavourites;
     * offline, only the id set goes to the local removeCartoons.
     */
    private fun deleteSelectedItems() {
        if (NetWorkManager.getInstance().isNetworkAvailable()) {
            presenter.removeFavourites(adapter.getSelectedIdSet(), adapter.buildSelectedIdsParam())
        } else {
            presenter.removeCartoons(adapter.getSelectedIdSet())
        }

    }

    /**
     * Returns to page 1 with no filter and clears both filter icons.
     */
    private fun resetTypeFilterState() {
        pageNum = 1
        setTypeFilter(typeNone)
        iconUpdateOnly.setImageResource(R.drawable.icon_unselect_white)
        iconLikeOnly.setImageResource(R.drawable.icon_unselect_white)
    }

    /**
     * typeNone and any unknown code map to an empty string.
     */
    private fun getTypeFilterName(): String {
        return when(currentType) {
            typeUpdate -> "update"
            typeFavourite -> "favourite"
            else -> ""
        }
    }

    /**
     * Used for the local list loaded by loadAll, which has no further pages, so the list is marked
     * as having no more items.
     */
    override fun showCartoonCollects(list: List<CartoonCollect>) {
        applyListData(list)
        recyclerView?.setNoMore(true, false)
    }


    /**
     * Every part of each filter, the select-all control and the delete control all route to
     * onClick. The loading placeholder stays up until the first result arrives.
     */
    private fun initListeners() {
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
        recyclerView?.setAdapter(adapter)
        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.setOnLoadListener(loadListener)
        recyclerView?.setOnRefreshListener(refreshListener)
        recyclerView?.setRecyclerReportListener(mtaRecyclerReportListener)
        showLoading()
    }

    /**
     * True while a request is in flight, even if rows are already shown.
     */
    fun isEmptyState() =
            adapter.getCartoonList().isEmpty() || requesting

    /**
     * Clears requesting and switches to the error placeholder only when the list is empty;
     * otherwise the existing rows stay visible.
     */
    override fun hideLoading() {
        requesting = false
        if (adapter.getCartoonList().isEmpty()) {
            swipeRefreshView?.setVisibility(View.GONE)
            placeholderLoading.setVisibility(View.GONE)
            placeholderError.setVisibility(View.VISIBLE)
        }
    }

    /**
     * A refresh is forced once the difference between the current time and the stored refresh time
     * exceeds 2*60*60 = 7200. For example, with a stored 1000 and a current 8300 the gap is 7300,
     * so needRefresh is set. pageNum is not reset here; only resetTypeFilterState, pull-to-refresh
     * and reloadFirstPage reset it. When logged out, only the empty state is shown.
     */
    fun loadData() {
        if (LoginManager.isLoggedIn()) {
            val current = TimeUtil.getCurrentTime()
            val lastTime = SharedPreferencesUtil.getBookshelfCartoonLastRefreshTime()
            if ((current - lastTime) > 2 * 60 * 60) {
                needRefresh = true
            }
            filterContainer.setVisibility(View.VISIBLE)
            if (NetWorkManager.getInstance().isNetworkAvailable()) {
                recyclerView?.setRefreshEnable(true)
                recyclerView?.setLoadMoreEnable(hasMore)
                if (needRefresh) {
                    needRefresh = false
                    showLoading()
                    presenter.loadCollectList(pageNum, getTypeFilterName())
                    // The timestamp is saved when the request is sent, not when it succeeds.
                    SharedPreferencesUtil.setBookshelfCartoonLastRefreshTime(TimeUtil.getCurrentTime())
                } else {
                    adapter.notifyDataSetChanged()
                }
            } else {
                // Offline, paging is disabled and the presenter loads everything stored locally,
                // which arrives through showCartoonCollects.
                recyclerView?.setRefreshEnable(false)
                recyclerView?.setLoadMoreEnable(false)
                presenter.loadAll()
            }

        } else {
            showEmptyState()
        }
    }

    private fun reloadFirstPage() {
        // This is set here and cleared by showCollectList or hideLoading. While it is set,
        // filter taps are ignored and isEmptyState returns true.
        requesting = true
        pageNum = 1
        showLoading()
        presenter.loadCollectList(pageNum, getTypeFilterName())
    }

    /**
     * Each time reporting starts, edit mode is left and any selection is cleared before the data
     * is reloaded.
     */
    override fun reportStart() {
        super.reportStart()
        exitEditMode()
        adapter.resetSelection()
        loadData()
    }

    /**
     * Refresh and load-more are turned off while editing so that the rows cannot change under a
     * selection. The delete control starts in its gray style until updateDeleteButton enables it.
     */
    fun enterEditMode() {
        adapter.enterEditMode()
        selectText.setText("全选")
        deleteText.setText("取消收藏")
        selectIcon.setImageResource(R.drawable.icon_select_all)
        deleteIcon.setImageResource(R.drawable.icon_delete_all_gray)
        deleteText.setTextType(5)
        editLayout.setVisibility(View.VISIBLE)
        recyclerView?.setLoadMoreEnable(false)
        recyclerView?.setRefreshEnable(false)
        val bean = ReportBean()
        bean.withReporter(this)
        bean.withScene(editTag)
        bean.withModule(editTag)
        BeaconReportUtil.reportOnPageClick(bean)
    }

    /**
     * The parent fragment is told first. Refresh and load-more are restored only when online and
     * logged in, and load-more only while hasMore is set.
     */
    fun exitEditMode() {
        mFragment.exitEditMode()
        adapter.exitEditMode()
        editLayout.setVisibility(View.GONE)
        if (NetWorkManager.getInstance().isNetworkAvailable() && LoginManager.isLoggedIn()) {
            recyclerView?.setRefreshEnable(true)
            if (hasMore) {
                recyclerView?.setLoadMoreEnable(true)
            }
        } else {
            recyclerView?.setLoadMoreEnable(false)
            recyclerView?.setRefreshEnable(false)
        }
        if (confirmDialog != null && confirmDialog!!.isShowing) {
            confirmDialog!!.dismiss()
        }
    }

    /**
     * Only a successful response changes the list. An expired login opens the login screen, and
     * any other failure is ignored.
     */
    override fun showCollectList(response: CartoonCollectListResponse) {
        requesting = false
        if (response.isSuccess()) {
            hasMore = response.hasMore()
            val list = response.getData()?.list ?: ArrayList()
            applyListData(list)
            // Page 1 ends the pull-to-refresh; later pages pass the number of new rows, or 0 when
            // the data or its list is null.
            if (pageNum == 1) {
                recyclerView?.finishRefresh()
            } else {
                recyclerView?.onMoreItemsLoaded(response.getData()?.list?.size ?: 0)
            }
            recyclerView?.setLoadMoreEnable(hasMore)
            recyclerView?.setNoMore(!hasMore)
            // The footer is shown only while more pages remain.
            if (hasMore) {
                recyclerView?.footerView?.setVisibility(View.VISIBLE)
            } else {
                recyclerView?.footerView?.setVisibility(View.GONE)
            }
        } else if (response.isLoginStateExpired()) {
            UIHelper.openLogin(activity)
        }
    }

    fun showContent() {
        swipeRefreshView?.setVisibility(View.VISIBLE)
        placeholderLoading.setVisibility(View.GONE)
        placeholderError.setVisibility(View.GONE)
    }

    /**
     * The order matters here. The parent must be a BookShelfFragment or the cast throws, views
     * must be bound before initListeners uses them, and the adapter and presenter must exist
     * before initListeners attaches the adapter.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_bookshelf_cartoon, container, false)
        mFragment = parentFragment as BookShelfFragment
        unbinder = ButterKnife.bind(this, view)
        adapter = BookShelfCartoonAdapter(requireActivity(), this)
        presenter = BookshelfCartoonPresenter(this)
        swipeRefreshView = view?.findViewById(R.id.recycler_frame)
        recyclerView = swipeRefreshView?.recyclerView
        recyclerView?.setUniversalHeaderLoading()
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        initListeners()
        return view
    }

    /**
     * Each registration here is undone in onDetach with the same receiver objects.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        NetWorkManager.getInstance().addNetWorkChangeListener(this)
        BroadcastManager.registerShelfClick(activity, mTabClickReceiver)
        BroadcastManager.registerUserLogin(activity, loginStateReceiver)
        BroadcastManager.registerShelfRefresh(activity, refreshReceiver)
    }

    override fun onDetach() {
        super.onDetach()
        NetWorkManager.getInstance().removeNetWorkChangeListener(this)
        BroadcastManager.unregisterReceiver(activity, mTabClickReceiver)
        BroadcastManager.unregisterReceiver(activity, loginStateReceiver)
        BroadcastManager.unregisterReceiver(activity, refreshReceiver)
    }

    /**
     * On every connectivity change: when online and logged in, everything is reloaded through
     * loadAll and pull-to-refresh is enabled; otherwise refresh is disabled. Any load-more spinner
     * is stopped in both cases.
     */
    override fun netWorkChange(networkState: Int) {
        if (NetWorkManager.getInstance().isNetworkAvailable() && LoginManager.isLoggedIn()) {
            presenter.loadAll()
            recyclerView?.setRefreshEnable(true)
        } else {
            recyclerView?.setRefreshEnable(false)
        }
        recyclerView?.finishLoadMore()
    }

    /**
     * Switches the delete control between its enabled look (text type 2, normal icon) and its
     * disabled look (text type 6, gray icon).
     */
    fun updateDeleteButton(isEnable: Boolean) {
        if (isEnable) {
            deleteText.setTextType(2)
            deleteIcon.setImageResource(R.drawable.icon_delete_all)
        } else {
            deleteText.setTextType(6)
            deleteIcon.setImageResource(R.drawable.icon_delete_all_gray)
        }
    }

    /**
     * The adapter gets the code first so that its empty view matches the new filter.
     */
    private fun setTypeFilter(type: Int) {
        adapter.setEmptyState(type)
        currentType = type
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            // Filter taps are ignored when offline, while a request is in flight, or in edit mode.
            // Tapping the active filter clears it; tapping the other one switches to it and clears
            // the first icon, so at most one filter is ever active. reloadFirstPage sets
            // requesting, which blocks further taps until the response arrives.
            R.id.updateOnlyContainer, R.id.txtUpdateOnly, R.id.iconUpdateOnly -> {
                if (checkNetwork() && !requesting) {
                    if (mFragment.isEditMode()) return
                    if (currentType == typeUpdate) {
                        setTypeFilter(typeNone)
                        iconUpdateOnly.setImageResource(R.drawable.icon_unselect_white)
                    } else {
                        setTypeFilter(typeUpdate)
                        iconUpdateOnly.setImageResource(R.drawable.icon_selected_orange)
                        iconLikeOnly.setImageResource(R.drawable.icon_unselect_white)
                    }
                    reloadFirstPage()

                    val bean = ReportBean()
                    bean.withReporter(this)
                    bean.withScene(updateTag)
                    bean.withModule(updateTag)
                    BeaconReportUtil.reportOnPageClick(bean)
                }
            }
            R.id.likeOnlyContainer, R.id.txtLikeOnly, R.id.iconLikeOnly -> {
                if (checkNetwork() && !requesting) {
                    if (mFragment.isEditMode()) return
                    if (currentType == typeFavourite) {
                        setTypeFilter(typeNone)
                        iconLikeOnly.setImageResource(R.drawable.icon_unselect_white)
                    } else {
                        setTypeFilter(typeFavourite)
                        iconUpdateOnly.setImageResource(R.drawable.icon_unselect_white)
                        iconLikeOnly.setImageResource(R.drawable.icon_selected_orange)
                    }
                    reloadFirstPage()

                    val bean = ReportBean()
                    bean.withReporter(this)
                    bean.withScene(likeTag)
                    bean.withModule(likeTag)
                    BeaconReportUtil.reportOnPageClick(bean)
                }
            }
            // Toggles the adapter's select-all flag and refreshes the rows; the delete control is
            // enabled exactly when everything is selected.
            R.id.select_all_button, R.id.select_img, R.id.select_text -> {
                adapter.selectAll = !adapter.selectAll
                adapter.refreshSelection()
                updateSelectAllButton()
                updateDeleteButton(adapter.selectAll)

                val bean = ReportBean()
                bean.withReporter(this)
                bean.withScene(selectAllTag)
                bean.withModule(selectAllTag)
                BeaconReportUtil.reportOnPageClick(bean)
            }
            // With nothing selected, only an alert is shown; otherwise a confirmation dialog opens
            // whose positive button calls deleteSelectedItems. The click is reported in both
            // cases.
            R.id.delete_button, R.id.delete_img, R.id.delete_text -> {
                if (adapter.getSelectedIdSet().isEmpty()) {
                    ToastHelper.showAlertRes(activity, R.string.bookshelf_delete_no_selected)
                } else {
                    confirmDialog = DialogHelper.createDeleteSelectedDialog(activity, onDeleteClickListener)
                    confirmDialog?.show()
                }
                val bean = ReportBean()
                bean.withReporter(this)
                bean.withScene(cancelTag)
                bean.withModule(cancelTag)
                BeaconReportUtil.reportOnPageClick(bean)
            }
            // Forces a server fetch rather than a re-bind.
            R.id.retry_button -> {
                needRefresh = true
                loadData()
            }
        }
    }

    /**
     * Keeps the select-all label and icon in step with the adapter flag.
     */
    fun updateSelectAllButton() {
        if (adapter.selectAll) {
            selectText.setText("取消全选")
            selectIcon.setImageResource(R.drawable.icon_deselect_all)
        } else {
            selectText.setText("全选")
            selectIcon.setImageResource(R.drawable.icon_select_all)
        }
    }

    /**
     * Only applies while the update filter is active; the row is removed after 1000 ms.
     */
    fun removeUpdateItemDelayed(id: String) {
        if (currentType == typeUpdate) {
            Handler().postDelayed({
                adapter.removeItem(id)
            }, 1000)
        }
    }

    /**
     * Confirming removes the selected items; cancelling makes the adapter undo its pending
     * favourite edit.
     */
    fun showDeleteConfirm() {
        DialogHelper.showUnfavoriteOffShelfDialog(activity, object : CommonDialog.OnPositiveBtnClickListener {
            override fun onClick() {
                deleteSelectedItems()
            }
        }, object : CommonDialog.OnNegativeBtnClickListener {
            override fun onClick() {
                adapter.cancelFavouriteEdit()
            }
        })
    }

    /**
     * Clears the rows but shows the list frame rather than a placeholder. The filter bar is shown
     * only to logged-in users.
     */
    fun showEmptyState() {
        adapter.clearItems()
        swipeRefreshView?.setVisibility(View.VISIBLE)
        placeholderLoading.setVisibility(View.GONE)
        placeholderError.setVisibility(View.GONE)
        if (!LoginManager.isLoggedIn()) {
            filterContainer.setVisibility(View.GONE)
        } else {
            filterContainer.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Page 1 replaces the rows, scrolls to the top and reports the visible items after a 100 ms
     * delay, once the new rows are laid out. Later pages append. The empty state or the content is
     * then shown, depending on whether any rows exist in total.
     */
    private fun applyListData(cartoonCollects: List<CartoonCollect>) {
        if (pageNum == 1) {
            adapter.setItems(cartoonCollects)
            recyclerView?.scrollToPosition(0)
            recyclerView?.finishRefresh()
            recyclerView?.postDelayed({
                recyclerView?.reportVisibleItems()
            }, 100)
        } else {
            adapter.addItems(cartoonCollects)
        }
        if (adapter.getCartoonList().isEmpty()) {
            showEmptyState()
        } else {
            showContent()
        }
    }

    /**
     * Page id attached to this fragment's reports.
     */
    override fun getReportPageId(): String? {
        return "BookShelfAnimationPage"
    }

    fun clearCache() {
        cache?.clear()
    }

    /**
     * The cache is emptied whenever the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
