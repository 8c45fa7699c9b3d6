/*
 * Shows a paged vertical list of comics for one tab, opened with tab key, title, channel and
 * module id extras. onNewCreate reads the extras, wires the views and asks NovelHomeMorePresenter
 * for page 1, and the presenter answers through onNovelHomeMoreLoaded or onNovelHomeMoreError.
 * pageIndex is the shared cursor: page 1 replaces the adapter's data, while later pages, requested
 * by the list's load-more callback, are appended. HomeComicAdapter puts the items between a header
 * and a footer, so a data index is the adapter position minus one. Click handling and exposure
 * reporting both convert positions that way before jumping and sending Beacon reports.
 */
package com.qq.ac.android.view.activity

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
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
import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.report.report.ReportRecyclerView
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.CustomLinearLayoutManager
import com.qq.ac.android.view.LoadingCat
import com.qq.ac.android.view.RefreshRecyclerview
import com.qq.ac.android.view.SwipRefreshRecyclerView
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.themeview.ThemeIcon
import com.qq.ac.android.view.uistandard.covergrid.VerticalList

/**
 * Acts as the INovelHomeMore view for its presenter and as the click listener for the toolbar and
 * error-state views.
 */
class HomeComicMoreActivity : BaseActionBarActivity(), View.OnClickListener, INovelHomeMore {
    private var refreshRecyclerView: RefreshRecyclerview? = null
    /**
     * The last accepted page-1 response; click handlers and exposure reporting index into its
     * children, and it stays null until the first accepted response.
     */
    private var homeData: NovelHomeMore? = null
    private lateinit var homeAdapter: HomeComicAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private var tabTitle: String? = null
    /**
     * Copied into each clicked item's action params before jumping.
     */
    private var channelId: String? = null

    private val backView by lazy { findViewById<ViewGroup>(R.id.novel_home_tab_back) }

    private val searchView by lazy { findViewById<ImageView>(R.id.novel_home_tab_search) }

    private val titleView by lazy { findViewById<TextView>(R.id.novel_home_tab_title) }

    private val recyclerFrame by lazy { findViewById<SwipRefreshRecyclerView>(R.id.recycler_frame) }

    private val loadingView by lazy { findViewById<LoadingCat>(R.id.placeholder_loading) }

    private val errorView by lazy { findViewById<View>(R.id.placeholder_error) }

    private val retryButton by lazy { findViewById<View>(R.id.retry_button) }

    private val netDetectView by lazy { findViewById<View>(R.id.test_netdetect) }

    private val errorBackView by lazy { findViewById<ThemeIcon>(R.id.iv_error_back) }
    private val presenter = NovelHomeMorePresenter(this)
    /**
     * Sent with every request; pageIndex starts at 1 and is reset to 1 by reloadFirstPage, and
     * onNovelHomeMoreLoaded checks it to choose between replacing and appending.
     */
    private var tabKey = ""
    private var pageIndex = 1

    /**
     * Taken from the module_id extra and also used as the report context id.
     */
    private var moduleId = ""

    /**
     * Missing extras fall back to an empty tab key and module id, the title "更多" and channel "0".
     */
    private fun readIntentParams() {
        val intent = intent
        tabKey = intent?.getStringExtra("tab_key") ?: ""
        tabTitle = intent?.getStringExtra("tab_title") ?: "更多"
        channelId = intent?.getStringExtra("channel") ?: "0"
        intent?.getIntExtra("channel_seq", 0)
        intent?.getIntExtra("module_seq", 0)
        moduleId = intent?.getStringExtra("module_id") ?: ""
        setReportContextId(moduleId)
    }

    /**
     * A tap on an item's quick-read button is routed to onItemJump.
     */
    private fun createButtonClickListener(): OnItemButtonClickListener {
        return object : OnItemButtonClickListener {
            override fun onButtonClick(view: View, position: Int) {
                onItemJump(position)
            }
        }
    }

    /**
     * Posting defers the exposure check until pending layout has run, so the visible range matches
     * the children currently laid out.
     */
    override fun checkListReportOnResume() {
        super.checkListReportOnResume()
        refreshRecyclerView?.post { refreshRecyclerView?.reportVisibleItems() }
    }

    /**
     * A tap on an item's cover area is routed to onItemButtonJump.
     */
    private fun createItemClickListener(): OnItemClickListener {
        return object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                onItemButtonJump(position)
            }
        }
    }


    /**
     * The lazy view properties call findViewById, so this must run after setContentView; the
     * delayed loading indicator stays up until the first presenter callback hides it.
     */
    private fun initView() {
        refreshRecyclerView = recyclerFrame.recyclerView
        refreshRecyclerView?.setRecyclerReportListener(reportListener)
        titleView.text = ""
        setupRecyclerView()
        backView.setOnClickListener(this)
        searchView.setOnClickListener(this)
        errorView.setOnClickListener(this)
        errorView.visibility = View.GONE
        loadingView.showDelay()
        retryButton.setOnClickListener(this)
        netDetectView.setOnClickListener(this)
        errorBackView.setOnClickListener(this)
    }

    private fun loadHomeData() {
        presenter.loadMore(moreCacheTag, tabKey, pageIndex)
    }

    /**
     * Pre-increment, so the first load-more call requests page 2.
     */
    private fun loadNextPage() {
        presenter.loadMore(moreCacheTag, tabKey, ++pageIndex)
    }

    /**
     * position is a data index, because the adapter tags views with adapter position minus one.
     * This path forces the jump name and the report item type to "comic/view", and reports a
     * 1-based rank, so index 0 is sent as status 1.
     */
    private fun onItemJump(position: Int) {
        if (position < 0) return
        val data = homeData?.viewData?.children!![position]
        var reportInfo: DyReportInfo? = null
        val action = data?.action
        val viewJumpAction = getViewJumpAction(action)
        viewJumpAction.name = "comic/view"
        viewJumpAction.params?.traceId = data?.reportTraceId
        action?.params?.fromId = getFromId("")
        action?.params?.channelId = channelId
        viewJumpAction.startToJump(this@HomeComicMoreActivity, data, getFromId(""))

        val beaconReportBean = ReportBean()
        beaconReportBean.withReporter(this)
        val dyReportInfo = data?.getDyReportInfo()
        if (dyReportInfo != null) {
            dyReportInfo.setItemType("comic/view")
            reportInfo = dyReportInfo
        }

        beaconReportBean.withReportInfo(reportInfo)
        beaconReportBean.withStatus(position + 1)
        beaconReportBean.withTag(getFromId(""))

        BeaconReportUtil.reportOnClick(beaconReportBean)
    }

    /**
     * Same jump and click report as onItemJump, but the action keeps its own name and the report
     * info is used without overriding its item type.
     */
    private fun onItemButtonJump(position: Int) {
        if (position < 0) return
        val data = homeData?.viewData?.children!![position]
        var reportInfo: DyReportInfo? = null
        val action = data?.action
        val viewJumpAction = getViewJumpAction(action)
        viewJumpAction.params?.traceId = data?.reportTraceId
        action?.params?.fromId = getFromId("")
        action?.params?.channelId = channelId
        viewJumpAction.startToJump(this@HomeComicMoreActivity, data, getFromId(""))

        val beaconReportBean = ReportBean()
        beaconReportBean.withReporter(this)
        beaconReportBean.withReportInfo(data?.getDyReportInfo() ?: reportInfo)
        beaconReportBean.withStatus(position + 1)
        beaconReportBean.withTag(getFromId(""))
        BeaconReportUtil.reportOnClick(beaconReportBean)
    }

    /**
     * Resetting to 1 makes the next successful response replace the list instead of appending to
     * it.
     */
    private fun reloadFirstPage() {
        pageIndex = 1
        presenter.loadMore(moreCacheTag, tabKey, pageIndex)
    }

    /**
     * errorView is also registered with this listener but has no branch here, so taps on it do
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.novel_home_tab_back -> finish()
            R.id.retry_button -> reloadFirstPage()
            R.id.test_netdetect -> {
                UIHelper.startActivityClass(this@HomeComicMoreActivity, NetDetectActivity::class.java)
            }
            R.id.iv_error_back -> {
                finish()
            }
        }
    }

    /**
     * Order matters: the extras must be read before the first request, because loadHomeData sends
     * tabKey.
     */
    override fun onNewCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_novel_home_more)
        readIntentParams()
        initView()
        loadHomeData()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The pull-to-refresh gesture is disabled and load-more is enabled, so new pages come from
     * scrolling to the end.
     */
    private fun setupRecyclerView() {
        layoutManager = CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        refreshRecyclerView?.layoutManager = layoutManager

        homeAdapter = HomeComicAdapter(this)
        homeAdapter.setItemClickListener(createItemClickListener())
        homeAdapter.setButtonClickListener(createButtonClickListener())
        refreshRecyclerView?.adapter = homeAdapter
        refreshRecyclerView?.setRefreshEnable(false)
        refreshRecyclerView?.setLoadMoreEnable(true)
        refreshRecyclerView?.addItemDecoration(SpacingItemDecoration(this))
        refreshRecyclerView?.setOnLoadListener(loadListener)
        refreshRecyclerView?.setOnRefreshListener(refreshListener)
        homeAdapter.setItemClickListener(createItemClickListener())
    }

    /**
     * Shows the error page with its own back icon in place of the loading indicator; the list and
     * pageIndex are left as they were.
     */
    override fun onNovelHomeMoreError(throwable: Throwable) {
        LogUtil.debugWithTag("HomeComicMoreActivity", "onGetHomeError " + throwable.message)
        errorView.visibility = View.VISIBLE
        errorBackView.visibility = View.VISIBLE
        loadingView.hide()
    }

    /**
     * Both placeholder views are hidden before any check, so a null or rejected response leaves an
     * empty screen rather than the loading indicator.
     */
    override fun onNovelHomeMoreLoaded(pdata: NovelHomeMore?) {
        LogUtil.debugWithTag("HomeComicMoreActivity", "onGetHomeSuccess ")
        loadingView.hide()
        errorView.visibility = View.GONE

        var data = pdata ?: return
        // Only a response whose errorCode equals 2 is rendered; any other value returns before the
        // title or list is updated.
        if (data.errorCode != 2) return
        val hasMore = data.hasMore()
        titleView.text = tabTitle
        refreshRecyclerView?.setNoMore(!hasMore)
        // A page-1 result becomes the adapter's source and triggers an exposure pass once laid
        // out; later pages only report how many rows arrived and append.
        if (pageIndex == 1) {
            refreshRecyclerView?.finishRefresh()
            homeData = data
            homeAdapter.setData(data)
            refreshRecyclerView?.post {
                refreshRecyclerView?.reportVisibleItems()
            }

        } else {
            refreshRecyclerView?.onMoreItemsLoaded(data.viewData!!.children!!.size)
            homeAdapter.appendData(data)
        }
        homeAdapter.notifyDataSetChanged()
    }

    /**
     * Fired by the list when it scrolls near its end while load-more is enabled and not marked as
     * having no more.
     */
    private val loadListener = object : RefreshRecyclerview.OnLoadListener {
        override fun onLoadMore(loadCount: Int) {
            LogUtil.debugWithTag("HomeComicMoreActivity", "onLoadMoreListener ")
            loadNextPage()
        }
    }
    private val refreshListener = object : RefreshRecyclerview.OnRefreshListener {
        override fun onRefresh() {
            reloadFirstPage()
        }
    }

    override fun getReportPageId(): String {
        return "ComicListPage"
    }

    /**
     * Receives inclusive adapter-position ranges and reports each data item that is in range and
     * not yet recorded.
     */
    private val reportListener = object : ReportRecyclerView.ReportRecyclerReportListener {
        override fun onVisibleItemsChanged(startPosition: Int, endPosition: Int) {
            var i = startPosition
            while (i <= endPosition) {
                // adapter position 0 is the header, so data index is position - 1
                if (i - 1 - 0 >= 0
                        && i - 1 < (if (homeData == null || homeData?.viewData?.children == null) 0 else homeData?.viewData?.children?.size!!)
                        && homeData?.viewData?.children!![i - 1] != null) {
                    val data = homeData?.viewData?.children!![i - 1]
                    // The dedup key is the module id plus the cover URL, so two items with the
                    // same cover share one key.
                    if (checkIsNeedReport(homeData?.viewData?.moduleId, data?.view?.pic)) {
                        addAlreadyReportId(homeData?.viewData?.moduleId, data?.view?.pic)
                        val beaconReportBean = ReportBean()
                        beaconReportBean.withReporter(this@HomeComicMoreActivity)
                        beaconReportBean.withReportInfo(data?.getDyReportInfo())
                        // Equals the adapter position i, which is the item's 1-based rank;
                        // position 1 reports status 1.
                        beaconReportBean.withStatus(i - 1 + 1)
                        beaconReportBean.withTag(getFromId(""))
                        beaconReportBean.withExtraParams(data?.report)
                        BeaconReportUtil.reportOnView(beaconReportBean)
                    }
                }
                i++
            }
        }
    }

    companion object {
        /**
         * Cache tag passed to the presenter with every page request.
         */
        private const val moreCacheTag = "Home/getMore"
    }

    /**
     * Renders the response's children as cover rows between a header (view type 100) and a footer
     * (view type 101).
     */
    class HomeComicAdapter(private val context: Context) : HeaderAndFooterAdapter(),
            View.OnClickListener {
        private var homeData: NovelHomeMore? = null
        private var itemClickListener: OnItemClickListener? = null
        private var buttonClickListener: OnItemButtonClickListener? = null
        /**
         * Holds the list captured by setData; appendData adds to it, while count and lookup read
         * homeData's children, so appended items appear only if both refer to the same list
         * object.
         */
        private var dataList: ArrayList<DySubViewActionBase>? = null
        private val itemViewType = 1

        init {
            ScreenUtils.dpToPxWithContext(context, 71f)
        }

        /**
         * Zero before setData; otherwise children plus two, e.g. 5 children give 7 rows: header at
         * 0, items at 1 to 5, footer at 6.
         */
        override fun getItemCount(): Int {
            var size = 0
            if (homeData != null) {
                size = homeData!!.viewData?.children?.size ?: 0
                // header and footer
                size += 2
            }
            return size
        }

        override fun getItemViewType(position: Int): Int {
            if (isHeaderPosition(position)) {
                return 100
            }
            return if (isFooterPosition(position)) {
                101
            } else itemViewType

        }

        /**
         * Header and footer rows bind nothing here; only item rows get data.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (getItemViewType(position) == itemViewType) {
                bindItem(holder as NovelHomeHolder, getItemAt(position), position)
            }

        }

        /**
         * Both clickable views carry their data index in their tag; the quick-read button goes to
         * the button listener and any other view to the item listener.
         */
        override fun onClick(v: View) {

            if (v.id == R.id.lin_button) {
                if (buttonClickListener != null) {
                    buttonClickListener!!.onButtonClick(v, v.tag as Int)
                }
            } else if (itemClickListener != null) {
                itemClickListener!!.onItemClick(v, v.tag as Int)
            }
        }

        /**
         * Header and footer rows wrap the shared views from HeaderAndFooterAdapter; every other
         * type inflates a new comic row.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            LogUtil.debugWithTag("HomeComicMoreActivity", "onCreateViewHolder viewType = " + viewType.toString())
            when (viewType) {
                100 -> {
                    return wrapView(headerView)
                }
                101 -> return wrapView(footerView)
                else -> {
                    val contentView = LayoutInflater.from(context).inflate(R.layout.item_comic_more_list, null)
                    return NovelHomeHolder(contentView)
                }
            }
        }

        /**
         * A null response, or one with no children, is ignored.
         */
        fun appendData(data: NovelHomeMore?) {
            if (data == null) return
            if (data.getViewData()?.children != null) dataList?.addAll(data.getViewData()?.children!!)
        }

        /**
         * Maps an adapter position to a data index; with 5 children, position 0 gives index -1 and
         * position 6 gives index 5, so both return null.
         */
        fun getItemAt(position: Int): DySubViewActionBase? {
            if (homeData != null && homeData!!.getViewData()?.children != null) {
                val dataSize = homeData!!.getViewData()?.children!!.size
                val index = position - 1
                return if (index < 0 || index > dataSize - 1) {
                    null
                } else homeData!!.getViewData()?.children?.get(index)
            }
            return null
        }

        /**
         * Replaces the data wholesale; callers must call notifyDataSetChanged, as
         * onNovelHomeMoreLoaded does.
         */
        fun setData(data: NovelHomeMore?) {
            this.homeData = data
            dataList = data?.getViewData()?.children
        }

        fun setItemClickListener(itemClickListener: OnItemClickListener) {
            this.itemClickListener = itemClickListener
        }

        fun setButtonClickListener(buttonClickListener: OnItemButtonClickListener) {
            this.buttonClickListener = buttonClickListener
        }


        /**
         * Reads descriptions at indices 0, 1 and 2 as author, update text and summary, so a
         * non-null descriptions list must hold at least three entries.
         */
        fun bindItem(holder: NovelHomeHolder, dataItem: DySubViewActionBase?, position: Int) {
            val vdata = dataItem ?: return
            val item: VerticalList = holder.cover
            item.setLargeCover()
            // Both tags store the data index rather than the adapter position, which onClick
            // forwards to the listeners unchanged.
            item.tag = position - 1
            ImageLoaderHelper.getDefault().loadImage(context, vdata?.view?.pic, item.cover) // 封面

            val title = dataItem.view?.title
            val authorName = dataItem.view?.descriptions?.get(0)
            val updateWord = dataItem.view?.descriptions?.get(1)
            val desc = dataItem.view?.descriptions?.get(2)

            item.setMsg(
                    title,
                    authorName,
                    updateWord,
                    desc,
                    null
            )

            holder.waitHeadView.visibility = View.GONE
            // Each row gets the same quick-read label and icon; the icon type is set after
            // setButton so that setButton does not override it.
            item.setButton(R.drawable.icon_quick_read, "速看")
            val buttonIcon: ThemeIcon? = item.buttonIcon
            buttonIcon?.setIconType(0)
            item.setOnClickListener(this)
            val vgButton = item.button
            vgButton?.tag = position - 1
            vgButton?.setOnClickListener(this)
        }

    }


    /**
     * Adds 10dp above adapter position 0, the header, which pushes the whole list down.
     */
    class SpacingItemDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = ScreenUtils.dpToPxWithContext(context, 10f)
            }
        }
    }

    /**
     * Holds the cover row view and a wait-head image that bindItem always hides.
     */
    class NovelHomeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val cover: VerticalList = itemView.findViewById(R.id.item) // 封面

        val waitHeadView: ImageView = itemView.findViewById(R.id.wait_head)
    }

    /**
     * Called with a data index, not an adapter position.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * Also called with a data index, taken from the button's tag.
     */
    interface OnItemButtonClickListener {
        fun onButtonClick(view: View, position: Int)
    }
}
