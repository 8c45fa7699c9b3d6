/*
 * Shows a paged vertical list of novel entries for the module named by the tab_key extra, with one
 * header row and one footer row around the items. onNewCreate inflates the layout, reads the
 * intent, wires the views and asks NovelHomeMorePresenter for page 1. The presenter answers
 * through onNovelHomeMoreLoaded or onNovelHomeMoreError. The activity and its NovelHomeAdapter
 * hold the same NovelHomeMore object, and later pages are added into its children list, so clicks
 * and exposure reports all index one shared list, offset by the header row. The page counter
 * decides whether a response replaces or extends that data, and both clicks and visible items are
 * reported to Beacon with a 1-based position.
 */
package com.qq.ac.android.readengine.ui.activity

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.adapter.HeaderAndFooterAdapter
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.readengine.bean.response.NovelHomeMore
import com.qq.ac.android.readengine.presenter.NovelHomeMorePresenter
import com.qq.ac.android.readengine.ui.view.INovelHomeMore
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.CustomLinearLayoutManager
import com.qq.ac.android.view.LoadingCat
import com.qq.ac.android.view.RefreshRecyclerview
import com.qq.ac.android.view.SwipRefreshRecyclerView
import com.qq.ac.android.view.activity.BaseActionBarActivity
import com.qq.ac.android.view.activity.NetDetectActivity
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.themeview.ThemeIcon
import com.qq.ac.android.view.uistandard.covergrid.VerticalListWithType

class NovelHomeMoreActivity : BaseActionBarActivity(), View.OnClickListener, INovelHomeMore {

    private var refreshRecyclerView: RefreshRecyclerview? = null
    /**
     * Set from the first page and kept after that; later pages are added into its children list
     * through the adapter, so this reference sees every loaded item.
     */
    private var novelHome: NovelHomeMore? = null
    private lateinit var adapter: NovelHomeAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Makes the posted exposure pass after a load run only once per activity; later passes come
     * from onResume and from scrolling coming to rest.
     */
    private var hasReportedExposure = false

    /**
     * Each view is looked up on first access, which happens in initView after setContentView has
     * run.
     */
    private val backButton by lazy {
        findViewById<ViewGroup>(R.id.novel_home_tab_back)
    }
    private val searchButton by lazy {
        findViewById<ImageView>(R.id.novel_home_tab_search)
    }
    private val titleView by lazy {
        findViewById<TextView>(R.id.novel_home_tab_title)
    }
    private val recyclerFrame by lazy {
        findViewById<SwipRefreshRecyclerView>(R.id.recycler_frame)
    }
    private val loadingView by lazy {
        findViewById<LoadingCat>(R.id.placeholder_loading)
    }
    private val errorView by lazy {
        findViewById<View>(R.id.placeholder_error)
    }
    private val retryButton by lazy {
        findViewById<View>(R.id.retry_button)
    }
    private val netDetectButton by lazy {
        findViewById<View>(R.id.test_netdetect)

    }
    private val errorBackButton by lazy {
        findViewById<ThemeIcon>(R.id.iv_error_back)
    }

    /**
     * Built with this activity as the INovelHomeMore callback that receives the load results.
     */
    private val presenter: NovelHomeMorePresenter = NovelHomeMorePresenter(this)
    private var tabKey = ""
    /**
     * 1-based page of the latest request; onNovelHomeMoreLoaded uses page == 1 to choose between
     * replacing and appending.
     */
    private var page = 1

    /**
     * Only tab_key is kept, and it selects the module that every loadMore call fetches.
     */
    private fun parseIntent() {
        tabKey = intent?.getStringExtra("tab_key") ?: ""
        intent?.getStringExtra("tab_title")
        intent?.getStringExtra("channel")
        intent?.getIntExtra("channel_seq", 0)
        intent?.getIntExtra("module_seq", 0)
    }

    private fun createItemClickListener() = object : OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            jumpToItem(position)
        }
    }

    /**
     * Shows the loading cat for the first request; onNovelHomeMoreLoaded and onNovelHomeMoreError
     * hide it again.
     */
    private fun requestData() {
        loadingView.visibility = View.VISIBLE
        presenter.loadMore("Novel/getMore", tabKey, page)
    }

    private fun initView() {
        initRecyclerView()
        backButton.setOnClickListener(this)
        searchButton.setOnClickListener(this)
        errorView.setOnClickListener(this)
        errorView.visibility = View.GONE
        loadingView.visibility = View.GONE
        retryButton.setOnClickListener(this)
        netDetectButton.setOnClickListener(this)
        errorBackButton.setOnClickListener(this)
    }

    /**
     * Advances the counter before the request so the response takes the append branch;
     * onNovelHomeMoreError steps it back, so the next attempt asks for the same page.
     */
    private fun loadNextPage() {
        page++
        presenter.loadMore("Novel/getMore", tabKey, page)
    }


    /**
     * index is the child index stored as the item view's tag, not the adapter position, and
     * negative values are ignored. The child's action is opened with a from id built from the
     * module id, then the click is reported with status index + 1. For example, the third child
     * (index 2) is reported as 3, the same number the exposure pass gives it.
     */
    private fun jumpToItem(index: Int) {
        if (index < 0) {
            return
        }
        val children = novelHome?.viewData?.children!!
        val child = children[index]
        val viewJumpAction = getViewJumpAction(child?.action)
        val fromId: String = getFromId(novelHome?.viewData?.moduleId)
        viewJumpAction.startToJump(this, child, fromId)
        val reportBean = ReportBean()
        reportBean.withReporter(this)
                .withScene(novelHome?.viewData?.moduleId)
                .withReportInfo(child?.dyReportInfo)
                .withStatus(index + 1)
                .withTag(getFromId(novelHome?.viewData?.moduleId ?: ""))
                .withExtraParams(child?.report)
        BeaconReportUtil.reportOnClick(reportBean)
    }

    /**
     * Resetting page sends the reply through the replace branch of onNovelHomeMoreLoaded; this
     * runs for both pull-to-refresh and the retry button.
     */
    private fun reloadFirstPage() {
        page = 1
        presenter.loadMore("Novel/getMore", tabKey, 1)
    }

    private fun initRecyclerView() {
        // The manager is kept in a field because reportExposure reads the visible positions from
        // it.
        linearLayoutManager = CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerFrame.recyclerView?.also {
            it.setLayoutManager(linearLayoutManager)
            refreshRecyclerView = it
        }

        adapter = NovelHomeAdapter(this)
        refreshRecyclerView?.setAdapter(adapter)
        refreshRecyclerView?.setRefreshEnable(true)
        refreshRecyclerView?.setLoadMoreEnable(true)
        refreshRecyclerView?.addItemDecoration(SpacingItemDecoration(this))
        refreshRecyclerView?.setOnLoadListener(loadMoreListener)
        refreshRecyclerView?.setOnRefreshListener(refreshListener)
        adapter.setOnItemClickListener(createItemClickListener())
        // This listener runs an exposure pass each time scrolling comes to rest.
        refreshRecyclerView?.addOnScrollListener(OnScrollListener())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.novel_home_tab_back -> {
                finish()
            }
            R.id.retry_button -> reloadFirstPage()
            R.id.test_netdetect -> UIHelper.startActivityClass(this, NetDetectActivity::class.java)
            R.id.iv_error_back -> finish()
        }
    }

    override fun onNewCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_novel_home_more)
        parseIntent()
        initView()
        requestData()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Reports exposure each time the page comes back to the foreground; before the first load,
     * novelHome is null and the pass returns at once.
     */
    override fun onResume() {
        super.onResume()
        reportExposure()
    }

    /**
     * Walks the visible adapter positions and reports each item that has both a module id and a
     * picture. Position p maps to children[p - 1] because of the header, and the status is p, so
     * it is 1-based like the click report. The key moduleId_pic is checked with checkIsNeedReport
     * and recorded before reporting. When nothing is laid out, the range is -1..-1 and is skipped;
     * any exception, such as a position past the list, ends the pass and is only printed.
     */
    private fun reportExposure() {
        if (adapter == null || novelHome?.viewData == null) {
            return
        }
        val children = novelHome?.viewData?.children ?: return
        try {
            val first = linearLayoutManager.findFirstVisibleItemPosition()
            val last = linearLayoutManager.findLastVisibleItemPosition()
            for (index in first..last) {
                // position 0 is the header
                if (index - 1 < 0) {
                    continue
                }
                val child = children[index - 1]
                if (TextUtils.isEmpty(novelHome?.viewData?.moduleId)) {
                    continue
                }
                if (TextUtils.isEmpty(child.view?.pic)) {
                    continue
                }
                val reportId = "${novelHome?.viewData?.moduleId}_${child.view?.pic}"
                if (checkIsNeedReport(reportId)) {
                    addAlreadyReportId(reportId)
                    val reportBean = ReportBean()
                    reportBean.withReporter(this)
                            .withScene(novelHome?.viewData?.moduleId)
                            .withReportInfo(child.dyReportInfo)
                            .withStatus(index)
                            .withTag(getFromId(novelHome?.viewData?.moduleId ?: ""))
                            .withExtraParams(child.report)
                    BeaconReportUtil.reportOnView(reportBean)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    private val loadMoreListener = object : RefreshRecyclerview.OnLoadListener {
        // The page argument from the view is ignored; the activity's own counter picks the next
        // page.
        override fun onLoadMore(page: Int) {
            LogUtil.debugWithTag(TAG, "onLoadMoreListener ")
            loadNextPage()
        }
    }

    private val refreshListener = object : RefreshRecyclerview.OnRefreshListener {
        override fun onRefresh() {
            reloadFirstPage()
        }

    }

    /**
     * Hides both placeholders first, then returns for a null response or one whose errorCode is
     * not 2. On page 1 the response replaces the data and ends the refresh. On later pages it is
     * appended, and the view is told how many items arrived; for example, 20 children gives
     * onMoreItemsLoaded(20). The list is marked as having no more pages when hasMore() is false.
     */
    override fun onNovelHomeMoreLoaded(novelHome: NovelHomeMore?) {
        LogUtil.debugWithTag(TAG, "onGetHomeSuccess ")
        loadingView.visibility = View.GONE
        errorView.visibility = View.GONE
        if (novelHome == null) {
            return
        }

        if (novelHome.errorCode != 2) {
            return
        }
        val hasMore = novelHome.hasMore()
        val title = novelHome.viewData?.view?.title

        titleView.text = title
        refreshRecyclerView?.setNoMore(!hasMore)
        if (page == 1) {
            refreshRecyclerView?.finishRefresh()
            this.novelHome = novelHome
            adapter.setData(novelHome)
        } else {
            refreshRecyclerView?.onMoreItemsLoaded(novelHome.viewData?.children?.size ?: 0)
            adapter.appendData(novelHome)
        }

        adapter.notifyDataSetChanged()
        if (!hasReportedExposure) {
            hasReportedExposure = true
            // Posting waits until the list has laid out the new rows, so the visible range read in
            // reportExposure covers them.
            refreshRecyclerView?.post {
                reportExposure()
            }
        }
    }

    /**
     * On page 1 only the refresh is finished; on a later page the counter goes back one and
     * load-more is closed with zero new items. In both cases the error placeholder is shown over
     * the list.
     */
    override fun onNovelHomeMoreError(e: Throwable) {
        LogUtil.debugWithTag(TAG, "onGetHomeError " + e.message)
        if (page == 1) {
            refreshRecyclerView?.finishRefresh()
        } else {
            page--
            refreshRecyclerView?.onMoreItemsLoaded(0)
        }
        errorView.visibility = View.VISIBLE
        errorBackButton.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
    }

    /**
     * Adapter over the shared children list, with one header row before it and one footer row
     * after it.
     */
    private class NovelHomeAdapter(private val context: Context) : HeaderAndFooterAdapter(), View.OnClickListener {
        private var novelHome: NovelHomeMore? = null
        private var itemClickListener: OnItemClickListener? = null
        private val NORMAL_ITEM_TYPE = 1
        /**
         * Holds the same list object as novelHome.viewData.children, so addAll here also grows the
         * list that getItemCount and getItem read.
         */
        private var children: ArrayList<DySubViewActionBase>? = null
        /**
         * Converted from 71dp once, when the adapter is created.
         */
        private var itemWidth = ScreenUtils.dpToPxWithContext(context, 71F)

        /**
         * With 5 children this returns 7: the header at 0, items at 1..5 and the footer at 6. With
         * no children it returns 0, so neither header nor footer shows.
         */
        override fun getItemCount(): Int {
            val count = novelHome?.viewData?.children?.size ?: 0
            return if (count == 0) {
                count
            } else {
                count + 2
            }
        }

        override fun getItemViewType(position: Int): Int {
            // 100 and 101 are the header and footer types that onCreateViewHolder matches to
            // wrapped views.
            if (isHeaderPosition(position)) return 100
            if (isFooterPosition(position)) return 101
            return NORMAL_ITEM_TYPE
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (getItemViewType(position)) {
                NORMAL_ITEM_TYPE -> {
                    bindItem(holder as NovelHomeHolder, getItem(position), position)
                }
            }
        }

        override fun onClick(v: View) {
            if (itemClickListener != null) {
                // The tag is the child index set in bindItem, passed on to the activity as the
                // position.
                itemClickListener?.onItemClick(v, v.tag as Int)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            LogUtil.debugWithTag(TAG, "onCreateViewHolder viewType = " + viewType.toString())
            return when (viewType) {
                100 -> wrapView(headerView)
                101 -> wrapView(footerView)
                NORMAL_ITEM_TYPE -> {
                    val itemView = LayoutInflater.from(context).inflate(R.layout.activity_novel_home_more_item, null)
                    return NovelHomeHolder(itemView)
                }
                else -> {
                    val itemView = LayoutInflater.from(context).inflate(R.layout.activity_novel_home_more_item, null)
                    return NovelHomeHolder(itemView)
                }
            }
        }

        /**
         * Appends into the list stored by setData; if setData has not stored a list, this.children
         * is null and nothing is added.
         */
        fun appendData(novelHome: NovelHomeMore?) {
            if (novelHome == null) {
                return
            }
            val children = novelHome.viewData?.children
            if (children != null) {
                this.children?.addAll(children)
            }
        }

        fun getItem(position: Int): DySubViewActionBase? {
            val children = novelHome?.viewData?.children
            // Shifts by one for the header; positions outside 1..size, such as the header or
            // footer, give null.
            if (children != null && position - 1 >= 0 && position - 1 <= children.size - 1) {
                return children[position - 1]
            }
            return null
        }

        fun setData(novelHome: NovelHomeMore?) {
            this@NovelHomeAdapter.novelHome = novelHome
            children = novelHome?.viewData?.children
        }

        private fun bindItem(itemHolder: NovelHomeHolder, item: DySubViewActionBase?, position: Int) {
           item ?: return
            val listItem = itemHolder.listItem
            listItem.setWidth(itemWidth)
            // Stores the child index, one less than the adapter position, for onClick.
            listItem.setTag(position - 1)
            val loader = ImageLoaderHelper.getDefault()
            loader.loadImage(context, item.view?.pic, listItem.cover)
            listItem.setType(item.view?.tags)
            listItem.setTagMsg(item.view?.tag)
            listItem.setMsg(item.view?.title, item.view?.description, item.view?.tip)
            listItem.setOnClickListener(this)

        }
        fun setOnItemClickListener(listener: OnItemClickListener) {
            itemClickListener = listener
        }
    }

    private class NovelHomeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val listItem: VerticalListWithType = itemView.findViewById<View>(R.id.novel_home_more_item) as VerticalListWithType
    }

    private interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    private class SpacingItemDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Adds 10dp of space above layout position 0 only, which is the header row.
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = ScreenUtils.dpToPxWithContext(context, 10F)
            }
        }
    }

    private inner class OnScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportExposure()
            }

        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }

    }

    override fun getReportPageId(): String {
        return "NovelListPage"
    }

    companion object {
        private const val TAG = "NovelHomeMoreActivity"
    }
}
