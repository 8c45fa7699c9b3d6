/*
 * Shows one novel book list as a scrolling page that is fetched a page at a time through
 * NovelHomeMorePresenter, which reports back through onNovelHomeMoreLoaded or
 * onNovelHomeMoreError. A response for page 0 becomes homeData and the adapter's data, and later
 * pages are appended into that same children list, so click and view reports index the full list.
 * The adapter lays rows out as header, top banner, one row per book, then footer, and converts row
 * positions to list indexes by subtracting 2. Scrolling fades the top bar background in as the
 * banner fades out. The companion resourceId, read from the intent, picks the background image for
 * both the top bar and the banner.
 */
package com.qq.ac.android.readengine.ui.activity

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.qq.ac.android.R
import com.qq.ac.android.adapter.HeaderAndFooterAdapter
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.readengine.bean.response.NovelHomeMore
import com.qq.ac.android.readengine.presenter.NovelHomeMorePresenter
import com.qq.ac.android.readengine.ui.view.INovelHomeMore
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.ReportRecyclerView
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.LoadingCat
import com.qq.ac.android.view.RefreshRecyclerview
import com.qq.ac.android.view.activity.BaseActionBarActivity
import com.qq.ac.android.view.activity.NetDetectActivity
import com.qq.ac.android.view.dynamicview.DyNovel1r2cBookList
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.dynamicview.bean.SubViewData
import com.qq.ac.android.view.themeview.ThemeIcon
import com.qq.ac.android.view.uistandard.covergrid.VerticalListWithType

/**
 * Acts as the presenter's view and as the click listener for the back, retry, net-detect and
 * error-back buttons.
 */
class NovelHomeBookListDetailActivity : BaseActionBarActivity(), View.OnClickListener,
    INovelHomeMore {
    /**
     * Assigned in initRecyclerView; the scroll listener reads it, so initView must run before any
     * scrolling.
     */
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var recycleAdapter: NovelHomeAdapter
    /**
     * These lazy lookups resolve on first use, which must come after setContentView in
     * onNewCreate.
     */
    private val recyclerView: RefreshRecyclerview by lazy { findViewById(R.id.novel_bookshelf_content) }
    private val loadingView: LoadingCat by lazy { findViewById(R.id.placeholder_loading) }
    private val errorView: View by lazy { findViewById(R.id.placeholder_error) }
    private val retryButton: View by lazy { findViewById(R.id.retry_button) }
    private val backButton: ViewGroup by lazy { findViewById(R.id.btn_actionbar_back) }
    private val netDetectButton: View by lazy { findViewById(R.id.test_netdetect) }
    private val topBar: ViewGroup by lazy { findViewById(R.id.top_bar) }
    private val titleView: TextView by lazy { findViewById(R.id.tv_title) }
    private val errorBackButton: ThemeIcon by lazy { findViewById(R.id.iv_error_back) }
    /**
     * Taken from the "tab_key" extra and sent with every page request.
     */
    private var tabKey = ""
    /**
     * 0 means the next response replaces the list; any other value means it is appended.
     * loadNextPage raises it and reloadData resets it.
     */
    private var pageIndex = 0


    private var presenter: NovelHomeMorePresenter? = NovelHomeMorePresenter(this)

    /**
     * Holds the same object the adapter holds, so books appended by the adapter are also visible
     * here for clicks and view reports.
     */
    private var homeData: NovelHomeMore? = null

    /**
     * Set in initTopBar; used as the top bar's top padding and subtracted from the fade range in
     * OnScrollListener.
     */
    private var statusBarHeight = 0

    /**
     * 167dp in pixels, set in initView; together with statusBarHeight it sets how far the list
     * scrolls before the top bar is fully opaque.
     */
    private var maxScrollHeight = 0

    override fun getReportPageId(): String {
        return "NovelBookDetailPage"
    }

    /**
     * Hides the loading and error views on every call, including a null response. Only errorCode 2
     * updates the title and list; any other code leaves the list as it was and shows no error.
     */
    override fun onNovelHomeMoreLoaded(homeMore: NovelHomeMore?) {
        LogUtil.debugWithTag("NovelHomeMoreActivity", "onGetHomeSuccess ")
        loadingView.visibility = View.GONE
        errorView.visibility = View.GONE
        loadingView.visibility = View.GONE

        if (homeMore == null) {
            return
        }
        when (homeMore.errorCode) {
            2 -> {
                titleView.text = homeMore.viewData?.view?.title
                setReportContextId(homeMore.viewData?.view?.description)
                val hasMore = homeMore.hasMore()
                // With no more pages, load-more stops firing loadNextPage.
                recyclerView.setNoMore(!hasMore)

                if (pageIndex == 0) {
                    recyclerView.finishRefresh()
                    homeData = homeMore
                    recycleAdapter.setHomeData(homeMore)
                } else {
                    // A later page without a children list passes a count of 0.
                    val size = homeMore.viewData?.children?.size ?: 0
                    recyclerView.onMoreItemsLoaded(size)
                    recycleAdapter.appendData(homeMore)
                }
                // setHomeData and appendData only change data, so the list is redrawn here in both
                // branches.
                recycleAdapter.notifyDataSetChanged()
                // Posted so visibility reports run after the new rows are laid out.
                recyclerView.post {
                    recyclerView.reportVisibleItems()
                }
            }
            else -> {
            }
        }

    }

    /**
     * Reports whatever rows are on screen again when the page comes back into view.
     */
    override fun checkListReportOnResume() {
        super.checkListReportOnResume()
        recyclerView?.reportVisibleItems()
    }

    /**
     * If the extras are missing, the values fall back to "" and 0. This must run before
     * initTopBar, which reads resourceId.
     */
    private fun initParams() {
        tabKey = intent?.getStringExtra("tab_key") ?: ""
        resourceId = intent?.getIntExtra("resource_id", 0) ?: 0
    }

    private fun initView() {
        initRecyclerView()
        backButton.setOnClickListener(this)
        errorView.visibility = View.GONE
        loadingView.visibility = View.GONE
        maxScrollHeight = ScreenUtils.dpToPxWithContext(this, 167f)
        retryButton.setOnClickListener(this)
        netDetectButton.setOnClickListener(this)
        errorBackButton.setOnClickListener(this)
    }

    /**
     * Both back buttons close the page. Retry restarts from the first page rather than repeating
     * the page that failed.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_actionbar_back -> finish()
            R.id.retry_button -> {
                reloadData()
            }
            R.id.test_netdetect -> {
                UIHelper.startActivityClass(this, NetDetectActivity::class.java)
            }
            R.id.iv_error_back -> {
                finish()
            }
        }
    }

    /**
     * The order matters: views exist only after setContentView, resourceId is set before the top
     * bar uses it, and the adapter exists before loadData can produce a callback.
     */
    override fun onNewCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_novel_home_booklist_detail)
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
        initParams()
        initView()
        initTopBar()
        loadData()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Shows the loading view and asks for the current page, which is 0 when the page is first
     * created.
     */
    private fun loadData() {
        loadingView.visibility = View.VISIBLE
        presenter?.loadMore("Novel/getMore", tabKey, this.pageIndex)
    }

    /**
     * The index is raised before the request and is not rolled back on failure. No loading view is
     * shown, because the list's own load-more footer is in use.
     */
    private fun loadNextPage() {
        pageIndex++
        presenter?.loadMore("Novel/getMore", tabKey, pageIndex)
    }

    /**
     * position is a data index, not a row position; the adapter has already subtracted 2. Clicking
     * the first book sends position 0 and reports status 1, its 1-based rank.
     */
    private fun jumpToBook(position: Int) {
        val childData = homeData?.viewData?.children?.get(position)
        val action = childData?.action
        getViewJumpAction(action).startToJump(this, childData, getFromId(""))
        val reportBean = ReportBean()
        reportBean.withReporter(this)
        reportBean.withScene(homeData?.viewData?.moduleId)
        reportBean.withReportInfo(childData?.dyReportInfo)
        reportBean.withStatus(position + 1)
        reportBean.withTag(getFromId(""))
        reportBean.withExtraParams(childData?.report)
        BeaconReportUtil.reportOnClick(reportBean)
    }

    /**
     * Resetting to 0 makes the next response replace the list instead of adding to it.
     */
    private fun reloadData() {
        pageIndex = 0
        loadingView.visibility = View.VISIBLE
        presenter?.loadMore("Novel/getMore", tabKey, pageIndex)
    }


    /**
     * Pull-to-refresh is turned off, so only the load-more path and the retry button trigger
     * requests.
     */
    private fun initRecyclerView() {
        linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        recycleAdapter = NovelHomeAdapter(this)
        recycleAdapter.setOnItemClickListener(createItemClickListener())

        recyclerView.adapter = recycleAdapter
        recyclerView.setRefreshEnable(false)
        recyclerView.setLoadMoreEnable(true)
        recyclerView.setOnLoadListener(loadListener)
        recyclerView.setOnScrollListener(OnScrollListener())
        recyclerView.setOnRefreshListener(refreshListener)
        recyclerView.setRecyclerReportListener(mtaRecyclerReportListener)

    }

    private fun createItemClickListener(): OnItemClickListener {
        return object : OnItemClickListener {
            override fun onItemClick(itemView: View, position: Int) {
                jumpToBook(position)
            }
        }
    }

    /**
     * Sets the bar height to 44dp, adds the status bar height as top padding so the content sits
     * below the status bar, then applies the background chosen by resourceId.
     */
    private fun initTopBar() {
        val layoutParams: RelativeLayout.LayoutParams =
            topBar.layoutParams as RelativeLayout.LayoutParams
        statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        layoutParams.height = ScreenUtils.dpToPxWithContext(this, 44f)
        topBar.layoutParams = layoutParams
        topBar.setPadding(0, statusBarHeight, 0, 0)
        setBannerBackground()
    }

    private fun setBannerBackground() {
        // resourceId must be an index of DyNovel1r2cBookList.backgroundResIds, or get throws while
        // the top bar is built.
        topBar.setBackgroundResource(DyNovel1r2cBookList.backgroundResIds.get(resourceId))
    }

    /**
     * The error view and its back button stay visible until a later successful response hides the
     * error view.
     */
    override fun onNovelHomeMoreError(t: Throwable) {
        LogUtil.debugWithTag("NovelHomeMoreActivity", "onGetHomeError " + t.message)
        errorView.visibility = View.VISIBLE
        errorBackButton.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
    }

    private val refreshListener = object : RefreshRecyclerview.OnRefreshListener {
        override fun onRefresh() {
            reloadData()
        }

    }

    /**
     * The pager argument is ignored; the page number comes from pageIndex.
     */
    private val loadListener = object : RefreshRecyclerview.OnLoadListener {
        override fun onLoadMore(pager: Int) {
            loadNextPage()
        }

    }

    /**
     * Receives row positions. For example, rows 2 to 5 map to books 0 to 3 and report statuses 1
     * to 4.
     */
    private var mtaRecyclerReportListener: ReportRecyclerView.ReportRecyclerReportListener =
        object : ReportRecyclerView.ReportRecyclerReportListener {
            override fun onVisibleItemsChanged(firstVisiblePosition: Int, lastPosition: Int) {
                for (i in firstVisiblePosition..lastPosition) {
                    val index = i
                    // Positions 0 and 1 are the header and banner, so they are skipped. An
                    // exception stops the whole pass, not just the current item.
                    if (index - 2 < 0) {
                        continue
                    }
                    try {
                        // When the range includes the footer row, the index equals the list size
                        // and get throws; the catch then ends the pass.
                        val itemData = homeData?.viewData?.children?.get(index - 2)
                        //上报
                        val moduleId = homeData?.viewData?.moduleId
                        val subViewData: SubViewData? = itemData?.view
                        if (!TextUtils.isEmpty(moduleId) && !TextUtils.isEmpty(subViewData?.pic)) {
                            // Uses moduleId joined with the cover URL as a key, so each cover is
                            // reported at most once per key, however often it scrolls into view.
                            if (checkIsNeedReport(moduleId + "_" + subViewData?.pic)) {
                                addAlreadyReportId(moduleId + "_" + subViewData?.pic)
                                val reportBean = ReportBean()
                                reportBean.withReporter(this@NovelHomeBookListDetailActivity)
                                reportBean.withScene(moduleId)
                                reportBean.withReportInfo(itemData?.dyReportInfo)
                                reportBean.withStatus(index - 1)
                                reportBean.withTag(getFromId(""))
                                reportBean.withExtraParams(itemData?.report)
                                BeaconReportUtil.reportOnView(reportBean)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        break
                    }
                }
            }

        }

    /**
     * Rows are the header at position 0, the banner at 1, books from 2, and the footer last. For
     * 10 books that gives 13 rows, with the footer at position 12.
     */
    private class NovelHomeAdapter(context: Context) : HeaderAndFooterAdapter(),
        View.OnClickListener {

        private var moreData: NovelHomeMore? = null
        private var itemClickListener: OnItemClickListener? = null
        private var context: Context? = null
        /**
         * These type values differ from 100 and 101, which are the header and footer types.
         */
        private val topBannerType = 201
        private val itemType = 202
        private var itemWidth: Int = 0
        private var dataList: ArrayList<DySubViewActionBase>? = null
        /**
         * Kept when the banner is bound so setBannerAlpha can fade it; until then, fading does
         * nothing.
         */
        private var topBannerHolder: TopBannerHolder? = null

        init {
            this.context = context;
            itemWidth = ScreenUtils.dpToPxWithContext(context, 71f);
            applyStatusBarPadding()
        }

        /**
         * Only banner and book rows are filled in here; header and footer rows are not.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val type = getItemViewType(position)
            if (type == itemType) {
                // 内容 View
                val item = getItem(position)
                bindItem((holder as NovelHomeHolder), item, position)
            } else if (type == topBannerType) {
                bindTopBanner(holder as TopBannerHolder)
            }
        }

        /**
         * The cover's tag stores the data index, which onClick reads back. For example, row 2 gets
         * tag 0.
         */
        private fun bindItem(holder: NovelHomeHolder, dataItem: DySubViewActionBase?, index: Int) {
            if (dataItem == null) {
                return
            }
            val coverView = holder.getCoverView()
            coverView.width = itemWidth
            coverView.setTag(getDataPosition(index))
            val imageLoader = ImageLoaderHelper.getDefault()
            imageLoader.loadImage(context, dataItem.view?.pic, coverView.cover)
            coverView.setType(dataItem.view?.tags)
            coverView.setTagMsg(dataItem.view?.tag)
            coverView.setMsg(dataItem.view?.title, dataItem.view?.description, dataItem.view?.tip)
            coverView.setOnClickListener(this)
        }

        /**
         * Adds 3 rows for the header, the banner and the footer. Returns 0 until setHomeData gives
         * it data, so nothing is shown before the first page loads.
         */
        override fun getItemCount(): Int {
            return if (moreData == null) {
                0;
            } else {
                moreData?.viewData?.children!!.size + 3
            }
        }

        /**
         * Header and footer are checked first, then the banner at position 1; every other position
         * is a book row.
         */
        override fun getItemViewType(position: Int): Int {
            return if (isHeaderPosition(position)) {
                100
            } else if (isFooterPosition(position)) {
                101
            } else if (isTopBannerPosition(position)) {
                topBannerType
            } else {
                itemType
            }
        }

        private fun isTopBannerPosition(position: Int): Boolean {
            return position == 1
        }

        /**
         * The header and footer views are wrapped by the base class; banner and book rows are
         * inflated fresh, with no parent.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            LogUtil.debugWithTag(
                "NovelHomeMoreActivity",
                "onCreateViewHolder viewType = " + viewType.toString()
            )
            return when (viewType) {
                100 -> {
                    wrapView(headerView)
                }
                101 -> {
                    wrapView(footerView)
                }
                topBannerType -> {
                    val view = createTopBannerView()
                    TopBannerHolder(view)
                }
                else -> {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.activity_novel_home_more_item, null)
                    NovelHomeHolder(view)
                }
            }
        }

        /**
         * Only book covers register this listener, and each cover's tag was set to an Int in
         * bindItem, so the cast holds for them.
         */
        override fun onClick(v: View) {
            itemClickListener?.onItemClick(v, v.tag as Int)
        }

        /**
         * Replaces the list without redrawing; the caller calls notifyDataSetChanged.
         */
        fun setHomeData(data: NovelHomeMore?) {
            this.moreData = data
        }

        /**
         * Subtracts the header and banner rows, so row 5 becomes data index 3.
         */
        fun getDataPosition(originPosition: Int): Int {
            return originPosition - 2
        }


        /**
         * Adds into the current page's list in place. If that list is not a MutableList at
         * runtime, nothing is added.
         */
        fun appendData(data: NovelHomeMore?) {
            if (data == null) {
                return;
            }
            val children = data.viewData?.children
            if (children != null) {
                (moreData?.viewData?.children as? MutableList<DySubViewActionBase>)?.addAll(children)
            }
        }

        /**
         * Returns null for rows that map outside the list, such as row 0, row 1 and the footer.
         */
        fun getItem(position: Int): DySubViewActionBase? {
            if (moreData == null) {
                return null;
            }
            val children = moreData?.viewData?.children;
            if (children == null) {
                return null;
            }
            val dataPosition = getDataPosition(position)
            return if (dataPosition < 0 || dataPosition >= children.size) {
                null;
            } else {
                children?.get(dataPosition)
            }
        }

        fun setOnItemClickListener(listener: OnItemClickListener) {
            itemClickListener = listener;
        }

        private fun applyStatusBarPadding() {
            BarUtils.setupStatusBar(context);
        }

        /**
         * The count text is the number of books loaded so far followed by the 本书 suffix, so it
         * grows as pages are appended.
         */
        private fun bindTopBanner(holder: TopBannerHolder) {
            topBannerHolder = holder
            holder.getTitleText().text = moreData?.viewData?.view?.description
            val childrenSize = moreData?.viewData?.children?.size
            holder.getCountText().text = childrenSize.toString() + "本书"
            holder.getBannerImage()
                .setImageResource(DyNovel1r2cBookList.backgroundResIds.get(resourceId))
        }

        private fun createTopBannerView(): View {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.activity_novel_home_booklist_more_top, null)
            return view
        }

        /**
         * alpha runs from 1, fully visible, to 0; OnScrollListener passes 1 - distance/255.
         */
        fun setBannerAlpha(alpha: Float) {
            topBannerHolder?.itemView?.alpha = alpha
        }
    }

    private interface OnItemClickListener {
        fun onItemClick(itemView: View, position: Int)
    }

    private class NovelHomeHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val coverView: VerticalListWithType =
            itemView.findViewById(R.id.novel_home_more_item)!!

        fun getCoverView(): VerticalListWithType = coverView

    }

    private class TopBannerHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val bannerImage: ImageView = itemView.findViewById(R.id.top_image)!!
        private val titleText: TextView = itemView.findViewById(R.id.novel_booklist_top)!!
        private val countText: TextView = itemView.findViewById(R.id.novel_booklist_size)!!

        fun getBannerImage(): ImageView = bannerImage

        fun getTitleText(): TextView = titleText

        fun getCountText(): TextView = countText

    }

    /**
     * Past the banner (first visible row above 1), the bar background is fully opaque. Otherwise
     * the first child's scroll offset is scaled to 0..255 over maxScrollHeight - statusBarHeight,
     * with the divisor at least 1. For example, a range of 440px and an offset of 220px give
     * 220*255/440 = 127 in integer math, so the title is still shown (below 150) and the banner
     * alpha is about 0.5.
     */
    inner class OnScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val firstVisibleItemPosition =
                linearLayoutManager.findFirstVisibleItemPosition()

            if (firstVisibleItemPosition > 1) {
                val background = topBar.background
                // mutate gives the background its own drawable state, so changing alpha does not
                // change other drawables loaded from the same resource.
                val drawable: Drawable = background.mutate()
                drawable.alpha = (255)
            } else {
                val childAt: View = recyclerView.getChildAt(0)
                var distance = -childAt.top
                distance =
                    distance * 255 / (if (maxScrollHeight - statusBarHeight < 1) 1 else (maxScrollHeight - statusBarHeight))
                distance = if (distance > 255) 255 else distance
                distance = if (distance > 0) distance else 0
                // At 150 or more the bar shows the list description instead of the title.
                if (distance < 150) {
                    titleView.text = homeData?.viewData?.view?.title
                } else {
                    titleView.text = homeData?.viewData?.view?.description
                }
                val background = topBar.background
                val drawable: Drawable = background.mutate()
                drawable.alpha = (distance)
                //布局背景图透明度逐渐下降
                recycleAdapter.setBannerAlpha(1f - (distance) / 255f)
            }
        }

    }

    /**
     * Static, so the adapter, a nested class with no activity reference, can read it. Each new
     * activity instance overwrites it in initParams.
     */
    companion object {
        var resourceId: Int = 0
            private set

    }

}
