/*
 * Runs a search screen that switches between a recommendation and history RecyclerView, a
 * keyword-hint ListView, a result list and a lazily inflated empty view with a hot-search ranking.
 * Typing goes through the TextWatcher into searchSuggest, which serves hints from keywordCache or
 * asks SearchPresenter. Submitting a word, tapping history or tapping a hint ends in
 * SearchPresenter calls, and their outcomes arrive through the ISearch callbacks overridden here.
 * showSearchResult flattens the response sections into resultItems in a fixed order and sets the
 * only/end flags that onLoadMore later reads to decide on paging. Shared fields such as keyword,
 * pageIndex and suggestEnabled link these paths, and view and click events go to BeaconReportUtil
 * under the scenes "empty", "associative" and "result".
 */
package com.qq.ac.android.search.activity

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewStub
import android.view.inputmethod.EditorInfo
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.qq.ac.android.R
import com.qq.ac.android.adapter.SearchHintAdapter
import com.qq.ac.android.adapter.SearchHotAdapter
import com.qq.ac.android.adapter.SearchResultAdapter
import com.qq.ac.android.bean.KeyWord
import com.qq.ac.android.bean.httpresponse.HotSearchResultResponse
import com.qq.ac.android.bean.httpresponse.SearchResultResponse
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.db.facade.CartoonFacade
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.model.AnimationModel
import com.qq.ac.android.presenter.SearchPresenter
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.report.report.util.DyToReportUtil
import com.qq.ac.android.search.adapter.SearchRecommendAdapter
import com.qq.ac.android.search.bean.LocalHistoryItem
import com.qq.ac.android.search.bean.LocalHistoryOldItem
import com.qq.ac.android.search.bean.SearchItem
import com.qq.ac.android.search.bean.SearchTitleItem
import com.qq.ac.android.search.bean.UserSearchNr1cRecommendItem
import com.qq.ac.android.search.bean.UserSearchNrncRecommendLiteItem
import com.qq.ac.android.search.bean.UserSearchNrncTextItem
import com.qq.ac.android.search.bean.UserSearchNrncWaterFallItem
import com.qq.ac.android.search.delegate.LocalHistoryDelegate
import com.qq.ac.android.search.delegate.LocalHistoryOldDelegate
import com.qq.ac.android.search.delegate.SearchItemTitleDelegate
import com.qq.ac.android.search.delegate.UserSearchNr1cRecommendDelegate
import com.qq.ac.android.search.delegate.UserSearchNrncRecommendLiteDelegate
import com.qq.ac.android.search.delegate.UserSearchNrncTextDelegate
import com.qq.ac.android.search.delegate.UserSearchNrncWaterFallDelegate
import com.qq.ac.android.search.listener.ISearch
import com.qq.ac.android.search.request.SearchModel
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.utils.bindView
import com.qq.ac.android.view.CustomListView
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.activity.BaseActionBarActivity
import com.qq.ac.android.view.dynamicview.DynamicViewBase

class ComicSearchActivity : BaseActionBarActivity(), ISearch {
    /**
     * Set to true when a fresh comic section or a comic page has endOfList 1. Together with
     * onlyComics, this is the condition under which onLoadMore asks for another comic page, so
     * true here means paging is allowed.
     */
    private var comicListEnd = false

    private var cartoonListEnd = false

    /**
     * Written from response.onlyComics() when a fresh result has comic data. onLoadMore pages only
     * results that hold a single category.
     */
    private var onlyComics = false

    private var onlyCartoons = false

    /**
     * Null until showEmptyView first inflates the stub. A null value marks "not yet inflated",
     * which is why the show* helpers use safe calls on it.
     */
    private var emptyView: View? = null

    private var emptyViewStub: ViewStub? = null

    private var emptyRankRefresh: View? = null

    private var emptyRankListView: ListView? = null

    private var hotAdapter: SearchHotAdapter? = null

    private var emptyTipsView: TextView? = null

    /**
     * Last non-empty hot list received by showHotSearchResult. It is kept so showEmptyView can
     * fill the ranking adapter even when the empty view is inflated after the data arrived.
     */
    private var hotSearchList: ArrayList<HotSearchResultResponse.HotSearchData>? = null

    /**
     * Read from the "auto_search" extra. When true, applyDefaultWord searches the default word at
     * once and the delayed keyboard popup is skipped.
     */
    private var autoSearch = false

    /**
     * Scene ids passed to withScene and getFromId: emptyReportId covers hot-list items,
     * associativeReportId covers keyword hints and resultReportId covers result rows.
     */
    private val emptyReportId = "empty"

    private val associativeReportId = "associative"

    private val resultReportId = "result"

    /**
     * Used only by reportSearchWord, as the scene and module of the page-click report.
     */
    private val searchPageId = "search"

    private val searchPageName = "search"

    /**
     * ViewModel scoped to this activity. It is first created when loadHotSearch runs from
     * onNewCreate.
     */
    private val searchModel by lazy {
        ViewModelProvider(this)[SearchModel::class.java]
    }

    /**
     * Word sent with every report and used by retry: the trimmed last searched keyword, or the
     * trimmed defaultWord while keyword is still empty. For example, keyword "" and defaultWord "
     * abc " give "abc".
     */
    val trimmedKeyword: String
        get() {
            return if (TextUtils.isEmpty(keyword)) {
                defaultWord.trim()
            } else {
                keyword.trim()
            }
        }

    override fun getReportPageId(): String {
        return "SearchPage"
    }

    /**
     * Clears whatever loading or error state stateView shows and leaves the other panels as they
     * are. Each result callback calls it before showing data.
     */
    fun hideLoading2() {
        stateView.hideAll()
    }

    /**
     * Rebuilds the whole result list for a first-page search. Items and paging flags are reset,
     * typeInfo is added only when both its id and name are non-empty, and then the sections follow
     * in a fixed order: comic, H5 comic, avg comic, cartoon, vuser. Load-more is switched off
     * first and is switched back on only by a section that is the sole category and has endOfList
     * 1. A null or empty response shows the empty view for keyword instead. The keyboard is hidden
     * in both cases.
     */
    override fun showSearchResult(response: SearchResultResponse?) {
        hideLoading2()
        if (response != null && !response.isEmpty) {
            searchResultList.setCanLoadMore(false)
            resultItems.clear()
            // These flags must be reset here because the section builders write them only when
            // their own section has data. Values left over from an earlier search would otherwise
            // let onLoadMore page a category that is not in this result.
            onlyComics = false
            onlyCartoons = false
            comicListEnd = false
            cartoonListEnd = false

            response.typeInfo?.apply {
                if (!StringUtil.isEmpty(typeId) && !StringUtil.isEmpty(typeName)) {
                    resultItems.add(this)
                }
            }
            addComicSection(response)
            addH5ComicSection(response)
            addAvgComicSection(response)
            addCartoonSection(response)
            addVUserSection(response)

            resultAdapter?.setItems(resultItems)

            showResultLayout()
            // Jumps back to the top because the list may still be scrolled from the previous
            // search.
            searchResultList.smoothScrollToPosition(0)
            // Posting defers reporting until the list has laid out the new items, so
            // firstVisiblePosition and lastVisiblePosition refer to them.
            searchResultList.post {
                reportVisibleItems()
            }
        } else {
            showEmptyView(keyword)
        }
        hideInputKeyBoard(searchEdit)
    }

    /**
     * The last word actually searched, set by startSearch or by a type-1 hint. It is not the live
     * text of searchEdit and stays empty until the first search.
     */
    var keyword: String = ""

    private var searchPresenter: SearchPresenter = SearchPresenter(this)
    /**
     * Page of the current search. startSearch and type-1 hints reset it to 1, and onLoadMore
     * increments it before requesting, so in the paging callbacks a value of 1 means a first page.
     */
    private var pageIndex = 1

    /**
     * Handles a page that carries comicList data. Page 1 replaces the adapter items and scrolls to
     * the top, while later pages are appended. endOfList 1 keeps load-more enabled and any other
     * value shows the no-more footer. A response without comic data changes nothing, not even the
     * footer.
     */
    override fun showMoreResult(response: SearchResultResponse?) {
        if (response != null && response.comicList != null && response.comicList.data != null && !response.comicList.data.isEmpty()) {
            if (pageIndex == 1) {
                resultAdapter.setItems(response.comicList.data)
                searchResultList.smoothScrollToPosition(0)
            } else {
                resultAdapter.appendItems(response.comicList.data)
            }
            comicListEnd = response.comicList.endOfList == 1
            if (comicListEnd) {
                searchResultList.setCanLoadMore(true)
            } else {
                searchResultList.showNoMore()
            }
            searchResultList.resetFooterState()
        }
    }

    /**
     * Same paging logic as showMoreResult, but it reads cartoonList and sets cartoonListEnd.
     */
    override fun showAssociateResult(response: SearchResultResponse?) {
        if (response != null && response.cartoonList != null && response.cartoonList.data != null && !response.cartoonList.data.isEmpty()) {
            if (pageIndex == 1) {
                resultAdapter.setItems(response.cartoonList.data)
                searchResultList.smoothScrollToPosition(0)
            } else {
                resultAdapter.appendItems(response.cartoonList.data)
            }
            cartoonListEnd = response.cartoonList.endOfList == 1
            if (cartoonListEnd) {
                searchResultList.setCanLoadMore(true)
            } else {
                searchResultList.showNoMore()
            }
            searchResultList.resetFooterState()
        }
    }

    /**
     * Fills the recommendation and history list and clears the loading state that loadHotSearch
     * showed.
     */
    override fun showHistoryItems(list: MutableList<SearchItem>) {
        hideLoading2()
        recommendAdapter.setData(list)
        notifyResultChanged()
    }

    /**
     * Only the first non-null list per word is cached; later lists for the same word are ignored.
     * An empty list is cached too, so a later searchSuggest for that word hits the cache instead
     * of asking again.
     */
    override fun showKeyWords(word: String, list: MutableList<KeyWord>?) {
        if (!keywordCache.containsKey(word)) {
            list?.let { keywordCache.put(word, it) }
        }

        // Hints are shown only if the box still holds exactly this word. A late answer for "ab"
        // that arrives while the box holds "abc" is cached but not displayed.
        if (searchEdit.text.toString() == word && list != null && !list.isEmpty()) {
            hintAdapter.setKeyword(word)
            hintAdapter.setHints(list)
            showHintList()
        }
    }

    /**
     * The error state appears only when pageIndex is 1. For a failed later page, only the loading
     * state is cleared and the footer is left as it is. startSearch also calls this when offline.
     */
    override fun hideLoading() {
        hideLoading2()
        if (pageIndex == 1) {
            showError()
            searchResultList.resetFooterState()
        }
    }

    /**
     * Shows the error state through stateView, not the inflated empty view.
     */
    override fun showEmptyState() {
        showError()
    }

    /**
     * Stores and displays a non-empty hot list and sends a view report for every item with its
     * 1-based position as status. indexOf returns the first match, so an item equal to an earlier
     * one gets the earlier item's number.
     */
    override fun showHotSearchResult(response: HotSearchResultResponse?) {
        if (response != null && response.isSuccess) {
            response.data?.apply {
                if (null != children && !children!!.isEmpty()) {
                    hotSearchList = children

                    hotAdapter?.setList(children!!)

                    hotSearchList?.forEach { item ->
                        BeaconReportUtil.reportOnView(ReportBean().apply {
                            withReporter(this@ComicSearchActivity)
                            withScene(emptyReportId)
                            withReportInfo(DyToReportUtil.fromViewAction(item.action))
                            withStatus((hotSearchList?.indexOf(item) ?: 0) + 1)
                            withTag(getFromId(emptyReportId))
                            withItemId(trimmedKeyword)
                        })
                    }
                }
            }
        }
    }

    /**
     * The first resume is skipped because onNewCreate has already called loadHotSearch. Later
     * resumes reload the guide page unless search results are showing.
     */
    override fun onResume() {
        super.onResume()
        if (!isSearchViewVisible() && !firstResume) {
            loadHotSearch()
        }
        firstResume = false
    }

    /**
     * The presenter is unsubscribed before the final keyword report. That report does nothing if
     * no search ever set keyword.
     */
    override fun onDestroy() {
        super.onDestroy()
        searchPresenter.unSubscribe()
        reportSearchWord()
    }

    override fun onPause() {
        super.onPause()
        hideInputKeyBoard(searchEdit)
    }

    private fun loadHotSearch() {
        // Shows loading first; showHistoryItems clears it when the list arrives.
        showLoading()
        searchModel.loadSearchGuidePage(this)
    }

    /**
     * Result visibility decides both what retry does and whether onResume reloads the guide page.
     */
    private fun isSearchViewVisible(): Boolean {
        return resultLayout.visibility == View.VISIBLE
    }

    /**
     * Sends one page-click report carrying the searched keyword, and returns early while keyword
     * is empty.
     */
    private fun reportSearchWord() {
        if (TextUtils.isEmpty(keyword)) {
            return
        }

        BeaconReportUtil.reportOnPageClick(ReportBean().apply {
            withReporter(this@ComicSearchActivity)
            withScene(searchPageId)
            withModule(searchPageName)
            withItemId(keyword)
        })
    }

    private val recommendList by bindView<RecyclerView>(R.id.search_recommend_list)

    private val recommendAdapter = SearchRecommendAdapter()

    /**
     * Built during construction with the activity as context, and attached to recommendList in
     * initHistoryList.
     */
    private val recommendLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

    private val searchEdit by bindView<EditText>(R.id.search_edit)

    private val cancelView by bindView<TextView>(R.id.cancel)

    private val clearEditView by bindView<ImageView>(R.id.clear_edit)

    private val stateView by bindView<PageStateView>(R.id.state_view)

    /**
     * Taken from the "search_default_word" extra, or "" when it is absent. It becomes the edit
     * hint, the word searched when an empty box is submitted, and the fallback for trimmedKeyword.
     */
    private var defaultWord: String = ""

    private var firstResume: Boolean = true

    /**
     * Wires the cancel, clear, typing, IME action, delayed keyboard and retry handlers. It must
     * run before applyDefaultWord, because the TextWatcher registered here is what consumes
     * suggestEnabled when startSearch calls setText.
     */
    private fun initViewListeners() {
        cancelView.setOnClickListener {
            finish()
        }

        clearEditView.setOnClickListener {
            // setText("") fires afterTextChanged with empty text, which hides this button and
            // switches to the history list.
            searchEdit.setText("")
        }

        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Typing and programmatic setText both reach this method. Empty text shows history;
            // any other text asks for hints on the trimmed word. Text of only spaces, such as "
            // ", is not empty here, so searchSuggest receives "".
            override fun afterTextChanged(s: Editable) {
                val keyword: String = s.toString()
                if (keyword.isEmpty()) {
                    clearEditView.visibility = View.GONE
                    showHistoryList()
                } else {
                    clearEditView.visibility = View.VISIBLE
                    searchSuggest(keyword.trim())
                }
            }
        })

        // DONE, NEXT and SEARCH all submit the box. The trimmed text is searched, empty text falls
        // back to defaultWord, and if both are empty no search starts. The listener returns true
        // to consume these actions and false for the rest.
        searchEdit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || EditorInfo.IME_ACTION_SEARCH == actionId) {
                hideInputKeyBoard(R.id.actionbar_edit)
                var word = searchEdit.text.toString()
                word = word.trim()
                if (!TextUtils.isEmpty(word)) {
                    startSearch(word)
                } else {
                    if (!TextUtils.isEmpty(defaultWord)) {
                        startSearch(defaultWord)
                    }
                }
                // reportSearchWord reads the keyword field, which startSearch updates only when
                // the network is available.
                reportSearchWord()
                return@setOnEditorActionListener true
            }
            false
        }
        // This runs 400 ms later on the main thread, after onNewCreate has finished, so it sees
        // the autoSearch value that readIntentExtras sets further down in onNewCreate.
        searchEdit.postDelayed(Runnable {
            if (!autoSearch) {
                showInputKeyBoard(searchEdit)
            }
        }, 400)
        // Retry repeats the current search when results are showing; otherwise it reloads the
        // guide page.
        stateView.setPageStateClickListener(object : PageStateView.PageStateClickListener {
            override fun onRetry() {
                if (isSearchViewVisible()) {
                    startSearch(trimmedKeyword)
                } else {
                    loadHotSearch()
                }
            }
        })
    }

    /**
     * With autoSearch set, suggestEnabled is cleared first so the setText inside startSearch does
     * not open the hint list. If defaultWord is empty, startSearch skips setText and the flag
     * stays false until the next non-empty text change consumes it.
     */
    private fun applyDefaultWord() {
        if (!TextUtils.isEmpty(defaultWord)) {
            searchEdit.hint = defaultWord
        }

        if (autoSearch) {
            suggestEnabled = false
            startSearch(defaultWord)
        }
    }

    /**
     * One-shot suppression flag. It is set to false just before a programmatic setText, and the
     * next searchSuggest call consumes it and resets it to true.
     */
    private var suggestEnabled = true

    /**
     * Starts a first-page search when the network is available. It records keyword, shows loading,
     * requests page 1, removes the word from history, mirrors it in the box with the cursor at the
     * end, and passes it to the result adapter. When offline it only calls hideLoading, which
     * shows the error state only if pageIndex is still 1.
     */
    private fun startSearch(word: String) {
        if (NetWorkManager.getInstance().isNetworkAvailable()) {
            keyword = word
            showLoading()
            pageIndex = 1
            searchPresenter.searchType1(keyword, 1)
            searchPresenter.deleteHistory(keyword)
            if (!TextUtils.isEmpty(keyword)) {
                // setText fires the TextWatcher, so searchSuggest runs for this word unless
                // suggestEnabled was cleared beforehand.
                searchEdit.setText(keyword)
                searchEdit.setSelection(keyword.length)
            }
            notifyResultChanged()

            resultAdapter?.setKeyword(keyword)
        } else {
            hideLoading()
        }
    }

    /**
     * Refreshes only the recommendation and history adapter, not the result list.
     */
    private fun notifyResultChanged() {
        recommendAdapter.notifyDataSetChanged()
    }

    /**
     * Registers one delegate per item class. The new and old history delegates get the same click
     * behaviour, and any scroll-state change hides the keyboard.
     */
    private fun initHistoryList() {
        recommendAdapter.register(SearchTitleItem::class.java, SearchItemTitleDelegate())
        recommendAdapter.register(UserSearchNr1cRecommendItem::class.java, UserSearchNr1cRecommendDelegate())
        recommendAdapter.register(UserSearchNrncRecommendLiteItem::class.java, UserSearchNrncRecommendLiteDelegate())
        recommendAdapter.register(UserSearchNrncWaterFallItem::class.java, UserSearchNrncWaterFallDelegate())
        recommendAdapter.register(UserSearchNrncTextItem::class.java, UserSearchNrncTextDelegate())
        recommendAdapter.register(LocalHistoryItem::class.java, LocalHistoryDelegate(object : LocalHistoryDelegate.OnNewHistoryItemClickListener {
            override fun onHistoryItemClick(word: String) {
                // Cleared before startSearch so that the setText it performs does not pop up hints
                // for the tapped word.
                suggestEnabled = false
                startSearch(word)
                notifyResultChanged()
                reportSearchWord()
            }

            override fun onClearAll() {
                notifyResultChanged()
            }
        }))
        recommendAdapter.register(LocalHistoryOldItem::class.java, LocalHistoryOldDelegate(object : LocalHistoryOldDelegate.OnOldHistoryItemClickListener {
            override fun onHistoryItemClick(word: String) {
                suggestEnabled = false
                startSearch(word)
                notifyResultChanged()
                reportSearchWord()
            }

            override fun onClearAll() {
                notifyResultChanged()
            }
        }))
        recommendList.adapter = recommendAdapter
        recommendList.layoutManager = recommendLayoutManager
        recommendList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                hideInputKeyBoard(searchEdit)
            }
        })
    }

    private val hintContainer by bindView<View>(R.id.hint_container_fragment)

    private val hintKeywordList by bindView<ListView>(R.id.hint_keyword_list)

    private val hintAdapter = SearchHintAdapter(this)

    /**
     * Keyed by the trimmed word that searchSuggest receives; the value is the hint list from
     * showKeyWords.
     */
    private val keywordCache = LinkedHashMap<String, MutableList<KeyWord>>()

    /**
     * Routes a hint tap by KeyWord.type. When offline, only hideLoading runs, but view reports for
     * all hints are still sent.
     */
    private fun initSuggestList() {
        hintKeywordList.adapter = hintAdapter
        hintKeywordList.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val networkHelper = NetWorkManager.getInstance()
                if (!networkHelper.isNetworkAvailable()) {
                    hideLoading()
                } else {
                    val word = hintAdapter.hints[position] as KeyWord
                    when (word.type) {
                        // Searches the artist name in place instead of calling startSearch. No
                        // loading state is shown and suggestEnabled is left untouched, so setText
                        // reaches searchSuggest for the name.
                        1 -> {
                            keyword = word.artistName
                            searchEdit.setText(keyword)
                            pageIndex = 1
                            searchPresenter.searchType1(keyword, pageIndex)
                            searchPresenter.deleteHistory(keyword)

                            resultAdapter?.setKeyword(keyword)
                        }
                        // Types 2 to 5 remove the title from history and leave the screen: 2 opens
                        // comic detail, 4 opens a web page, and 3 and 5 open video pages.
                        2 -> {
                            searchPresenter.deleteHistory(word.title)
                            UIHelper.openComicDetailWithTrace(this@ComicSearchActivity, word.comicId, "", getFromId(associativeReportId))
                        }
                        3 -> {
                            searchPresenter.deleteHistory(word.title)
                            val animationModel = AnimationModel()
                            // Uses the vid from AnimationModel history when one exists for
                            // cartoonId; otherwise it uses the vid carried by the hint.
                            val anime = animationModel.getAnimationHistory(word.cartoonId)
                            if (anime != null) {
                                UIHelper.openTvkVideoDetail(this@ComicSearchActivity, word.cartoonId, anime.vid, this@ComicSearchActivity.resources.getString(R.string.PdElsePage), getFromId(associativeReportId))
                            } else {
                                UIHelper.openTvkVideoDetail(this@ComicSearchActivity, word.cartoonId, word.cartoonVid, this@ComicSearchActivity.resources.getString(R.string.PdElsePage), getFromId(associativeReportId))
                            }
                        }
                        4 -> {
                            searchPresenter.deleteHistory(word.title)
                            UIHelper.openWebPage(this@ComicSearchActivity, word.url, null)
                        }
                        5 -> {
                            searchPresenter.deleteHistory(word.title)
                            // With CartoonFacade history, playback resumes at the stored vid and
                            // playTime; otherwise it starts at 0 with the hint's vid.
                            val history = CartoonFacade.getHistory(word.cartoonId)
                            if (history != null) {
                                UIHelper.openTTSComicDetailWithTimeStamp(this@ComicSearchActivity, history.cartoonId, history.playVid, history.playTime.toLong(), "", getFromId(associativeReportId))
                            } else {
                                UIHelper.openTTSComicDetailWithTimeStamp(this@ComicSearchActivity, word.cartoonId, word.cartoonVid, 0L, "", getFromId(associativeReportId))
                            }
                        }
                        else -> {

                        }
                    }
                    // Also runs for unknown types, which navigate nowhere and, since
                    // reportKeyWordClick has no else branch, send no click report.
                    hideInputKeyBoard(R.id.actionbar_edit)
                    notifyResultChanged()
                    reportKeyWordClick(word)
                }
                // Sits outside the network check, so every hint currently in the adapter gets a
                // view report on each tap.
                reportKeyWords(hintAdapter.hints as MutableList<KeyWord>)
            }
        }
    }

    /**
     * Sends one click report per tapped hint, with a report path and id chosen by type and a
     * status equal to the hint's 1-based index in the adapter. Types outside 1 to 5 send nothing,
     * and exceptions are printed and swallowed.
     */
    private fun reportKeyWordClick(word: KeyWord) {
        try {
            when (word.type) {
                1 -> {
                    BeaconReportUtil.reportOnClick(ReportBean().apply {
                        withReporter(this@ComicSearchActivity)
                        withScene(associativeReportId)
                        withReportInfo(DyReportInfo("user/card", word.artistName))
                        withStatus(hintAdapter.hints.indexOf(word) + 1)
                        withTag(getFromId(associativeReportId))
                        withItemId(trimmedKeyword)
                    })
                }
                2 -> {
                    BeaconReportUtil.reportOnClick(ReportBean().apply {
                        withReporter(this@ComicSearchActivity)
                        withScene(associativeReportId)
                        withReportInfo(DyReportInfo("comic/detail", word.comicId))
                        withStatus(hintAdapter.hints.indexOf(word) + 1)
                        withTag(getFromId(associativeReportId))
                        withItemId(trimmedKeyword)
                    })
                }
                3 -> {
                    BeaconReportUtil.reportOnClick(ReportBean().apply {
                        withReporter(this@ComicSearchActivity)
                        withScene(associativeReportId)
                        withReportInfo(DyReportInfo("animation/view/v_qq", word.cartoonId))
                        withStatus(hintAdapter.hints.indexOf(word) + 1)
                        withTag(getFromId(associativeReportId))
                        withItemId(trimmedKeyword)
                    })
                }
                4 -> {
                    BeaconReportUtil.reportOnClick(ReportBean().apply {
                        withReporter(this@ComicSearchActivity)
                        withScene(associativeReportId)
                        withReportInfo(DyReportInfo("webview/ac", word.url))
                        withStatus(hintAdapter.hints.indexOf(word) + 1)
                        withTag(getFromId(associativeReportId))
                        withItemId(trimmedKeyword)
                    })
                }
                5 -> {
                    BeaconReportUtil.reportOnClick(ReportBean().apply {
                        withReporter(this@ComicSearchActivity)
                        withScene(associativeReportId)
                        withReportInfo(DyReportInfo("animation/view/v_cloud", word.cartoonId))
                        withStatus(hintAdapter.hints.indexOf(word) + 1)
                        withTag(getFromId(associativeReportId))
                        withItemId(trimmedKeyword)
                    })
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reports a click on an item of the search result list.
     */
    fun reportResultItemClick(item: Any?) {
        // Status comes from resultAdapter.getCategoryPosition rather than the row index. Items of
        // any other class send no report.
        try {
            when (item) {
                is SearchResultResponse.SearchComic -> {
                    BeaconReportUtil.reportOnClick(ReportBean().apply {
                        withReporter(this@ComicSearchActivity)
                        withScene(resultReportId)
                        withReportInfo(DyReportInfo("comic/detail", item.comicId))
                        withStatus(resultAdapter.getCategoryPosition(item))
                        withTag(getFromId(resultReportId))
                        withItemId(trimmedKeyword)
                    })
                }
                is SearchResultResponse.H5ComicList.H5Comic -> {
                    BeaconReportUtil.reportOnClick(ReportBean().apply {
                        withReporter(this@ComicSearchActivity)
                        withScene(resultReportId)
                        withReportInfo(DyReportInfo("webview/ac", item.specialEventUrl))
                        withStatus(resultAdapter.getCategoryPosition(item))
                        withTag(getFromId(resultReportId))
                        withItemId(trimmedKeyword)
                    })
                }
                is SearchResultResponse.Cartoon -> {
                    BeaconReportUtil.reportOnClick(ReportBean().apply {
                        withReporter(this@ComicSearchActivity)
                        withScene(resultReportId)
                        withReportInfo(DyToReportUtil.fromViewAction(item.action))
                        withStatus(resultAdapter.getCategoryPosition(item))
                        withTag(getFromId(resultReportId))
                        withItemId(trimmedKeyword)
                    })
                }
                is SearchResultResponse.UserInfo -> {
                    BeaconReportUtil.reportOnClick(ReportBean().apply {
                        withReporter(this@ComicSearchActivity)
                        withScene(resultReportId)
                        withReportInfo(DyReportInfo("user/card", item.name))
                        withStatus(resultAdapter.getCategoryPosition(item))
                        withTag(getFromId(resultReportId))
                        withItemId(trimmedKeyword)
                    })
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends a view report for each hint, using the same type-to-path mapping as
     * reportKeyWordClick. For unknown types, return@forEach leaves only that word's lambda, and
     * the loop goes on with the next word.
     */
    private fun reportKeyWords(hints: MutableList<KeyWord>) {
        try {
            hints.forEach { word ->
                when (word.type) {
                    1 -> {
                        BeaconReportUtil.reportOnView(ReportBean().apply {
                            withReporter(this@ComicSearchActivity)
                            withScene(associativeReportId)
                            withReportInfo(DyReportInfo("user/card", word.artistName))
                            withStatus(hintAdapter.hints.indexOf(word) + 1)
                            withTag(getFromId(associativeReportId))
                            withItemId(trimmedKeyword)
                        })
                    }
                    2 -> {
                        BeaconReportUtil.reportOnView(ReportBean().apply {
                            withReporter(this@ComicSearchActivity)
                            withScene(associativeReportId)
                            withReportInfo(DyReportInfo("comic/detail", word.comicId))
                            withStatus(hintAdapter.hints.indexOf(word) + 1)
                            withTag(getFromId(associativeReportId))
                            withItemId(trimmedKeyword)
                        })
                    }
                    3 -> {
                        BeaconReportUtil.reportOnView(ReportBean().apply {
                            withReporter(this@ComicSearchActivity)
                            withScene(associativeReportId)
                            withReportInfo(DyReportInfo("animation/view/v_qq", word.cartoonId))
                            withStatus(hintAdapter.hints.indexOf(word) + 1)
                            withTag(getFromId(associativeReportId))
                            withItemId(trimmedKeyword)
                        })
                    }
                    4 -> {
                        BeaconReportUtil.reportOnView(ReportBean().apply {
                            withReporter(this@ComicSearchActivity)
                            withScene(associativeReportId)
                            withReportInfo(DyReportInfo("webview/ac", word.url))
                            withStatus(hintAdapter.hints.indexOf(word) + 1)
                            withTag(getFromId(associativeReportId))
                            withItemId(trimmedKeyword)
                        })
                    }
                    5 -> {
                        BeaconReportUtil.reportOnView(ReportBean().apply {
                            withReporter(this@ComicSearchActivity)
                            withScene(associativeReportId)
                            withReportInfo(DyReportInfo("animation/view/v_cloud", word.cartoonId))
                            withStatus(hintAdapter.hints.indexOf(word) + 1)
                            withTag(getFromId(associativeReportId))
                            withItemId(trimmedKeyword)
                        })
                    }
                    else -> return@forEach
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val resultLayout by bindView<LinearLayout>(R.id.layout_result)

    private val searchResultList by bindView<CustomListView>(R.id.search_result_list)

    /**
     * Flattened list built by showSearchResult. reportVisibleItems reads it by row position.
     */
    private var resultItems: MutableList<Any> = ArrayList()

    private val resultAdapter = SearchResultAdapter(this)

    /**
     * Reports visible rows each time scrolling settles. Load-more fetches a page only when the
     * result holds a single category and that category's end flag is true, and pageIndex is
     * incremented before the request.
     */
    private fun initResultList() {
        searchResultList.adapter = resultAdapter
        searchResultList.setOnCusTomListViewScrollListener(object : CustomListView.OnCusTomListViewScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                when (scrollState) {
                    AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> reportVisibleItems()
                    else -> {}
                }
            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

            }
        })
        searchResultList.setOnLoadListener(object : CustomListView.OnLoadMoreListener {
            override fun onLoadMore() {
                if (onlyComics && comicListEnd) {
                    pageIndex++
                    searchPresenter.searchType2(keyword, pageIndex)
                } else if (onlyCartoons && cartoonListEnd) {
                    pageIndex++
                    searchPresenter.searchCartoonResults(keyword, pageIndex)
                }
            }
        })
    }

    /**
     * Comic rows are added without a title container. As the sole category, endOfList 1 enables
     * load-more and any other value shows the no-more footer. Mixed with other categories,
     * endOfList 1 appends a type-1 MoreButtonBean instead; for example, comics plus cartoons with
     * comic endOfList 1 give the comic rows followed by a type-1 button.
     */
    private fun addComicSection(response: SearchResultResponse) {
        response.comicList?.apply {
            if (data != null && !data.isEmpty()) {
                resultItems.addAll(response.comicList.data)
                onlyComics = response.onlyComics()
                if (onlyComics) {
                    if (response.comicList.endOfList == 1) {
                        comicListEnd = true
                        searchResultList.setCanLoadMore(true)
                    } else {
                        searchResultList.showNoMore()
                    }
                } else {
                    if (response.comicList.endOfList == 1) {
                        resultItems.add(response.MoreButtonBean().apply {
                            type = 1
                        })
                    }
                }
            }
        }
    }

    /**
     * Adds a "动画" title and then the cartoon rows. The title gets top margin when an H5 list
     * exists with endOfList other than 1, or, failing that, when an avg list does. The first row
     * always gets hideTopSpace 2 and gets showMore 2 when endOfList is 1. Paging and the type-2
     * more button follow the same rules as the comic section.
     */
    private fun addCartoonSection(response: SearchResultResponse) {
        response.cartoonList?.apply {
            if (data != null && !data.isEmpty()) {
                val container = response.ContainerTitleBean().apply {
                    title = "动画"
                }
                if (null != response.h5ComicList && response.h5ComicList.endOfList != 1) {
                    container.neadMarginTop = true
                } else {
                    if (null != response.avgComicList && response.avgComicList.endOfList != 1) {
                        container.neadMarginTop = true
                    }
                }
                resultItems.add(container)
                response.cartoonList.data[0].hideTopSpace = 2
                if (response.cartoonList.endOfList == 1) {
                    response.cartoonList.data[0].showMore = 2
                }
                resultItems.addAll(response.cartoonList.data)
                onlyCartoons = response.onlyCartoons()
                if (onlyCartoons) {
                    if (response.cartoonList.endOfList == 1) {
                        cartoonListEnd = true
                        searchResultList.setCanLoadMore(true)
                    } else {
                        searchResultList.showNoMore()
                    }
                } else {
                    if (response.cartoonList.endOfList == 1) {
                        resultItems.add(response.MoreButtonBean().apply {
                            type = 2
                        })
                    }
                }
            }
        }
    }


    /**
     * Adds a "动态漫" title and then all H5 rows. This section never enables paging; with endOfList
     * 1, the first row gets showMore 2 and a type-3 more button follows. Setting showMore after
     * addAll still works because the list holds the same item objects.
     */
    private fun addH5ComicSection(response: SearchResultResponse) {
        response.h5ComicList?.apply {
            if (data != null && !data.isEmpty()) {
                val container = response.ContainerTitleBean().apply {
                    title = "动态漫"
                }
                resultItems.add(container)
                resultItems.addAll(response.h5ComicList.data)
                if (response.h5ComicList.endOfList == 1) {
                    response.h5ComicList.data[0].showMore = 2
                    resultItems.add(response.MoreButtonBean().apply {
                        type = 3
                    })
                }
            }
        }
    }

    /**
     * hideBottomLine is reset to false on every rebuild and set to true only when there is no
     * vuser data. Otherwise a "大神" title and the users are appended, with no more button and no
     * paging.
     */
    private fun addVUserSection(response: SearchResultResponse) {
        val section = response.vuserList
        resultAdapter?.hideBottomLine = false

        if (section == null || section.data == null || section.data.isEmpty()) {
            resultAdapter?.hideBottomLine = true
            return
        }

        val container = response.ContainerTitleBean().apply {
            title = "大神"
        }
        resultItems.add(container)

        resultItems.addAll(section.data)
    }

    /**
     * Mirrors addH5ComicSection for the avg list: a "互动漫画" title, the rows, and, when endOfList is
     * 1, showMore 2 on the first row plus a type-3 more button.
     */
    private fun addAvgComicSection(response: SearchResultResponse) {
        response.avgComicList?.apply {
            if (data != null && !data.isEmpty()) {
                response.ContainerTitleBean().apply {
                    title = "互动漫画"
                }.run {
                    resultItems.add(this)
                }
                resultItems.addAll(response.avgComicList.data)
                if (response.avgComicList.endOfList == 1) {
                    response.avgComicList.data[0].showMore = 2
                    resultItems.add(response.MoreButtonBean().apply {
                        type = 3
                    })
                }
            }
        }
    }

    /**
     * The first call inflates the stub, looks up its children, creates the hot adapter, wires the
     * refresh button and row taps, and asks the presenter for hot searches. Later calls only make
     * the view visible again. In both cases the tip text is rebuilt for content.
     */
    private fun showEmptyView(content: String?) {
        if (emptyView == null) {
            emptyViewStub = findViewById<View>(R.id.empty_viewstub) as ViewStub
            emptyViewStub?.inflate()
            emptyView = findViewById(R.id.search_empty_fragment)
            emptyTipsView = emptyView?.findViewById<View>(R.id.empty_tips_textview) as TextView
            emptyView?.visibility = View.VISIBLE
            emptyRankRefresh = emptyView?.findViewById(R.id.empty_rank_refresh)
            emptyRankListView = emptyView?.findViewById<View>(R.id.empty_rank_listview) as ListView
            if (hotAdapter == null) {
                val adapter = SearchHotAdapter(getActivity())
                hotAdapter = adapter
                emptyRankListView?.adapter = adapter
            }
            emptyRankRefresh?.setOnClickListener {
                // Both the refresh button and the first inflation load hot searches through
                // searchPresenter, not through searchModel as loadHotSearch does.
                searchPresenter.loadHotSearch()
            }
            searchPresenter.loadHotSearch()
            emptyRankListView?.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    if (hotAdapter?.getList() == null) {
                        return
                    }
                    val hotSearchList = hotAdapter?.getList() as MutableList<HotSearchResultResponse.HotSearchData>
                    val viewAction = DynamicViewBase.toViewJumpAction(hotSearchList[position].action)
                    // Jumps using the tapped item's action, then reports the click with its
                    // 1-based position as status.
                    viewAction.startToJump(getActivity(), viewAction, getFromId(emptyReportId))

                    BeaconReportUtil.reportOnClick(ReportBean().apply {
                        withReporter(this@ComicSearchActivity)
                        withScene(emptyReportId)
                        withReportInfo(DyToReportUtil.fromViewAction(hotSearchList[position].action))
                        withStatus(position + 1)
                        withTag(getFromId(emptyReportId))
                        withItemId(trimmedKeyword)
                    })

                }
            }
        } else {
            emptyView?.visibility = View.VISIBLE
        }
        val foundStyle = SpannableString(resources.getString(R.string.search_no_description, content))
        // Colours content.length characters starting at index 9 of the formatted text; for the
        // keyword "abc", that is the span from 9 to 12. content must be non-null here.
        foundStyle.setSpan(ForegroundColorSpan(resources.getColor(R.color.new_orange)), 9, 9 + content!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        emptyTipsView?.text = foundStyle
        // Refills the ranking with any hot list that arrived before the empty view existed.
        hotSearchList?.apply {
            hotAdapter?.setList(this)
        }
    }

    private fun readIntentExtras() {
        // A missing extra becomes "", so defaultWord is never null.
        defaultWord = intent.getStringExtra("search_default_word") ?: ""

        autoSearch = intent.getBooleanExtra("auto_search", false)
    }

    /**
     * setContentView comes first so every view lookup succeeds. initViewListeners runs before
     * applyDefaultWord so that the TextWatcher exists when startSearch calls setText.
     * readIntentExtras runs before applyDefaultWord so that defaultWord and autoSearch are known.
     * loadHotSearch runs even when an automatic search follows.
     */
    override fun onNewCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_comic_search)
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.white)
            .init()
        initViewListeners()
        initSuggestList()
        initResultList()
        initHistoryList()
        loadHotSearch()
        readIntentExtras()
        applyDefaultWord()
    }

    /**
     * When suggestEnabled is false, it is reset and the call returns without showing anything. On
     * a cache hit, the hint list is shown at once, and its contents are replaced only when the
     * cached list is non-empty. On a miss, the presenter is asked and showKeyWords handles the
     * answer.
     */
    private fun searchSuggest(word: String) {
        if (!suggestEnabled) {
            suggestEnabled = true
            return
        }
        if (keywordCache.containsKey(word)) {
            keywordCache[word]?.apply {
                if (!isEmpty()) {
                    hintAdapter.setKeyword(word)
                    hintAdapter.setHints(this)
                }
            }
            showHintList()
        } else {
            searchPresenter.loadKeyWords(word)
        }
    }

    private fun showError() {
        stateView.showError(false)
    }

    private fun showLoading() {
        stateView.showLoading(false)
    }

    /**
     * Each show* helper hides the other panels and makes its own panel visible.
     */
    private fun showHintList() {
        emptyView?.visibility = View.GONE
        recommendList.visibility = View.GONE
        resultLayout.visibility = View.GONE
        hintContainer.visibility = View.VISIBLE
    }

    /**
     * stateView is cleared only when the recommendation list already has items, so a loading or
     * error state stays visible over an empty list.
     */
    private fun showHistoryList() {
        emptyView?.visibility = View.GONE
        hintContainer.visibility = View.GONE
        resultLayout.visibility = View.GONE
        recommendList.visibility = View.VISIBLE
        if (recommendAdapter.itemCount != 0) {
            stateView.hideAll()
        }
    }

    private fun showResultLayout() {
        emptyView?.visibility = View.GONE
        recommendList.visibility = View.GONE
        hintContainer.visibility = View.GONE
        resultLayout.visibility = View.VISIBLE
    }

    /**
     * Sends a view report for each visible result row once per key. The range is clamped to 0 and
     * to resultItems.size - 1 so that indexing stays inside the list. The key is trimmedKeyword
     * plus "_" plus the row position; for example, row 4 for "abc" gives "abc_4", which is checked
     * with checkIsNeedReport and recorded with addAlreadyReportId before the report is sent.
     */
    private fun reportVisibleItems() {
        try {
            if (resultItems == null || resultItems.size == 0) {
                return
            }
            var firstPosition = searchResultList.firstVisiblePosition
            var lastPosition = searchResultList.lastVisiblePosition
            if (firstPosition < 0) {
                firstPosition = 0
            }
            if (lastPosition > resultItems.size - 1) {
                lastPosition = resultItems.size - 1
            }
            for (position in firstPosition..lastPosition) {
                val item = resultItems[position]
                if (checkIsNeedReport(trimmedKeyword + "_" + position)) {
                    addAlreadyReportId(trimmedKeyword + "_" + position)
                    when (item) {
                        is SearchResultResponse.SearchComic -> {
                            BeaconReportUtil.reportOnView(ReportBean().apply {
                                withReporter(this@ComicSearchActivity)
                                withScene(resultReportId)
                                withReportInfo(DyReportInfo("comic/detail", item.comicId))
                                withStatus(resultAdapter.getCategoryPosition(item))
                                withTag(getFromId(resultReportId))
                                withItemId(trimmedKeyword)
                            })
                        }
                        is SearchResultResponse.H5ComicList.H5Comic -> {
                            BeaconReportUtil.reportOnView(ReportBean().apply {
                                withReporter(this@ComicSearchActivity)
                                withScene(resultReportId)
                                withReportInfo(DyReportInfo("webview/ac", item.specialEventUrl))
                                withStatus(resultAdapter.getCategoryPosition(item))
                                withTag(getFromId(resultReportId))
                                withItemId(trimmedKeyword)
                            })
                        }
                        is SearchResultResponse.Cartoon -> {
                            BeaconReportUtil.reportOnView(ReportBean().apply {
                                withReporter(this@ComicSearchActivity)
                                withScene(resultReportId)
                                withReportInfo(DyToReportUtil.fromViewAction(item.action))
                                withStatus(resultAdapter.getCategoryPosition(item))
                                withTag(getFromId(resultReportId))
                                withItemId(trimmedKeyword)
                            })
                        }
                        is SearchResultResponse.UserInfo -> {
                            BeaconReportUtil.reportOnView(ReportBean().apply {
                                withReporter(this@ComicSearchActivity)
                                withScene(resultReportId)
                                withReportInfo(DyReportInfo("user/card", item.name))
                                withStatus(resultAdapter.getCategoryPosition(item))
                                withTag(getFromId(resultReportId))
                                withItemId(trimmedKeyword)
                            })
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

}
