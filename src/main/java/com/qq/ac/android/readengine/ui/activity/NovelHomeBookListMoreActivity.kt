/*
 * Shows a paged, two-column grid of novel book lists for the tab key passed in the intent, fetched
 * through NovelHomeMorePresenter, and reports item views and clicks to BeaconReportUtil.
 * onNewCreate sets up the screen, reads the intent and asks for page 1. Each load-more from the
 * RefreshRecyclerview moves pageIndex forward and asks for the next page. The presenter answers
 * through onNovelHomeMoreLoaded or onNovelHomeMoreError, and pageIndex then decides whether
 * NovelHomeAdapter replaces its item list or adds to it. The adapter, span lookup and item
 * decoration all treat the slot just after the last item as a full-width footer.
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
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.adapter.HeaderAndFooterAdapter
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.readengine.bean.response.NovelHomeMore
import com.qq.ac.android.readengine.presenter.NovelHomeMorePresenter
import com.qq.ac.android.readengine.ui.view.INovelHomeMore
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.ReportRecyclerView
import com.qq.ac.android.report.report.util.DyToReportUtil
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.LoadingCat
import com.qq.ac.android.view.RefreshRecyclerview
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.activity.BaseActionBarActivity
import com.qq.ac.android.view.activity.NetDetectActivity
import com.qq.ac.android.view.dynamicview.DyNovel1r2cBookList
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.dynamicview.bean.NovelsData
import com.qq.ac.android.view.themeview.ThemeIcon
import com.qq.ac.android.view.themeview.ThemeTextView
import java.util.ArrayList
import java.util.Random

class NovelHomeBookListMoreActivity : BaseActionBarActivity(), View.OnClickListener, INovelHomeMore {
    private val backButton by lazy {
        findViewById<ViewGroup>(R.id.novel_home_tab_back)
    }
    private val searchButton by lazy {
        findViewById<ImageView>(R.id.novel_home_tab_search)
    }
    private val titleView by lazy {
        findViewById<TextView>(R.id.novel_home_tab_title)
    }
    private val recyclerView by lazy {
        findViewById<RefreshRecyclerview>(R.id.novel_bookshelf_content)
    }

    private val loadingView: LoadingCat by lazy {
        findViewById<LoadingCat>(R.id.placeholder_loading)
    }
    private val errorView: View by lazy {
        findViewById<View>(R.id.placeholder_error)
    }
    private val retryButton: View by lazy {
        findViewById<View>(R.id.retry_button)
    }
    private val netDetectButton: View by lazy {
        findViewById<View>(R.id.test_netdetect)
    }

    /**
     * Built in initRecyclerView, which onNewCreate runs before any request, so presenter callbacks
     * can use it without a check.
     */
    private lateinit var recycleAdapter: NovelHomeAdapter
    private var presenter: NovelHomeMorePresenter? = NovelHomeMorePresenter(this)
    /**
     * Sent with every getMore request; it stays empty when the intent has no TAB_KEY extra.
     */
    private var tabKey = ""
    /**
     * One-based page number. onNovelHomeMoreLoaded compares it with 1 to choose between replacing
     * the list and appending to it, so it must already hold the requested page when the response
     * arrives.
     */
    private var pageIndex = 1
    private lateinit var gridLayoutManager: GridLayoutManager


    private val errorBackButton: ThemeIcon by lazy {
        findViewById<ThemeIcon>(R.id.iv_error_back)
    }

    /**
     * Must run after setContentView, because the lazy views resolve through findViewById on first
     * use. Both placeholders start hidden until a request shows one.
     */
    private fun initView() {
        initRecyclerView()

        backButton.setOnClickListener(this)
        searchButton.setOnClickListener(this)

        errorView.visibility = View.GONE
        loadingView.visibility = View.GONE

        retryButton.setOnClickListener(this)
        netDetectButton.setOnClickListener(this)
        errorBackButton.setOnClickListener(this)
    }

    private fun parseIntent() {
        val intent = intent
        tabKey = intent?.getStringExtra(TAB_KEY) ?: ""
        intent?.getIntExtra(RESOURCE_ID, 0)
    }

    override fun checkListReportOnResume() {
        super.checkListReportOnResume()
        if (recyclerView != null)
            recyclerView.reportVisibleItems()
    }

    /**
     * The order matters: the layout has to exist before initView looks up views, and tabKey has to
     * be parsed before requestPage sends it.
     */
    override fun onNewCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_novel_home_booklist_more)
        parseIntent()
        initView()
        requestPage()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun requestPage() {
        showLoading()
        // Keeps the current pageIndex, which is 1 on first open, so the first response replaces
        // the list.
        presenter?.loadMore("Novel/getMore", tabKey, pageIndex)
    }

    /**
     * Called by the retry button and the refresh listener. Resetting to 1 makes the response
     * replace the whole list instead of appending.
     */
    private fun reloadFirstPage() {
        pageIndex = 1
        showLoading()
        presenter?.loadMore("Novel/getMore", tabKey, pageIndex)
    }

    /**
     * Increments before the request, so page 2 is asked for after page 1. No loading overlay is
     * shown here; the list's own load-more state covers it.
     */
    private fun loadNextPage() {
        pageIndex++
        presenter?.loadMore("Novel/getMore", tabKey, pageIndex)
    }

    /**
     * Hides the loading overlay so the error view is not covered; the throwable only reaches the
     * log in onNovelHomeMoreError.
     */
    private fun showNetError(throwable: Throwable) {
        errorView.visibility = View.VISIBLE
        errorBackButton.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
    }

    private fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    /**
     * Also hides the error view, so a successful reload after a retry clears the error screen.
     */
    private fun hideLoading() {
        loadingView.visibility = View.GONE
        errorView.visibility = View.GONE
    }

    /**
     * Hides the placeholders first, so they are cleared even when the response is null or has
     * another error code and nothing is bound.
     */
    override fun onNovelHomeMoreLoaded(novelHome: NovelHomeMore?) {
        LogUtil.debugWithTag(TAG, "onGetHomeSuccess ")

        hideLoading()
        if (novelHome == null) {
            return
        }
        val errorCode = novelHome.errorCode
        // Only a response with errorCode 2 goes on to update the title and list; any other value
        // leaves the current content as it is.
        if (errorCode != 2) {
            return
        }

        val title = novelHome.viewData?.view?.title
        titleView.setText(title)
        val hasMore = novelHome.hasMore()
        // Tells the list whether to keep offering load-more, based on the response's own hasMore.
        recyclerView?.setNoMore(!hasMore)

        // Page 1 replaces the adapter list with the response's children; later pages append. For
        // example, after retry, pageIndex 1 discards earlier pages.
        if (pageIndex == 1) {
            recyclerView.finishRefresh()
            recycleAdapter.setItems(novelHome.viewData?.children)
        } else {
            // A later page without a children list passes a count of 0 to
            // onMoreItemsLoaded.
            val count = novelHome.viewData?.children?.size ?: 0
            recyclerView.onMoreItemsLoaded(count)
            recycleAdapter.appendItems(novelHome.viewData?.children)
        }
        // Runs after both branches, because setItems and appendItems only change the list and do
        // not notify the RecyclerView.
        recycleAdapter.notifyDataSetChanged()
        // Posted so the visible-item report runs after the new items have been laid out.
        recyclerView.post {
            recyclerView.reportVisibleItems()
        }

    }

    override fun onNovelHomeMoreError(e: Throwable) {
        LogUtil.debugWithTag(TAG, "onGetHomeError " + e.message)
        showNetError(e);
    }

    /**
     * Gets the visible adapter range and sends one exposure report per item description, using
     * 1-based positions (index 0 is reported as status 1).
     */
    private val reportListener = object : ReportRecyclerView.ReportRecyclerReportListener {
        override fun onVisibleItemsChanged(firstVisibleItem: Int, lastVisibleItem: Int) {
            if (firstVisibleItem <= lastVisibleItem) {
                val min = Math.min(firstVisibleItem, lastVisibleItem)
                val max = Math.max(firstVisibleItem, lastVisibleItem);

                try {
                    for (i in min..max) {
                        // The footer slot's index equals items.size, so ArrayList.get throws
                        // there. The catch below then ends the loop for that pass.
                        val item = recycleAdapter.items?.get(i)
                        val curId = item?.view?.description
                        if (!TextUtils.isEmpty(curId)) {
                            // An id is reported only when checkIsNeedReport allows it, and it is
                            // recorded with addAlreadyReportId before the report, so later scrolls
                            // do not repeat it.
                            if (checkIsNeedReport(curId)) {
                                addAlreadyReportId(curId)
                                val reportBean = ReportBean()
                                reportBean.withReporter(this@NovelHomeBookListMoreActivity)
                                    .withReportInfo(item?.dyReportInfo)
                                    .withStatus((i + 1))
                                    .withTag(getFromId(""))
                                    .withItemId(curId)
                                    .withExtraParams(item?.report)
                                BeaconReportUtil.reportOnView(reportBean)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun initRecyclerView() {
        // Two spans match the adapter's columnCount of 2, which is used to size each cell.
        gridLayoutManager = GridLayoutManager(this, 2)
        gridLayoutManager.spanSizeLookup = ItemSpanSizeLookup()
        recyclerView.setLayoutManager(gridLayoutManager)
        recycleAdapter = NovelHomeAdapter(this)
        recyclerView.setAdapter(recycleAdapter)
        recycleAdapter.setItemClickListener(createItemClickListener())
        // Pull-to-refresh is off, so reloadFirstPage is reached through the retry button; only
        // load-more drives paging from the list.
        recyclerView.setRefreshEnable(false)
        recyclerView.setLoadMoreEnable(true)
        recyclerView.addItemDecoration(GridSpacingItemDecoration(this))
        recyclerView.setOnLoadListener(loadListener)
        recyclerView.setOnRefreshListener(refreshListener)
        recyclerView.setRecyclerReportListener(reportListener)
    }

    private fun createItemClickListener(): NovelHomeBookListMoreActivity.OnItemClickListener {
        return object : NovelHomeBookListMoreActivity.OnItemClickListener {
            override fun onItemClick(view: View) {
                onItemClicked(view)
            }
        }
    }

    /**
     * The clicked view carries a ViewTag set in bindItem, which holds the adapter position and the
     * index of the random cover picked for it.
     */
    private fun onItemClicked(view: View) {
        val viewTag = view.getTag()
        if (viewTag is NovelHomeBookListMoreActivity.ViewTag) {
            val position = viewTag.position
            val resId = viewTag.resID
            val myItems = recycleAdapter.items
            // Ignores clicks whose position is no longer inside the current list, for example a
            // tag left from before the list was replaced.
            if (myItems == null || myItems.isNullOrEmpty() || position >= myItems.size) {
                return
            }
            val viewAction = myItems[position].getAction()
            val viewJumpAction = getViewJumpAction(viewAction)
            // Passes the cover index from the tag into the jump parameters, so the next screen
            // gets the same cover index this cell showed.
            viewJumpAction.params?.resId = resId
            viewJumpAction.startToJump(this, myItems[position], getFromId(""))
            // The click report uses the same 1-based status and description id as the exposure
            // report in reportListener.
            val reportBean = ReportBean()
            reportBean.withReporter(this)
                .withReportInfo(DyToReportUtil.fromViewAction(viewAction))
                .withStatus((position + 1))
                .withTag(getFromId(""))
                .withItemId(myItems[position]?.view?.description)
                .withExtraParams(myItems[position]?.report)
            BeaconReportUtil.reportOnClick(reportBean)
        }
    }

    private val loadListener: RefreshRecyclerview.OnLoadListener = object : RefreshRecyclerview.OnLoadListener {
        override fun onLoadMore(pos: Int) {
            loadNextPage()
        }
    }
    private val refreshListener: RefreshRecyclerview.OnRefreshListener = object : RefreshRecyclerview.OnRefreshListener {
        override fun onRefresh() {
            reloadFirstPage()
        }
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.novel_home_tab_back -> {
                finish()
            }
            R.id.retry_button -> {
                reloadFirstPage()
            }
            R.id.test_netdetect -> {
                UIHelper.startActivityClass(this, NetDetectActivity::class.java)
            }
            R.id.iv_error_back -> {
                finish()
            }
        }

    }

    override fun getReportPageId(): String {
        return "NovelBookListPage"
    }

    interface OnItemClickListener {
        fun onItemClick(view: View)
    }

    /**
     * Returns 2 for the footer position (items.size), so the footer fills the whole row. For
     * example, with 5 items, position 5 gets span 2 and positions 0 to 4 get span 1.
     */
    inner class ItemSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // the footer spans both columns
            val count = if (recycleAdapter.isFooterPosition2(position)) 2 else 1
            LogUtil.debugWithTag(TAG, "ItemSpanSizeLookup position = $position + count = $count")
            return count
        }

    }


    /**
     * Holds the shared item list and binds book-list cells whose fixed size is computed once, in
     * init, from the screen width.
     */
    class NovelHomeAdapter(var context: Context) : HeaderAndFooterAdapter(), View.OnClickListener {
        var leftPadding: Int = 0
        var rightPadding: Int = 0
        var itemWidth: Int = 0
        var itemHeight: Int = 0
        var columnCount: Int = 2
        var centerSpacing: Int = 0
        /**
         * Renamed on the JVM so the generated setter does not clash with the setItems method
         * below.
         */
        @set:JvmName("setItemsField")
        var items: ArrayList<DySubViewActionBase>? = null
        private var itemClickListener: NovelHomeBookListMoreActivity.OnItemClickListener? = null

        private val itemTypeBook = 1

        private val coverColors = listOf<Int>(
            R.drawable.novel_booklist_green,
            R.drawable.novel_booklist_red,
            R.drawable.novel_booklist_blue,
            R.drawable.novel_booklist_ellow,
        )

        /**
         * initPadding must run before calculateItemSize, because the width formula subtracts the
         * paddings it sets.
         */
        init {
            ScreenUtils.dpToPxWithContext(context, 71.0f)
            initPadding()
            calculateItemSize()
        }

        /**
         * True only for the extra slot after the last item, which getItemCount adds. Calling it
         * with a null list throws because of the !!.
         */
        fun isFooterPosition2(pos: Int): Boolean {
            return items!!.size == pos
        }

        /**
         * Keeps the caller's list object itself, so appendItems later adds straight into the list
         * the response supplied.
         */
        fun setItems(items: ArrayList<DySubViewActionBase>?) {
            this.items = items
        }

        /**
         * Picks a new random cover on every bind, so a recycled or rebound cell can change color.
         * The chosen index is stored in the ViewTag for the click handler.
         */
        fun bindItem(holder: NovelHomeHolder, subBookList: DySubViewActionBase, position: Int) {
            val title = subBookList.view?.description
            holder.titleView.setText(title)
            val imageId = pickRandomCover()
            holder.coverView.setImageResource(coverColors[imageId])
            holder.coverView.setBorderRadiusInDP(4)
            holder.coverView.setCorner(3)
            holder.bookSizeView.setText("${subBookList.view?.novels?.size}本书")
            holder.layoutView.setTag(ViewTag(position, imageId))
            holder.layoutView.setOnClickListener(this)
            (holder as NovelHomeHolder).run {
                bindBookTitles(this, subBookList.view?.novels)
            }

        }

        /**
         * Fills the three name rows from the first three novels and leaves a row empty when there
         * are fewer, for example two novels leave bookName3View blank.
         */
        private fun bindBookTitles(holder: NovelHomeHolder, novels: ArrayList<NovelsData>?) {
            val novelsSize = novels?.size ?: 0
            holder.bookName1View.setText(if (novelsSize > 0) {
                novels?.get(0)?.title
            } else {
                ""
            })
            holder.bookName2View.setText(if (novelsSize > 1) {
                novels?.get(1)?.title
            } else {
                ""
            })
            holder.bookName3View.setText(if (novelsSize > 2) {
                novels?.get(2)?.title
            } else {
                ""
            })
        }

        /**
         * Skips binding when getItemAt found nothing for the position, so an out-of-range position
         * leaves the holder unchanged.
         */
        private fun bindItemSafely(
            holder: NovelHomeHolder?,
            subBookList: DySubViewActionBase?,
            position: Int
        ) {
            if (subBookList == null || holder == null) return
            bindItem(holder, subBookList, position)
        }

        fun setItemClickListener(itemClickListener: NovelHomeBookListMoreActivity.OnItemClickListener) {
            this.itemClickListener = itemClickListener
        }

        /**
         * Until setItems gives a non-null list the count is 0, so no footer shows. With 4 items
         * the count is 5, and position 4 is the footer.
         */
        override fun getItemCount(): Int {
            // one extra slot for the footer
            return items?.let {
                it.size + 1
            } ?: 0
        }

        override fun getItemViewType(position: Int): Int {
            return if (isFooterPosition(position)) {
                101
            } else {
                itemTypeBook
            }
        }

        /**
         * 100 and 101 map to the base adapter's header and footer views. Any other type gets a
         * book cell inflated with the computed itemWidth and itemHeight.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            when (viewType) {
                100 -> {
                    return wrapView(headerView)
                }
                101 -> {
                    return wrapView(footerView)
                }
                else -> {
                    val v = LayoutInflater.from(context).inflate(R.layout.dynamic_booklist_item, null)
                    val items = ViewGroup.LayoutParams(itemWidth, itemHeight)
                    v.layoutParams = items
                    return NovelHomeHolder(v)
                }

            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            LogUtil.debugWithTag(TAG, "onBindViewHolder position = " + position)
            val viewType = getItemViewType(position)
            // Footer and header positions need no binding; only book cells are filled.
            if (viewType != itemTypeBook) {
                return
            }
            bindItemSafely(holder as NovelHomeHolder, getItemAt(position), position);
        }


        private fun checkPosition(position: Int): Int {
            return position
        }


        /**
         * Does nothing when children is null or when no list has been set yet, so a later page
         * that arrives before page 1 is dropped.
         */
        fun appendItems(children: ArrayList<DySubViewActionBase>?) {
            children ?: return
            items?.let {
                items?.addAll(children)
            }
        }

        private fun initPadding() {
            ScreenUtils.dpToPxWithContext(context, 20.0f)
            leftPadding = ScreenUtils.dpToPxWithContext(context, 20.0f)
            rightPadding = ScreenUtils.dpToPxWithContext(context, 20.0f)
            centerSpacing = ScreenUtils.dpToPxWithContext(context, 15.0f)

        }

        /**
         * Splits the screen width minus both paddings and the center gap between the columns. For
         * example, on a 1080 px screen at 3x density: (1080 - 60 - 60 - 45) / 2 = 457 px wide, and
         * 457 * 249 / 166 = 685 px high.
         */
        private fun calculateItemSize() {
            itemWidth = (ScreenUtils.getRealScreenWidth() - leftPadding - rightPadding - centerSpacing) / columnCount
            // keep the 166:249 cover aspect ratio
            itemHeight = itemWidth * 249 / 166
        }

        /**
         * Returns null for an empty list or a position outside 0 until size, which includes the
         * footer position.
         */
        private fun getItemAt(position: Int): DySubViewActionBase? {
            items?.let {
                if (it.isNotEmpty()) {
                    val itemPos = checkPosition(position)
                    if (itemPos in 0..it.size - 1) {
                        return it[itemPos]
                    }
                }
            }

            return null
        }

        private fun pickRandomCover(): Int {
            val rand = Random()
            val length = DyNovel1r2cBookList.backgroundResIds.size
            val randIndex = rand.nextInt(length)
            return if (randIndex > length - 1) {
                0
            } else {
                randIndex
            }
        }

        /**
         * Forwards each cell click to the listener set by the activity; with no listener set,
         * clicks are ignored.
         */
        override fun onClick(view: View) {
            itemClickListener?.onItemClick(view)
        }

    }

    class NovelHomeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: ThemeTextView = itemView.findViewById<ThemeTextView>(R.id.bool_list_title)
        val bookName1View: TextView = itemView.findViewById<TextView>(R.id.book_name_1)
        val bookName2View: TextView = itemView.findViewById<TextView>(R.id.book_name_2)
        val bookName3View: TextView = itemView.findViewById<TextView>(R.id.book_name_3)
        val coverView: RoundImageView = itemView.findViewById<RoundImageView>(R.id.booklist_backgorund)
        val layoutView: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.book_list_layout)
        val bookSizeView: TextView = itemView.findViewById<TextView>(R.id.book_size)

    }

    /**
     * Every cell gets a 15dp bottom gap. Book cells in odd positions, which are the right column,
     * get half the horizontal spacing on their left. Cells 0 and 1 also get a 30dp top gap, above
     * the first row.
     */
    inner class GridSpacingItemDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
        val horizontalSpacing: Int = ScreenUtils.dpToPxWithContext(context, 15.0f)
        val bottomSpacing: Int = ScreenUtils.dpToPxWithContext(context, 15.0f)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.bottom = bottomSpacing
            val childLayoutPosition = parent.getChildLayoutPosition(view)
            // The footer keeps only the bottom offset, so it is not pushed sideways like a
            // right-column cell.
            if (recycleAdapter.isFooterPosition2(childLayoutPosition)) {
                return
            }
            if (childLayoutPosition % 2 == 1) {
                outRect.left = horizontalSpacing / 2
            } else {
                outRect.left = 0
            }
            if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1) {
                outRect.top = ScreenUtils.dpToPxWithContext(context, 30.0f);
            }
        }
    }

    /**
     * Attached to each cell's layout view; resID holds the cover index from pickRandomCover, not a
     * drawable id.
     */
    data class ViewTag(val position: Int, val resID: Int)

    companion object {
        private const val TAG = "NovelHomeMoreActivity"
        private const val TAB_KEY = "tab_key"
        private const val RESOURCE_ID = "resource_id"
    }
}
