/*
 * Drives a novel search screen in which the query box leads to one of four views: a list of
 * related hints, paged search results, a fallback list shown when nothing matched, or the search
 * history. Each text change either reuses cached hints for that exact keyword or asks
 * NovelSearchPresenter for them. Submitting a query (IME search key, search button or a history
 * entry) resets paging and requests page 1 through the presenter. The presenter answers through
 * the INovelSearch callbacks, which switch which view is visible and fill the shared lists read by
 * the inner adapters. Matched word segments are highlighted inside titles, authors, tags and
 * details with colour spans.
 */
package com.qq.ac.android.readengine.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.adapter.HeaderAndFooterAdapter
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.ThemeManager
import com.qq.ac.android.readengine.bean.NovelSearch
import com.qq.ac.android.readengine.presenter.NovelSearchPresenter
import com.qq.ac.android.readengine.ui.interfacev.INovelSearch
import com.qq.ac.android.readengine.ui.view.MyLayoutManager
import com.qq.ac.android.utils.KeyboardUtils
import com.qq.ac.android.utils.ThemeColorUtil
import com.qq.ac.android.view.CustomLinearLayoutManager
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.RefreshRecyclerview
import com.qq.ac.android.view.activity.BaseActionBarActivity
import com.qq.ac.android.view.themeview.ThemeIcon
import com.qq.ac.android.view.themeview.ThemeTextView
import com.qq.ac.android.view.uistandard.covergrid.VerticalList

/**
 * Acts as the presenter's view: NovelSearchPresenter is built with this activity and calls back
 * into showRelatedResult, showSearchResult, showSearchError and showEmptyResult. It also listens
 * for view clicks and page-state retry clicks.
 */
class NovelSearchActivity : BaseActionBarActivity(), INovelSearch, View.OnClickListener, PageStateView.PageStateClickListener {

    private var presenter: NovelSearchPresenter? = null
    /**
     * Last result page number the presenter reported through showSearchResult; 0 means no page is
     * loaded, and the next request always asks for page + 1.
     */
    private var page = 0
    /**
     * Set to 1 for IME searches and 3 for history taps before loadSearchPage runs.
     */
    private var searchSource = 0
    private var keyword = ""
    /**
     * Word segments from the latest search reply; the result and fallback adapters highlight every
     * segment they find in a row's text.
     */
    private var segments: ArrayList<String> = java.util.ArrayList()

    // 组件
    private var clearButton: View? = null
    private var searchEdit: EditText? = null
    private var searchButton: TextView? = null
    private var pageStateView: PageStateView? = null
    private var backButton: View? = null

    // 搜索提示控件
    private var relatedAdapter: SearchRelatedAdapter? = null
    private var relatedRecycler: RecyclerView? = null
    private var relatedLayoutManager: MyLayoutManager? = null
    /**
     * Related-hint cache keyed by trimmed keyword, filled by showRelatedResult and read by
     * loadFromMaps; relatedSegments holds the matching segment lists under the same keys. Nothing
     * in this class removes entries.
     */
    private val relatedResults: MutableMap<String, ArrayList<NovelSearch>> = LinkedHashMap()
    private val relatedSegments: MutableMap<String, ArrayList<String>> = LinkedHashMap()
    /**
     * Gates late related-hint replies: afterTextChanged sets it to true, and showing a result or
     * empty reply sets it to false, so hints that arrive after a search do not cover the results.
     */
    private var showRelated = true

    // 搜索结果控件
    private var resultAdapter: SearchResultAdapter? = null
    private var resultRecycler: RefreshRecyclerview? = null
    private var resultLayoutManager: LinearLayoutManager? = null
    /**
     * Backing list for SearchResultAdapter. Pages are appended to it, so every new search must
     * clear it before requesting page 1.
     */
    private val searchResults: ArrayList<NovelSearch> = ArrayList()

    // 空结果控件
    private var emptyLayout: View? = null
    private var emptyAdapter: SearchEmptyAdapter? = null
    private var emptyRecycler: RecyclerView? = null
    private var emptyLayoutManager: LinearLayoutManager? = null
    private val emptyResults: ArrayList<NovelSearch> = ArrayList()
    private var emptyTips: ThemeTextView? = null

    // 历史控件
    private var historyAdapter: SearchHistoryAdapter? = null
    private var historyRecycler: RecyclerView? = null
    private var historyLayoutManager: LinearLayoutManager? = null
    private var historyLayout: View? = null
    /**
     * The reference is replaced on every loadHistory call. SearchHistoryAdapter reads this field
     * on each bind, so it always sees the latest list.
     */
    private var historyList: ArrayList<String> = ArrayList()
    private var emptyHistoryText: View? = null

    override fun getReportPageId(): String = "NovelSearchPage"

    /**
     * Order matters: initView creates the presenter, and loadHistory then reads the history from
     * it.
     */
    override fun onNewCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_novel_search)
        initView()
        loadHistory()
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideKeyboard(this)
    }

    private fun initView() {
        searchEdit = findViewById(R.id.actionbar_edit)
        // The keyboard is shown 400 ms later through the edit's message queue rather than
        // immediately.
        searchEdit?.postDelayed({ showInputKeyBoard(searchEdit) }, 400)
        clearButton = findViewById(R.id.actionbar_clear)
        searchButton = findViewById(R.id.btn_actionbar_search)
        emptyLayout = findViewById(R.id.layout_empty)
        emptyTips = findViewById(R.id.empty_tips)
        emptyTips?.setTextType(5)
        pageStateView = findViewById(R.id.page_state)
        relatedRecycler = findViewById(R.id.related_recycler)
        resultRecycler = findViewById(R.id.result_recycler)
        emptyRecycler = findViewById(R.id.empty_list)
        historyLayout = findViewById(R.id.history_layout)
        emptyHistoryText = findViewById(R.id.empty_history_text)
        historyRecycler = findViewById(R.id.history_recycler)
        searchEdit?.addTextChangedListener(textWatcher)
        searchEdit?.setOnEditorActionListener(editorActionListener)
        presenter = NovelSearchPresenter(this)
        backButton = findViewById(R.id.search_bar_back)
        backButton?.setVisibility(View.VISIBLE)
        val backIv = findViewById<ThemeIcon>(R.id.search_bar_back_icon)
        // In the night theme the keyboard is hidden first and finish is deferred by 200 ms. In
        // other themes the activity finishes at once. The search button's cancel branch behaves
        // the same way.
        backButton?.setOnClickListener(View.OnClickListener {
            if (ThemeManager.isNightTheme()) {
                hideInputKeyBoard(searchEdit)
                searchEdit?.postDelayed({ finish() }, 200)
            } else {
                finish()
            }
        })
        clearButton?.setOnClickListener(this)
        searchButton?.setOnClickListener(this)
        emptyHistoryText?.setOnClickListener(this)
        pageStateView?.setPageStateClickListener(this)
        resultRecycler?.setRefreshEnable(false)
        resultRecycler?.setLoadMoreEnable(true)
        // Touching the result list hides the hint overlay. Returning false leaves the touch
        // unconsumed, so the list still scrolls.
        resultRecycler?.setOnTouchListener(View.OnTouchListener { v, event ->
            relatedRecycler?.setVisibility(View.GONE)
            false
        })
    }

    /**
     * 搜索输入框输入监听
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        // Runs on every edit and decides between hint mode and history mode based on the trimmed
        // text.
        override fun afterTextChanged(s: Editable) {
            // Ensures relatedAdapter exists before loadFromMaps is called below.
            initRelatedView()
            showRelated = true
            keyword = s.toString().trim()
            if (!TextUtils.isEmpty(keyword)) {
                searchButton?.setText("搜索")
                clearButton?.setVisibility(View.VISIBLE)
                // Cache hit: hints are shown straight from the maps with no request. On a miss the
                // list is hidden until the presenter's reply reaches showRelatedResult.
                if (relatedResults.containsKey(keyword)) {
                    relatedRecycler?.setVisibility(View.VISIBLE)
                    relatedAdapter?.loadFromMaps()
                } else {
                    relatedRecycler?.setVisibility(View.GONE)
                    presenter?.loadRelated(keyword)
                }
            } else {
                // Empty text returns to history mode: the button becomes the cancel label, and the
                // hint, result and empty views are hidden behind the history layout.
                searchButton?.setText("取消")
                clearButton?.setVisibility(View.GONE)
                relatedRecycler?.setVisibility(View.GONE)
                resultRecycler?.setVisibility(View.GONE)
                emptyLayout?.setVisibility(View.GONE)
                historyLayout?.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * 搜索输入框回车监听
     */
    private val editorActionListener = TextView.OnEditorActionListener { v, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // An empty keyword only shows a toast. Otherwise paging is reset to 0 and the old
            // results are cleared, so loadSearchPage shows the loading state and asks for page 1.
            if (TextUtils.isEmpty(keyword)) {
                ToastHelper.showAlertToast(activity, "请输入搜索词")
            } else {
                page = 0
                searchResults.clear()
                resultAdapter?.notifyDataSetChanged()
                KeyboardUtils.hideKeyboard(this@NovelSearchActivity)
                searchSource = 1
                loadSearchPage()
            }
        }
        // Always returns true, so every editor action is consumed, not only IME_ACTION_SEARCH.
        true
    }

    /**
     * Back peels off one layer per press: the hint overlay first, then the result list, then the
     * empty-result layout. Only when none of these is visible does the activity's default back
     * run.
     */
    override fun onBackPressed() {
        if (relatedRecycler?.getVisibility() == View.VISIBLE) {
            relatedRecycler?.setVisibility(View.GONE)
        } else if (resultRecycler?.getVisibility() == View.VISIBLE) {
            resultRecycler?.setVisibility(View.GONE)
            searchResults.clear()
            segments.clear()
            resultAdapter?.notifyDataSetChanged()
            // After the results are dropped, history is re-read so the history layout reflects the
            // stored list again.
            loadHistory()
        } else if (emptyLayout?.getVisibility() == View.VISIBLE) {
            emptyLayout?.setVisibility(View.GONE)
            emptyResults.clear()
            emptyAdapter?.notifyDataSetChanged()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        val vId: Int? = v?.getId()
        if (vId == R.id.actionbar_clear) {
            searchEdit?.setText("")
        } else if (vId == R.id.btn_actionbar_search) {
            // The button's own label is the mode flag: the search label (set while text is
            // present) triggers a search, and any other label closes the screen.
            if (searchButton?.getText() == "搜索") {
                page = 0
                searchResults.clear()
                resultAdapter?.notifyDataSetChanged()
                KeyboardUtils.hideKeyboard(this)
                loadSearchPage()
            } else {
                if (ThemeManager.isNightTheme()) {
                    hideInputKeyBoard(searchEdit)
                    searchEdit?.postDelayed({ finish() }, 200)
                } else {
                    finish()
                }
            }
        } else if (vId == R.id.empty_history_text) {
            // Clearing history also empties the result and fallback lists and the segments, so
            // every list drawn from old searches is reset together.
            presenter?.clearSearchHistory()
            historyList.clear()
            historyAdapter?.notifyDataSetChanged()
            searchResults.clear()
            segments.clear()
            resultAdapter?.notifyDataSetChanged()
            emptyResults.clear()
            emptyAdapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.unSubscribe()
    }

    /**
     * Each init*View method builds its adapter and layout manager only on first call, guarded by
     * the adapter being null. Later calls do nothing, so they are safe to call before every
     * display.
     */
    private fun initResultView() {
        if (resultAdapter == null) {
            resultAdapter = SearchResultAdapter()
            resultLayoutManager = CustomLinearLayoutManager(this)
            resultLayoutManager?.setOrientation(LinearLayoutManager.VERTICAL)
            resultRecycler?.setAdapter(resultAdapter)
            resultRecycler?.setLayoutManager(resultLayoutManager)
            // The load-more callback is attached only here, so paging starts working once the
            // first result reply has arrived.
            resultRecycler?.setOnLoadListener(loadListener)
        }
    }

    private fun initRelatedView() {
        if (relatedAdapter == null) {
            relatedAdapter = SearchRelatedAdapter()
            relatedLayoutManager = MyLayoutManager(this)
            relatedLayoutManager?.setOrientation(LinearLayoutManager.VERTICAL)
            relatedRecycler?.setAdapter(relatedAdapter)
            relatedRecycler?.setLayoutManager(relatedLayoutManager)
        }
    }

    private fun initEmptyView() {
        if (emptyAdapter == null) {
            emptyAdapter = SearchEmptyAdapter()
            emptyLayoutManager = CustomLinearLayoutManager(this)
            emptyLayoutManager?.setOrientation(LinearLayoutManager.VERTICAL)
            emptyRecycler?.setAdapter(emptyAdapter)
            emptyRecycler?.setLayoutManager(emptyLayoutManager)
        }
    }

    private fun initHistoryView() {
        if (historyAdapter == null) {
            historyAdapter = SearchHistoryAdapter()
            historyLayoutManager = CustomLinearLayoutManager(this)
            historyLayoutManager?.setOrientation(LinearLayoutManager.VERTICAL)
            historyRecycler?.setAdapter(historyAdapter)
            historyRecycler?.setLayoutManager(historyLayoutManager)
        }
    }

    fun showLoading() {
        pageStateView?.showLoading(false)
    }

    private fun hideAllStates() {
        pageStateView?.hideAll()
    }

    private fun showError() {
        pageStateView?.showError(false)
    }

    /**
     * Every reply is cached under the keyword it was requested for, even when the text has since
     * changed.
     */
    override fun showRelatedResult(keyWord: String, segList: ArrayList<String>, list: ArrayList<NovelSearch>) {
        hideAllStates()
        relatedResults[keyWord] = list
        relatedSegments[keyWord] = segList
        // Stale replies stay hidden. For example, if the user types "ab" and then "abc", a late
        // reply for "ab" is cached, but because keyword is "abc" it is not displayed; it is reused
        // if the text returns to "ab".
        if (keyword.equals(keyWord) && showRelated) {
            relatedRecycler?.setVisibility(View.VISIBLE)
            initRelatedView()
            relatedAdapter?.loadFromMaps()
        }
    }

    /**
     * Handles one page of results: it switches to the result list, stores the segments for
     * highlighting and appends the page.
     */
    override fun showSearchResult(segList: ArrayList<String>, list: ArrayList<NovelSearch>, i: Int, hasMore: Boolean) {
        showRelated = false
        hideAllStates()
        segments.clear()
        segments.addAll(segList)
        // Records the page the presenter answered for; loadMoreResults then requests i + 1.
        page = i
        relatedRecycler?.setVisibility(View.GONE)
        historyLayout?.setVisibility(View.GONE)
        resultRecycler?.setVisibility(View.VISIBLE)
        emptyLayout?.setVisibility(View.GONE)
        initResultView()
        // Rows are appended, not replaced. onMoreItemsLoaded receives this page's size, and
        // setNoMore is the inverse of hasMore.
        searchResults.addAll(list)
        resultRecycler?.onMoreItemsLoaded(list.size)
        resultRecycler?.setNoMore(!hasMore)
        // The footer is hidden only on a first page that has more to come; for any later page, or
        // a final page, it is visible. For example, i=1 with hasMore=true gives INVISIBLE, and i=2
        // gives VISIBLE.
        if (i == 1 && hasMore) {
            resultRecycler?.footerView?.setVisibility(View.INVISIBLE)
        } else {
            resultRecycler?.footerView?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * The full-page error view appears only when from is 1. In every case the recycler is told
     * zero items were loaded.
     */
    override fun showSearchError(allPage: Int, from: Int) {
        if (from == 1) {
            showError()
        }
        resultRecycler?.onMoreItemsLoaded(0)
    }

    /**
     * Handles a search with no matches: it hides the hint and result views, shows the empty layout
     * with the fallback list, and writes a tip with the keyword highlighted.
     */
    override fun showEmptyResult(list: ArrayList<NovelSearch>) {
        showRelated = false
        hideAllStates()
        relatedRecycler?.setVisibility(View.GONE)
        resultRecycler?.setVisibility(View.GONE)
        emptyLayout?.setVisibility(View.VISIBLE)
        segments.clear()
        resultAdapter?.notifyDataSetChanged()
        initEmptyView()
        // emptyResults is replaced with this reply's list; back press and the clear-history action
        // also empty it.
        emptyResults.clear()
        emptyResults.addAll(list)
        emptyAdapter?.notifyDataSetChanged()
        val tipSpannableString: SpannableString =
            SpannableString(getResources().getString(R.string.search_no_description, keyword))
        // The highlight starts at a fixed offset of 9 in the formatted tip and covers
        // keyword.length characters, so it depends on where search_no_description places its
        // argument.
        tipSpannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(activity, ThemeColorUtil.getHighlightColorRes())),
            9,
            9 + keyword.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        emptyTips?.text = tipSpannableString
    }

    /**
     * Retry repeats loadSearchPage with the current page. When page is still 0, this shows the
     * loading state again and re-requests page 1.
     */
    override fun onRetry() {
        super.onRetry()
        loadSearchPage()
    }

    override fun onNetDetect() {
        super.onNetDetect()
    }

    override fun onLoadingBack() {
        super.onLoadingBack()
    }

    override fun onErrorBack() {
        super.onErrorBack()
    }

    /**
     * 加载更多搜索结果
     */
    private fun loadMoreResults() {
        // page holds the last page reported by showSearchResult, so this asks for the one after
        // it.
        presenter?.searchNovels(keyword, page + 1)
    }

    /**
     * 搜索小说，动作行为，加载第一页
     */
    private fun loadSearchPage() {
        // Only a fresh search (page 0) shows the full-page loading view; retries of later pages do
        // not.
        if (page == 0) {
            showLoading()
        }
        presenter?.searchNovels(keyword, page + 1)
        // The history list is re-read after this keyword is recorded, so the visible history
        // matches the stored one.
        presenter?.addHistory(keyword)
        loadHistory()
    }

    /**
     * 加载搜索历史
     */
    private fun loadHistory() {
        // Reads the presenter's stored history into historyList. An empty list hides the history
        // layout; otherwise the adapter is created if needed and refreshed.
        historyList = presenter?.searchHistory!!
        if (historyList == null || historyList.size == 0) {
            historyLayout?.setVisibility(View.GONE)
        } else {
            historyLayout?.setVisibility(View.VISIBLE)
            initHistoryView()
            historyAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 搜索提示列表
     */
    private inner class SearchRelatedAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Both lists come from the cache maps for the current keyword. Either can be null when the
         * keyword has no entry, in which case getItemCount is 0.
         */
        private var relatedList: ArrayList<NovelSearch>? = null
        private var segList: ArrayList<String>? = null

        /**
         * Pulls the current keyword's hints and segments from the cache and redraws. Callers make
         * sure the entry exists before calling it.
         */
        fun loadFromMaps() {
            relatedList = relatedResults[keyword]
            segList = relatedSegments[keyword]
            notifyDataSetChanged()
        }

        /**
         * Binds a hint row. Title and detail are each hidden when empty; otherwise every
         * occurrence of every segment is coloured, and a tap opens the novel's detail page.
         */
        fun bindRelated(holder: NovelHolder, item: NovelSearch) {
            if (!TextUtils.isEmpty(item.title)) {
                holder.titleText?.setVisibility(View.VISIBLE)
                val spannableString: SpannableStringBuilder =
                    SpannableStringBuilder(item.title)
                var hasChange = false
                // Each occurrence gets its own span. For example, title "abcab" with segment "ab"
                // gives positions [0, 3] and spans 0–2 and 3–5.
                for (seg in segList!!) {
                    if (item.title.contains(seg)) {
                        val positions: List<Int?> = findAllIndices(item.title, seg)
                        for (position: Int? in positions) {
                            val keyWord: ForegroundColorSpan = ForegroundColorSpan(
                                ContextCompat.getColor(
                                    activity,
                                    ThemeColorUtil.getHighlightColorRes()
                                )
                            )
                            spannableString.setSpan(
                                keyWord,
                                position!!,
                                position + seg.length,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                        hasChange = true
                    }
                }
                // The plain title is set when no segment matched, so no span builder is kept on
                // the view.
                if (hasChange) {
                    holder.titleText?.text = spannableString
                } else {
                    holder.titleText?.text = item.title
                }
            } else {
                holder.titleText?.setVisibility(View.GONE)
            }
            if (!TextUtils.isEmpty(item.detail)) {
                holder.detailText?.setVisibility(View.VISIBLE)
                val spannableString: SpannableStringBuilder =
                    SpannableStringBuilder(item.detail)
                var hasChange = false
                for (seg in segList!!) {
                    if (item.detail?.contains(seg)!!) {
                        val positions: List<Int?> = findAllIndices(item.detail ?: "", seg)
                        for (position: Int? in positions) {
                            val keyWord: ForegroundColorSpan = ForegroundColorSpan(
                                ContextCompat.getColor(
                                    activity,
                                    ThemeColorUtil.getHighlightColorRes()
                                )
                            )
                            spannableString.setSpan(
                                keyWord,
                                position!!,
                                position + seg.length,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                        hasChange = true
                    }
                }
                if (hasChange) {
                    holder.detailText?.text = spannableString
                } else {
                    holder.detailText?.text = item.detail
                }
            } else {
                holder.detailText?.setVisibility(View.GONE)
            }
            holder.root?.setOnClickListener(ItemClickListener(item))
        }

        /**
         * Returns 0 until loadFromMaps has found an entry for the keyword.
         */
        override fun getItemCount(): Int {
            return if (relatedList == null) 0 else relatedList!!.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindRelated(holder as NovelHolder, relatedList!![position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view: View =
                LayoutInflater.from(this@NovelSearchActivity).inflate(R.layout.item_hint_keyword, null)
            return NovelHolder(view)
        }

        inner class ItemClickListener(private val info: NovelSearch) : View.OnClickListener {
            override fun onClick(v: View?) {
                UIHelper.openNovelDetail(activity, info.novelId)
            }
        }

        inner class NovelHolder(item: View) : RecyclerView.ViewHolder(item) {
            var root: View? = item
            var titleText: TextView? = root?.findViewById(R.id.keyword)
            var detailText: TextView? = root?.findViewById(R.id.author)
        }
    }

    /**
     * 搜索结果列表
     */
    private inner class SearchResultAdapter : HeaderAndFooterAdapter() {
        /**
         * Regular rows use view type 1. Positions the base adapter reports as header or footer get
         * 100 or 101, which onCreateViewHolder maps to wrapped headerView and footerView.
         */
        private val itemType: Int = 1

        override fun getItemCount(): Int {
            // Reserves two positions beyond the results. For example, 3 results give a count of 5.
            return searchResults.size + 2
        }

        override fun getItemViewType(position: Int): Int {
            if (isHeaderPosition(position)) {
                return 100
            } else if (isFooterPosition(position)) {
                return 101
            }
            return itemType
        }

        /**
         * When a header view is set, positions shift by one, so position 1 maps to
         * searchResults[0].
         */
        fun getSearchItem(position: Int): NovelSearch =
            if (headerView == null) searchResults[position] else searchResults[position - 1]

        /**
         * Binds one result row: it loads the cover, then highlights segments in the title, author
         * and tags, and finally writes the chapter line and click action.
         */
        fun bindResult(holder: NovelHolder, item: NovelSearch) {
            ImageLoaderHelper.getDefault().loadImage(
                this@NovelSearchActivity,
                item.pic,
                holder.verticalList.cover
            )
            val keyWord: SpannableStringBuilder = SpannableStringBuilder(item.title)
            var hasChange = false
            for (seg in segments) {
                if (item.title.contains(seg)) {
                    val positions: List<Int?> = findAllIndices(item.title, seg)
                    for (position: Int? in positions) {
                        val color: ForegroundColorSpan = ForegroundColorSpan(
                            ContextCompat.getColor(activity, ThemeColorUtil.getHighlightColorRes())
                        )
                        keyWord.setSpan(
                            color,
                            position!!,
                            position + seg.length,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    }
                    hasChange = true
                }
            }
            if (hasChange) {
                holder.verticalList.title?.setText(keyWord)
            } else {
                holder.verticalList.title?.setText(item.title)
            }
            holder.verticalList.title?.setMaxLines(2)
            if (TextUtils.isEmpty(item.author)) {
                holder.verticalList.msg1?.setVisibility(View.GONE)
            } else {
                holder.verticalList.msg1?.setVisibility(View.VISIBLE)
                val author: SpannableStringBuilder =
                    SpannableStringBuilder("作者：" + item.author)
                hasChange = false
                for (seg in segments) {
                    if (item.author.contains(seg)) {
                        val positions: List<Int?> = findAllIndices(item.author, seg)
                        for (position: Int? in positions) {
                            val color: ForegroundColorSpan = ForegroundColorSpan(
                                ContextCompat.getColor(activity, ThemeColorUtil.getHighlightColorRes())
                            )
                            // The author text is prefixed with "作者：", which is three characters,
                            // so positions found in item.author are moved by 3. For example,
                            // author "张三" with segment "三" at 1 gives a span from 4 to 5.
                            author.setSpan(
                                color,
                                position!! + 3,
                                position + 3 + seg.length,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                        hasChange = true
                    }
                }
                if (hasChange) {
                    holder.verticalList.msg1?.setText(author)
                } else {
                    holder.verticalList.msg1?.setText("作者：" + item.author)
                }
            }
            if (TextUtils.isEmpty(item.tags)) {
                holder.verticalList.msg2?.setVisibility(View.GONE)
            } else {
                holder.verticalList.msg2?.setVisibility(View.VISIBLE)
                val tags: SpannableStringBuilder = SpannableStringBuilder(item.tags)
                hasChange = false
                for (seg in segments) {
                    if (item.tags.contains(seg)) {
                        val positions: List<Int?> = findAllIndices(item.tags, seg)
                        for (position: Int? in positions) {
                            val color: ForegroundColorSpan = ForegroundColorSpan(
                                ContextCompat.getColor(activity, ThemeColorUtil.getHighlightColorRes())
                            )
                            tags.setSpan(
                                color,
                                position!!,
                                position + seg.length,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                        hasChange = true
                    }
                }
                if (hasChange) {
                    holder.verticalList.msg2?.setText(tags)
                } else {
                    holder.verticalList.msg2?.setText(item.tags)
                }
            }
            // finishState equal to 2 selects the completed-style label with the total chapter
            // count. Any other value shows the latest-chapter label.
            if (item.finishState != 2) {
                holder.verticalList.msg3?.setText("更新到第" + item.lastSeqno + "章")
            } else {
                holder.verticalList.msg3?.setText("已完结 共" + item.lastSeqno + "章")
            }
            holder.verticalList.setOnClickListener(ItemClickListener(item))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Only regular rows are bound here; header and footer holders are left as wrapped.
            if (getItemViewType(position) == itemType) {
                bindResult(holder as NovelHolder, getSearchItem(position))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            var vh: RecyclerView.ViewHolder
            when (viewType) {
                100 -> {
                    vh = wrapView(headerView)
                }
                101 -> {
                    vh = wrapView(footerView)
                }
                else -> {
                    val view: View = LayoutInflater.from(this@NovelSearchActivity)
                        .inflate(R.layout.layout_novel_search_result, null)
                    vh = NovelHolder(view)
                }
            }
            return vh
        }

        inner class ItemClickListener(private val info: NovelSearch) : View.OnClickListener {
            override fun onClick(v: View?) {
                UIHelper.openNovelDetail(activity, info.novelId)
            }
        }

        inner class NovelHolder(item: View) : RecyclerView.ViewHolder(item) {
            var verticalList: VerticalList = item.findViewById(R.id.item)
        }
    }

    /**
     * 搜索为空列表
     */
    private inner class SearchEmptyAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Binds a fallback row in the same layout as the results. Unlike the other adapters, it
         * uses indexOf, so only the first occurrence of each segment is coloured.
         */
        fun bindEmpty(holder: NovelHolder, item: NovelSearch) {
            ImageLoaderHelper.getDefault().loadImage(
                this@NovelSearchActivity,
                item.pic,
                holder.verticalList.cover
            )
            val keyWord: SpannableStringBuilder = SpannableStringBuilder(item.title)
            var hasChange = false
            for (seg in segments) {
                if (item.title.contains(seg)) {
                    val index: Int = item.title.indexOf(seg)
                    val color: ForegroundColorSpan = ForegroundColorSpan(
                        ContextCompat.getColor(activity, ThemeColorUtil.getHighlightColorRes())
                    )
                    keyWord.setSpan(
                        color,
                        index,
                        index + seg.length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    hasChange = true
                }
            }
            if (hasChange) {
                holder.verticalList.title?.setText(keyWord)
            } else {
                holder.verticalList.title?.setText(item.title)
            }
            holder.verticalList.title?.setMaxLines(2)
            if (TextUtils.isEmpty(item.author)) {
                holder.verticalList.msg1?.setVisibility(View.GONE)
            } else {
                holder.verticalList.msg1?.setVisibility(View.VISIBLE)
                val author: SpannableStringBuilder =
                    SpannableStringBuilder("作者：" + item.author)
                hasChange = false
                for (seg in segments) {
                    if (item.author.contains(seg)) {
                        // Adds the three-character "作者：" prefix to the index found in the bare
                        // author string.
                        val index: Int = 3 + item.author.indexOf(seg)
                        val color: ForegroundColorSpan = ForegroundColorSpan(
                            ContextCompat.getColor(activity, ThemeColorUtil.getHighlightColorRes())
                        )
                        author.setSpan(color, index, index + seg.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        hasChange = true
                    }
                }
                if (hasChange) {
                    holder.verticalList.msg1?.setText(author)
                } else {
                    holder.verticalList.msg1?.setText("作者：" + item.author)
                }
            }
            if (TextUtils.isEmpty(item.tags)) {
                holder.verticalList.msg2?.setVisibility(View.GONE)
            } else {
                holder.verticalList.msg2?.setVisibility(View.VISIBLE)
                val tags: SpannableStringBuilder = SpannableStringBuilder(item.tags)
                hasChange = false
                for (seg in segments) {
                    if (item.tags.contains(seg)) {
                        val index: Int = item.tags.indexOf(seg)
                        val color: ForegroundColorSpan = ForegroundColorSpan(
                            ContextCompat.getColor(activity, ThemeColorUtil.getHighlightColorRes())
                        )
                        tags.setSpan(color, index, index + seg.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        hasChange = true
                    }
                }
                if (hasChange) {
                    holder.verticalList.msg2?.setText(tags)
                } else {
                    holder.verticalList.msg2?.setText(item.tags)
                }
            }
            if (item.finishState != 2) {
                holder.verticalList.msg3?.setText("更新到第" + item.lastSeqno + "章")
            } else {
                holder.verticalList.msg3?.setText("已完结 共" + item.lastSeqno + "章")
            }
            holder.verticalList.setOnClickListener(ItemClickListener(item))
        }

        override fun getItemCount(): Int {
            return emptyResults.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindEmpty(holder as NovelHolder, emptyResults[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view: View = LayoutInflater.from(this@NovelSearchActivity)
                .inflate(R.layout.layout_novel_search_result, null)
            return NovelHolder(view)
        }

        inner class ItemClickListener(private val info: NovelSearch) : View.OnClickListener {
            override fun onClick(v: View?) {
                UIHelper.openNovelDetail(activity, info.novelId)
            }
        }

        inner class NovelHolder(item: View) : RecyclerView.ViewHolder(item) {
            var verticalList: VerticalList = item.findViewById(R.id.item)
        }
    }

    private inner class SearchHistoryAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        fun bindHistory(holder: HistoryHolder, item: String) {
            holder.keyText?.setText(item)
            holder.root?.setOnClickListener(ItemClickListener(item))
        }

        override fun getItemCount(): Int {
            return historyList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindHistory(holder as HistoryHolder, historyList[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view: View = LayoutInflater.from(activity)
                .inflate(R.layout.item_search_history, null)
            return HistoryHolder(view)
        }

        inner class HistoryHolder(item: View) : RecyclerView.ViewHolder(item) {
            var root: View? = item
            var keyText: TextView? = root?.findViewById(R.id.search_key)
        }

        /**
         * Tapping a history entry runs a full search for that text, with searchSource set to 3.
         */
        inner class ItemClickListener(private val info: String) : View.OnClickListener {
            override fun onClick(v: View?) {
                // setText fires afterTextChanged, which sets showRelated to true and may request
                // hints. keyword is then set explicitly, and showRelated is turned off again when
                // the search reply arrives.
                searchEdit?.setText(info)
                keyword = info
                page = 0
                searchResults.clear()
                resultAdapter?.notifyDataSetChanged()
                KeyboardUtils.hideKeyboard(activity)
                searchSource = 3
                loadSearchPage()
            }
        }
    }

    /**
     * Triggered by RefreshRecyclerview when the list asks for more; the next argument is ignored
     * and the next page is derived from page.
     */
    private val loadListener: RefreshRecyclerview.OnLoadListener =
        object : RefreshRecyclerview.OnLoadListener {
            override fun onLoadMore(next: Int) {
                loadMoreResults()
            }
        }

    /**
     * Returns every start index of substring in string, in ascending order, or an empty list when
     * there is no match.
     */
    private fun findAllIndices(string: String, substring: String): ArrayList<Int> {
        var pos: Int = string.indexOf(substring)
        val indices: ArrayList<Int> = ArrayList()
        while (pos != -1) {
            indices.add(pos)
            // Searching resumes one character after the last hit, so overlapping matches are kept.
            // For example, "aaa" with "aa" yields [0, 1].
            pos = string.indexOf(substring, pos + 1)
        }
        return indices
    }
}
