/*
 * Shows the user's collected comics as rows of three in a pull-to-refresh list, followed by a
 * recommendation block built from the model's cached recommendation data. The activity-scoped
 * BookShelfComicModel does the loading and calls back through the IBookShelf overrides, which fill
 * the adapter, the page state view, the sort bar and the login layout. Each filter or sort tap
 * resets the model's page, asks it for a new list and then runs loadPage, which either drops
 * recommendations or asks the model to load them. Edit mode turns off refresh and load more, lets
 * the adapter track selected comics and ends in a confirm dialog that asks the model to remove
 * them. Receivers and an EventBus subscriber, registered in onAttach and removed in onDetach, only
 * set needsRefresh, which the next reportStart consumes to choose a full reload over loadPage.
 */
package com.qq.ac.android.bookshelf.comic.view

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.qq.ac.android.R
import com.qq.ac.android.bean.ComicCollect
import com.qq.ac.android.bean.enumstate.LoginBroadcastState
import com.qq.ac.android.bookshelf.comic.BookShelfComicAdapter
import com.qq.ac.android.bookshelf.comic.IBookShelf
import com.qq.ac.android.bookshelf.comic.request.BookShelfComicModel
import com.qq.ac.android.bookshelf.comic.request.bean.BookShelfItem
import com.qq.ac.android.bookshelf.comic.request.bean.ComicLine
import com.qq.ac.android.bookshelf.comic.request.bean.RecommendALine
import com.qq.ac.android.bookshelf.comic.request.bean.RecommendBLine
import com.qq.ac.android.bookshelf.comic.request.bean.RecommendEmpty
import com.qq.ac.android.bookshelf.comic.request.bean.RecommendTitle
import com.qq.ac.android.eventbus.event.HomeRefreshAsyncData
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.BroadcastManager
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.BeaconUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.ReportRecyclerView
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.RefreshRecyclerview
import com.qq.ac.android.view.SwipRefreshRecyclerView
import com.qq.ac.android.view.activity.BookShelfFragment
import com.qq.ac.android.view.fragment.base.HomeBaseFragment
import com.qq.ac.android.view.fragment.dialog.CommonDialog
import com.qq.ac.android.view.themeview.ThemeIcon
import com.qq.ac.android.view.themeview.ThemeTextView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the click listener for every filter, edit and login view, and as the IBookShelf callback
 * passed to each model call.
 */
class BookShelfComicFragment : HomeBaseFragment(), View.OnClickListener, IBookShelf {

    private var swipRefreshView: SwipRefreshRecyclerView? = null
    /**
     * The inner list of swipRefreshView; all refresh, load-more, scroll and no-more calls go
     * through this reference.
     */
    private var refreshRecyclerView: RefreshRecyclerview? = null
    private var adapter: BookShelfComicAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    private var editLayout: View? = null
    private var selectAllButton: View? = null
    private var selectImg: ImageView? = null
    private var selectText: TextView? = null
    private var deleteButton: View? = null
    private var deleteImg: ImageView? = null
    private var deleteText: ThemeTextView? = null

    private var filterLayout: View? = null
    private var filterAll: TextView? = null
    private var filterUpdate: TextView? = null
    private var filterFav: TextView? = null
    private var filterWait: TextView? = null
    private var sortView: BookShelfComicSortView? = null
    private var filterText: TextView? = null
    private var filterIcon: ThemeIcon? = null

    /**
     * Set by the shelf refresh broadcast, the recommend-module EventBus event and the adapter's
     * edit mode change; reportStart reads it, clears it and then runs reloadAll.
     */
    private var needsRefresh = false
    /**
     * Kept so exitEditState can dismiss a delete confirmation that is still on screen.
     */
    private var dialog: CommonDialog? = null

    /**
     * Resolved on first use through requireContext, so these colors may only be read while the
     * fragment is attached.
     */
    private val productColor by lazy { ContextCompat.getColor(requireContext(), R.color.product_color) }
    private val defaultTextColor by lazy { ContextCompat.getColor(requireContext(), R.color.text_color_9_default) }

    /**
     * Taken from the activity's ViewModelProvider, so the same instance is returned to anything
     * else that asks that activity for this class, and it outlives this fragment's view.
     */
    private val model: BookShelfComicModel by lazy {
        ViewModelProvider(requireActivity()).get(BookShelfComicModel::class.java)
    }

    private var noLoginLayout: ConstraintLayout? = null
    private var goLogin: View? = null
    private var stateView: PageStateView? = null

    override fun getReportPageId(): String = "BookShelfComicPage"

    /**
     * initView must run before reloadFromModel, because the model's callbacks write to the views
     * and adapter that initView creates.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val mainView = inflater.inflate(R.layout.bookshelf_comic_layout, container, false)
        initView(mainView)
        reloadFromModel()
        return mainView
    }

    private fun initView(mainView: View) {
        sortView = mainView.findViewById(R.id.sort_view)
        filterText = mainView.findViewById(R.id.filter_text)
        filterIcon = mainView.findViewById(R.id.filter_icon)
        swipRefreshView = mainView.findViewById(R.id.comic_list)
        refreshRecyclerView = swipRefreshView?.recyclerView
        refreshRecyclerView?.setUniversalHeaderLoading()
        refreshRecyclerView?.setLoadMoreEnable(true)
        refreshRecyclerView?.setRefreshEnable(true)
        refreshRecyclerView?.setOnRefreshListener(refreshListener)
        refreshRecyclerView?.setOnLoadListener(loadListener)
        refreshRecyclerView?.setRecyclerReportListener(mtaRecyclerReportListener)
        layoutManager = LinearLayoutManager(context)
        layoutManager?.orientation = LinearLayoutManager.VERTICAL
        refreshRecyclerView?.layoutManager = layoutManager
        // The adapter gets this fragment and the shared model as well as the context.
        adapter = BookShelfComicAdapter(this, requireContext(), model)
        adapter?.setOnBookClickListener(bookClickListener)
        refreshRecyclerView?.adapter = adapter
        editLayout = mainView.findViewById(R.id.edit_layout)
        selectAllButton = mainView.findViewById(R.id.select_all_button)
        selectImg = mainView.findViewById(R.id.select_img)
        selectText = mainView.findViewById(R.id.select_text)
        deleteButton = mainView.findViewById(R.id.delete_button)
        deleteImg = mainView.findViewById(R.id.delete_img)
        deleteText = mainView.findViewById(R.id.delete_text)
        deleteText?.setText("取消收藏")

        filterLayout = mainView.findViewById(R.id.filter_layout)
        filterAll = mainView.findViewById(R.id.filter_all)
        filterUpdate = mainView.findViewById(R.id.filter_update)
        filterFav = mainView.findViewById(R.id.filter_fav)
        filterWait = mainView.findViewById(R.id.filter_wait)
        noLoginLayout = mainView.findViewById(R.id.no_login_layout)
        goLogin = mainView.findViewById(R.id.go_login)
        stateView = mainView.findViewById(R.id.state_view)
        // Retry and network-check taps on the state view both end in reloadAll.
        stateView?.setPageStateClickListener(pageStateClickListener)

        sortView?.setOnSortSelectListener(sortSelectListener)
        filterText?.setOnClickListener(this)
        filterIcon?.setOnClickListener(this)
        selectAllButton?.setOnClickListener(this)
        deleteButton?.setOnClickListener(this)
        filterLayout?.setOnClickListener(this)
        filterAll?.setOnClickListener(this)
        filterUpdate?.setOnClickListener(this)
        filterFav?.setOnClickListener(this)
        filterWait?.setOnClickListener(this)
        goLogin?.setOnClickListener(this)
    }

    private fun reloadFromModel() {
        model.reload(this)
    }

    /**
     * When the recommend-close key is set, the cached recommendation data is deleted; a logged-in
     * user then loses the recommendation rows, while a logged-out user gets the hideLoading login
     * state. Otherwise the model loads recommendations and answers through the callbacks.
     */
    private fun loadPage() {
        if (SharedPreferencesUtil.isRecommendCloseKey()) {
            model.deleteRecommendCache()
            if (LoginManager.isLoggedIn()) {
                adapter?.clearRecommendItems()
            } else {
                hideLoading()
            }
        } else {
            model.loadRecommend(this)
        }
    }

    /**
     * Three broadcast receivers and the EventBus subscription are registered here and removed in
     * onDetach, so they stay active only while the fragment is attached.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        BroadcastManager.registerShelfClick(activity, tabClickReceiver)
        BroadcastManager.registerUserLogin(activity, loginStateReceiver)
        BroadcastManager.registerShelfRefresh(activity, refreshReceiver)
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        BroadcastManager.unregisterReceiver(activity, tabClickReceiver)
        BroadcastManager.unregisterReceiver(activity, loginStateReceiver)
        BroadcastManager.unregisterReceiver(activity, refreshReceiver)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Every start leaves edit mode first; then a pending needsRefresh triggers a full reload of
     * comics and recommendations, and otherwise only loadPage runs.
     */
    override fun reportStart() {
        super.reportStart()
        exitEditState()
        if (needsRefresh) {
            needsRefresh = false
            reloadAll()
        } else {
            loadPage()
        }
    }


    /**
     * Pull refresh and load more are switched off so the list cannot change under a selection, the
     * edit bar is synced with the adapter's selection, the filter panel is closed and an "edit"
     * click is reported.
     */
    fun enterEditMode() {
        refreshRecyclerView?.setRefreshEnable(false)
        refreshRecyclerView?.setLoadMoreEnable(false)
        adapter?.setEditMode(true)
        sortView?.setIsEditing(true)
        editLayout?.visibility = View.VISIBLE
        updateEditBar()
        hideFilterLayout()
        val bean = ReportBean()
        bean.withReporter(this)
        bean.withScene("edit")
        bean.withModule("edit")
        BeaconReportUtil.reportOnPageClick(bean)
    }

    /**
     * Reverses enterEditMode and also tells the parent BookShelfFragment to leave its edit mode;
     * it is called from reportStart, toggleFilterLayout and showEditMode.
     */
    fun exitEditState() {
        refreshRecyclerView?.setRefreshEnable(true)
        refreshRecyclerView?.setLoadMoreEnable(true)
        (parentFragment as BookShelfFragment)?.exitEditMode()
        sortView?.setIsEditing(false)
        adapter?.setEditMode(false)
        editLayout?.visibility = View.GONE
        hideFilterLayout()
        // Only a dialog that is still showing is dismissed; the reference is kept.
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
        }
    }

    /**
     * Every tab is first reset to the default color and icon type 9, then the model's active list
     * picks the highlight. The three sort orders all count as "all": the sort selection is
     * restored and filterAll is colored. For example, when model.isFavourite() is true, the sort
     * selection is cleared, filterFav and filterText take the product color and the icon switches
     * to type 1.
     */
    private fun updateFilterTabs() {
        filterAll?.setTextColor(defaultTextColor)
        filterUpdate?.setTextColor(defaultTextColor)
        filterFav?.setTextColor(defaultTextColor)
        filterWait?.setTextColor(defaultTextColor)
        filterText?.setTextColor(defaultTextColor)
        filterIcon?.setIconType(9)
        if (model.isRecentCollections() || model.isRecentUpdates() || model.isRecentRead()) {
            sortView?.restoreSelection()
            filterAll?.setTextColor(productColor)
        } else if (model.isOnlyUpdates()) {
            sortView?.setNoSelect()
            filterUpdate?.setTextColor(productColor)
            filterText?.setTextColor(productColor)
            filterIcon?.setIconType(1)
        } else if (model.isFavourite()) {
            sortView?.setNoSelect()
            filterFav?.setTextColor(productColor)
            filterText?.setTextColor(productColor)
            filterIcon?.setIconType(1)
        } else if (model.isWait()) {
            sortView?.setNoSelect()
            filterWait?.setTextColor(productColor)
            filterText?.setTextColor(productColor)
            filterIcon?.setIconType(1)
        }
    }

    /**
     * The select-all label and icon follow adapter.isAllSelected, and the delete button uses text
     * type 2 with the colored icon only while at least one id is selected, otherwise type 6 with
     * the gray icon.
     */
    private fun updateEditBar() {
        if (adapter?.isAllSelected() == true) {
            selectText?.text = "取消全选"
            selectImg?.setImageResource(R.drawable.icon_deselect_all)
        } else {
            selectText?.text = "全选"
            selectImg?.setImageResource(R.drawable.icon_select_all)
        }
        if (adapter?.hasSelectedIds() == true) {
            deleteText?.setTextType(2)
            deleteImg?.setImageResource(R.drawable.icon_delete_all)
        } else {
            deleteText?.setTextType(6)
            deleteImg?.setImageResource(R.drawable.icon_delete_all_gray)
        }
    }

    /**
     * Runs after each list switch: scrolls back to the top, re-highlights the filter tabs for the
     * new model state and closes the panel.
     */
    private fun resetListState() {
        refreshRecyclerView?.scrollToPosition(0)
        updateFilterTabs()
        hideFilterLayout()
    }

    private fun hideFilterLayout() {
        filterLayout?.visibility = View.GONE
    }

    /**
     * Does nothing while the adapter holds recommendation rows.
     */
    private fun toggleFilterLayout() {
        if (adapter?.hasRecommends() == true) {
            return
        }
        // Visibility is read before exitEditState, because exitEditState hides the panel; read
        // afterwards it would always be hidden and the panel could never be closed by this toggle.
        val oldVisible = filterLayout != null && filterLayout?.visibility == View.VISIBLE
        exitEditState()
        if (oldVisible) {
            hideFilterLayout()
        } else {
            showFilterLayout()
        }
    }

    private fun showFilterLayout() {
        filterLayout?.visibility = View.VISIBLE
    }

    /**
     * Toggles between clearing the selection and selecting everything, then refreshes the edit bar
     * to match.
     */
    private fun toggleSelectAll() {
        if (adapter?.isAllSelected() == true) {
            adapter?.clearEditSelection()
        } else {
            adapter?.selectAll()
        }
        updateEditBar()
    }

    /**
     * Dispatches on the tapped view's id; ids not listed here are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.select_all_button -> {
                toggleSelectAll()
                val bean = ReportBean()
                bean.withReporter(this)
                bean.withScene("select_all")
                bean.withModule("select_all")
                BeaconReportUtil.reportOnPageClick(bean)

            }
            // Checks come in order: network first, then whether anything is selected, and only
            // then the confirmation dialog; the "cancel" click is reported whichever branch ran.
            R.id.delete_button -> {
                val netWorkManager = NetWorkManager.getInstance()
                if (!netWorkManager.isNetworkAvailable) {
                    ToastHelper.showCurrentWarningRes(R.string.no_network_please_check)
                } else if (adapter?.hasSelectedIds() == false) {
                    ToastHelper.showAlertRes(activity, R.string.bookshelf_delete_no_selected)
                } else {
                    // The dialog is stored so exitEditState can dismiss it; its positive button
                    // runs deleteClickListener.
                    dialog = DialogHelper.createDeleteSelectedDialog(activity, deleteClickListener)
                    dialog?.show()
                }
                val bean = ReportBean()
                bean.withReporter(this)
                bean.withScene("cancel")
                bean.withModule("cancel")
                BeaconReportUtil.reportOnPageClick(bean)

            }
            // The filter icon and filter text both toggle the same panel and report the same
            // "filter" module.
            R.id.filter_icon -> {
                reportFilter("filter")

                toggleFilterLayout()
            }
            R.id.filter_text -> {
                reportFilter("filter")

                toggleFilterLayout()
            }
            // A tap on the panel itself closes it.
            R.id.filter_layout -> {
                hideFilterLayout()
            }
            // The "all" filter maps to the recent-collections order, the same list as sort index
            // 0.
            R.id.filter_all -> {
                reportFilter("all_filter")


                hideFilterLayout()
                switchToRecentCollections()
            }
            R.id.filter_update -> {
                reportFilter("update_filter")


                hideFilterLayout()
                switchToOnlyUpdates()
            }
            R.id.filter_fav -> {
                reportFilter("like_filter")


                hideFilterLayout()
                switchToFavourite()
            }
            R.id.filter_wait -> {
                reportFilter("wait_filter")


                hideFilterLayout()
                switchToWait()
            }
            // The filter panel is closed before the login screen opens.
            R.id.go_login -> {
                hideFilterLayout()
                UIHelper.openLogin(activity)
            }
        }
    }

    /**
     * Builds a click report with this fragment as reporter and the given module; unlike the edit
     * reports, no scene is set.
     */
    private fun reportFilter(module: String) {
        val bean = ReportBean()
        bean.withReporter(this)
        bean.withModule(module)
        BeaconReportUtil.reportOnPageClick(bean)
    }

    /**
     * The model's page is reset before reload so comics start again from the first page, and then
     * recommendations are requested through loadPage.
     */
    private fun reloadAll() {
        model.resetPage()
        model.reload(this)
        loadPage()
    }

    /**
     * Each switch returns early when its list is already active or when the adapter holds
     * recommendation rows; otherwise it resets paging, asks the model for the new list, resets
     * scroll and tabs and finally runs loadPage.
     */
    private fun switchToRecentCollections() {
        if (model.isRecentCollections()) {
            return
        }
        if (adapter?.hasRecommends() == true) {
            return
        }
        model.resetPage()
        model.loadRecentCollections(this)
        resetListState()
        loadPage()
    }

    /**
     * Same guard and load sequence as switchToRecentCollections, for the recent-updates order
     * chosen as sort index 1.
     */
    private fun switchToRecentUpdates() {
        if (model.isRecentUpdates()) {
            return
        }
        if (adapter?.hasRecommends() == true) {
            return
        }
        model.resetPage()
        model.loadRecentUpdates(this)
        resetListState()
        loadPage()
    }

    /**
     * Same sequence for the recent-read order, reached only from sort index 2.
     */
    private fun switchToRecentRead() {
        if (model.isRecentRead()) {
            return
        }
        if (adapter?.hasRecommends() == true) {
            return
        }
        model.resetPage()
        model.loadRecentRead(this)
        resetListState()
        loadPage()
    }

    /**
     * Same sequence for the updates-only filter, reached from the filter panel.
     */
    private fun switchToOnlyUpdates() {
        if (model.isOnlyUpdates()) {
            return
        }
        if (adapter?.hasRecommends() == true) {
            return
        }
        model.resetPage()
        model.loadOnlyUpdates(this)
        resetListState()
        loadPage()
    }

    private fun switchToFavourite() {
        if (model.isFavourite()) {
            return
        }
        if (adapter?.hasRecommends() == true) {
            return
        }
        model.resetPage()
        model.loadFavourite(this)
        resetListState()
        loadPage()
    }

    private fun switchToWait() {
        if (model.isWait()) {
            return
        }
        if (adapter?.hasRecommends() == true) {
            return
        }
        model.resetPage()
        model.loadWait(this)
        resetListState()
        loadPage()
    }

    /**
     * Replaces every comic row with the given list and marks the list as having no more pages,
     * which lets refreshRecommendList append the recommendation block right away.
     */
    override fun showComics(recommendList: List<ComicCollect>?) {
        LogUtil.infoWithTag("BookShelfComicFragment", "showCacheList")
        showSortBar()
        hideNoLoginLayout()
        stateView?.hideAll()
        adapter?.replaceComicItems(buildBookShelfItems(recommendList))
        // hasNoMore must be true for refreshRecommendList to add recommendations, so the no-more
        // flag is set before that call.
        refreshRecyclerView?.setNoMore(true)
        refreshRecommendList()
    }

    private fun showSortBar() {
        sortView?.visibility = View.VISIBLE
        filterIcon?.visibility = View.VISIBLE
        filterText?.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's space, so the layout below does not shift when
     * the logged-out state hides it.
     */
    private fun hideSortBar() {
        sortView?.visibility = View.INVISIBLE
        filterIcon?.visibility = View.INVISIBLE
        filterText?.visibility = View.INVISIBLE
    }

    /**
     * Receives a page of comics: a refresh replaces the rows and a later page appends them.
     * isNoMore decides whether load more stays available and whether refreshRecommendList adds the
     * recommendation block after the last page.
     */
    override fun showRecommendList(isRefresh: Boolean, recommendList: List<ComicCollect>, isNoMore: Boolean) {
        LogUtil.infoWithTag("BookShelfComicFragment", "showDataList")
        showSortBar()
        hideNoLoginLayout()
        stateView?.hideAll()
        if (isRefresh) {
            adapter?.replaceComicItems(buildBookShelfItems(recommendList))
        } else {
            adapter?.appendComicItems(buildBookShelfItems(recommendList))
        }
        refreshRecyclerView?.setNoMore(isNoMore)
        reportVisibleDelayed()
        refreshRecommendList()
    }

    /**
     * The sort bar stays visible behind the error state view.
     */
    override fun showError() {
        LogUtil.infoWithTag("BookShelfComicFragment", "showError")
        showSortBar()
        stateView?.showError(false)
    }

    /**
     * Only stops the refresh and load-more indicators; the list contents are left as they are.
     */
    override fun showEmpty() {
        refreshRecyclerView?.finishRefresh()
        refreshRecyclerView?.finishLoadMore()
    }

    /**
     * Clears the list, then shows the cached recommendations in place of an empty view when the
     * cache has children. Without them it shows the empty view with the model's empty tip, and its
     * button opens the classify screen.
     */
    override fun hideEmpty() {
        LogUtil.infoWithTag("BookShelfComicFragment", "showEmpty")
        showSortBar()
        adapter?.clearAll()
        val dynamicViewData = model.readRecommendCache()
        if (dynamicViewData != null && (dynamicViewData.children?.size ?: 0) != 0) {
            stateView?.hideAll()
            // No-more is set so refreshRecommendList passes its hasNoMore check with an empty
            // comic list.
            refreshRecyclerView?.setNoMore(true)
            refreshRecommendList()
            return
        }
        run {
            stateView?.showEmptyView(
                    model.isRecentType(), 2,
                    0, getString(model.getEmptyTips()), getString(R.string.book_empty_btn_login_tips),
                    object : View.OnClickListener {
                        override fun onClick(v: View) {
                            UIHelper.openClassify(activity)
                        }
                    }
            )
        }
        // The adapter is cleared again after the empty view is shown.
        adapter?.clearAll()
    }

    /**
     * Leaves edit mode and reloads comics and recommendations from the first page.
     */
    override fun showEditMode() {
        exitEditState()
        reloadAll()
    }

    /**
     * Falls back to the error view only when there is no cached recommendation child to show.
     */
    override fun hideEditMode() {
        val dynamicViewData = model.readRecommendCache()
        val size = dynamicViewData?.children?.size ?: 0
        if (size != 0) {
            refreshRecommendList()
        } else {
            showError()
        }
    }

    /**
     * The login layout is hidden so the loading state is not drawn over it.
     */
    override fun showLoading() {
        LogUtil.infoWithTag("BookShelfComicFragment", "showLoading")
        showSortBar()
        stateView?.showLoading(false)
        hideNoLoginLayout()
    }

    /**
     * Builds the logged-out state: the sort bar is hidden and paging stops. With no cached
     * recommendation children, the state view shows the logout tip with a login button. With
     * children, the login layout is shown and the state view is cleared so the recommendation rows
     * below stay visible.
     */
    override fun hideLoading() {
        LogUtil.infoWithTag("BookShelfComicFragment", "showLogin")
        hideSortBar()
        refreshRecyclerView?.setNoMore(true)
        val dynamicViewData = model.readRecommendCache()
        if (dynamicViewData == null || (dynamicViewData.children?.size ?: 0) == 0) {
            hideNoLoginLayout()
            stateView?.showEmptyView(
                    true, 2,
                    0, getString(R.string.book_empty_logout_tips), getString(R.string.empty_btn_logout_tips),
                    object : View.OnClickListener {
                        override fun onClick(view: View) {
                            UIHelper.openLogin(activity)
                        }
                    }
            )
        } else {
            noLoginLayout?.visibility = View.VISIBLE
            stateView?.hideAll()
        }
    }

    private fun hideNoLoginLayout() {
        noLoginLayout?.visibility = View.GONE
    }

    // Groups the comics into rows of three
    private fun buildBookShelfItems(recommendList: List<ComicCollect>?): List<BookShelfItem> {
        // Items are grouped by position mod 3. For 5 comics, positions 0-2 fill one line that is
        // added at position 2; position 3 starts a new line and position 4, being last, adds it
        // with only left and center set, giving 2 lines. A null or empty list gives an empty
        // result.
        val resultList = ArrayList<BookShelfItem>()
        // The initial line is always replaced at position 0 before any field is written to it.
        var value: ComicLine? = ComicLine()
        recommendList?.forEach {
            val position = recommendList.indexOf(it)
            when (position % 3) {
                0 -> {
                    value = ComicLine()
                    value?.leftComic = it
                    if (position == recommendList.size - 1) {
                        resultList.add(value!!)
                    }
                }
                1 -> {
                    value?.centerComic = it
                    if (position == recommendList.size - 1) {
                        resultList.add(value!!)
                    }
                }
                2 -> {
                    value?.rightComic = it
                    resultList.add(value!!)
                }
            }
        }
        return resultList
    }

    /**
     * Sort indexes 0, 1 and 2 map to recent collections, recent updates and recent read; any other
     * index is ignored. Each switch reports its order first.
     */
    var sortSelectListener : BookShelfComicSortView.OnSortSelectListener = object : BookShelfComicSortView.OnSortSelectListener {
        override fun onSortSelected(index: Int, item: BookShelfComicSortItem) {
            when (index) {
                0 -> {
                    reportFilter("time_order")

                    switchToRecentCollections()
                }
                1 -> {
                    reportFilter("update_order")
                    switchToRecentUpdates()
                }
                2 -> {
                    reportFilter("read_order")
                    switchToRecentRead()
                }
            }
        }

    }

    /**
     * Entering edit mode from the adapter sets needsRefresh, so the next reportStart does a full
     * reload; leaving it clears the flag. Each select or deselect refreshes the edit bar.
     */
    var bookClickListener : BookShelfComicAdapter.OnBookClickListener = object : BookShelfComicAdapter.OnBookClickListener {
        override fun onEditModeChanged(isEdit: Boolean) {
            needsRefresh = isEdit
        }

        override fun onComicSelected(bookView: BookShelfComicView, item: ComicCollect) {
            updateEditBar()
        }

        override fun onComicDeselected(bookView: BookShelfComicView, item: ComicCollect) {
            updateEditBar()
        }
    }

    /**
     * Also true before initView has created the adapter.
     */
    fun isAdapterEmpty() : Boolean {
        return adapter == null || adapter!!.isItemsEmpty()
    }

    var pageStateClickListener = object : PageStateView.PageStateClickListener {
        override fun onNetDetect() {
            reloadAll()
        }

        override fun onRetry() {
            reloadAll()
        }
    }

    /**
     * Unlike reloadAll, load more calls model.reload without resetPage, so the model continues
     * from its current page.
     */
    var loadListener = object : RefreshRecyclerview.OnLoadListener {
        override fun onLoadMore(state: Int) {
            model.reload(this@BookShelfComicFragment)
        }
    }

    /**
     * Pull-to-refresh reloads comics and recommendations from the first page.
     */
    private var refreshListener = object : RefreshRecyclerview.OnRefreshListener {
        override fun onRefresh() {
            reloadAll()
        }
    }

    override fun onRefreshComplete() {
        // 刷新推荐楼层缓存
        refreshRecommendList()
    }

    /**
     * Only the user-login action is handled. Login success reloads everything; logout clears the
     * model cache and the adapter, then shows the logged-out state through hideLoading. Other
     * states do nothing.
     */
    private val loginStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.qq.ac.intent.action.ACTION_USER_LOGIN") {
                val state = intent.getSerializableExtra("state") as LoginBroadcastState
                when (state) {
                    LoginBroadcastState.LOGIN_SUCCESS -> reloadAll()
                    LoginBroadcastState.LOGOUT -> {
                        model.clearCache()
                        adapter?.clearAll()
                        hideLoading()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Only flags a refresh; the reload itself waits for the next reportStart.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.qq.ac.intent.action.ACTION_COMOC_SHELF_REFRESH") {
                needsRefresh = true
            }
        }
    }

    /**
     * The intent's action is not checked; any broadcast delivered here scrolls the list to the
     * top.
     */
    private val tabClickReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshRecyclerView?.scrollToPosition(0)
        }
    }

    /**
     * Delivered on a background thread and only writes the flag for the recommend module; the
     * reload itself happens in reportStart.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun refreshHomeAsyncDataEvent(data: HomeRefreshAsyncData) {
        if (RECOMMEND_MODULE == data.module) {
            needsRefresh = true
        }
    }

    /**
     * Passes the adapter's selected ids in both list and string form, with this fragment as the
     * callback for the result.
     */
    private val deleteClickListener = object : CommonDialog.OnPositiveBtnClickListener {
        override fun onClick() {
            model.removeCollects(adapter?.getSelectedIds(), adapter?.getSelectedIdsString(), this@BookShelfComicFragment)
        }
    }

    /**
     * Visible items are reported only when the adapter has items and the parent shows the comic
     * tab as selected.
     */
    private val mtaRecyclerReportListener = object : ReportRecyclerView.ReportRecyclerReportListener {
        override fun onVisibleItemsChanged(start: Int, end: Int) {
            if (adapter?.itemCount != 0) {
                if ((parentFragment as BookShelfFragment).isComicTabSelected()) {
                    adapter?.reportVisibleRange(start, end)
                }
            }
        }
    }

    /**
     * Posting defers the visibility report until the list has run its pending layout.
     */
    override fun onReportReset() {
        if (refreshRecyclerView != null && refreshRecyclerView != null) {
            refreshRecyclerView?.post { refreshRecyclerView?.reportVisibleItems() }
        }
    }


    /**
     * Runs the report 100 ms later instead of at once, after the adapter change that came just
     * before the call.
     */
    private fun reportVisibleDelayed() {
        if (refreshRecyclerView != null) {
            refreshRecyclerView?.postDelayed(Runnable { refreshRecyclerView?.reportVisibleItems() }, 100)
        }
    }

    /**
     * Recommendation rows are built only when the cache has children and the list has no more
     * comic pages, so they always come after the last comic row. Prefix rows come first: a blank
     * empty row when logged out, the model's empty tip when logged in with no comics, then a title
     * row when the cached view has a title. Style then decides rows of three or pairs; any other
     * style leaves only the prefix rows.
     */
    fun refreshRecommendList() {
        if (!LoginManager.isLoggedIn()) {
            hideLoading()
        }
        val dynamicViewData = model.readRecommendCache()
        if (dynamicViewData != null && (refreshRecyclerView?.hasNoMore() == true) && (dynamicViewData.children?.size ?: 0) != 0) {
            val recommendList = ArrayList<BookShelfItem>()
            if (!LoginManager.isLoggedIn()) {
                recommendList.add(RecommendEmpty(""))
            } else if (adapter?.hasComics() == false) {
                recommendList.add(RecommendEmpty(getString(model.getEmptyTips())))
            }
            val showTips = !TextUtils.isEmpty(dynamicViewData.view?.title)
            if (showTips) {
                recommendList.add(RecommendTitle(dynamicViewData, dynamicViewData.view?.title, dynamicViewData.view?.description))
            }
            val style = dynamicViewData.style
            when (style) {
                "bookshelf_nr3c_recommend" -> {
                    // Grouped by position mod 3, like buildBookShelfItems: 7 children give rows
                    // [0,1,2], [3,4,5] and [6], the last added because its left slot is the final
                    // child.
                    var value: RecommendALine? = RecommendALine()
                    dynamicViewData.children?.forEach {
                        val position = dynamicViewData.children?.indexOf(it) ?: 0
                        when (position % 3) {
                            0 -> {
                                value = RecommendALine()
                                value?.leftRecommend = it
                                if (position == dynamicViewData.children!!.size - 1) {
                                    recommendList.add(value!!)
                                }
                            }
                            1 -> {
                                value?.centerRecommend = it
                                if (position == dynamicViewData.children!!.size - 1) {
                                    recommendList.add(value!!)
                                }
                            }
                            2 -> {
                                value?.rightRecommend = it
                                recommendList.add(value!!)
                            }
                        }
                    }
                }
                "bookshelf_nr2c_recommend" -> {
                    // Pairs by position mod 2: 3 children give rows [0,1] and [2], the last row
                    // added when its left slot holds the final child.
                    var value: RecommendBLine? = RecommendBLine()
                    dynamicViewData.children?.forEach {
                        val position = dynamicViewData.children?.indexOf(it) ?: 0
                        when (position % 2) {
                            0 -> {
                                value = RecommendBLine()
                                value?.leftRecommend = it
                                if (position == dynamicViewData.children!!.size - 1) {
                                    recommendList.add(value!!)
                                }
                            }
                            1 -> {
                                value?.rightRecommend = it
                                recommendList.add(value!!)
                            }
                        }
                    }
                }
            }
            // The module id goes with the rows so the adapter can tell this recommendation block
            // apart.
            adapter?.updateRecommendItems(recommendList, dynamicViewData.moduleId)
            // With no comics pull refresh is switched off; exitEditState switches it back on.
            if (adapter?.hasComics() == false) {
                refreshRecyclerView?.setRefreshEnable(false)
            }
            refreshRecyclerView?.finishRefresh()
            stateView?.hideAll()
            reportVisibleDelayed()

        }
        // The tab test report is sent whenever cached data exists, even when no rows were built;
        // an exception is only printed.
        if (dynamicViewData != null) {
            try {
                BeaconUtil.reportTabTest(reportPageId, dynamicViewData.moduleId, dynamicViewData.report)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * RECOMMEND_MODULE is matched against HomeRefreshAsyncData.module, and getRecommendModule
     * gives other classes the same value.
     */
    companion object {
        private const val RECOMMEND_MODULE = "BOOKSHELF_RECOMMEND"

        fun getRecommendModule(): String {
            return RECOMMEND_MODULE
        }

    }

}
