/*
 * Runs a tag search screen: with an empty query it shows recommended and recent tags, and while
 * typing it shows a result list or an empty message. Views are bound first, then the view model is
 * created and its history, recommend and search LiveData are observed, and data is only requested
 * when the network is available. Every adapter reads its items straight from a LiveData value, so
 * observers only switch visibility and call notifyDataSetChanged. Text changes call
 * viewModel.search, and a result is shown only while its keyword still matches the box. Drags hide
 * the soft keyboard, and back first closes the keyboard, then leaves search mode, then finishes
 * the activity.
 */
package com.qq.ac.android.community.search

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qq.ac.android.R
import com.qq.ac.android.community.publish.tag.customview.PostTagSelectView
import com.qq.ac.android.community.publish.tag.customview.TagLayout
import com.qq.ac.android.community.publish.tag.fragment.IFragmentTouch
import com.qq.ac.android.community.publish.tag.viewmodel.bean.TagDetail
import com.qq.ac.android.community.search.repository.TagSearchRepository
import com.qq.ac.android.community.search.viewmodel.TagSearchViewModel
import com.qq.ac.android.community.search.viewmodel.TagSearchViewModelFactory
import com.qq.ac.android.library.common.CommonRecyclerAdapter
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.fragment.base.ComicBaseFragment

class TagSearchFragment : ComicBaseFragment(), IFragmentTouch {
    private var viewModel: TagSearchViewModel? = null
    private var recommendAdapter: CommonRecyclerAdapter<TagDetail>? = null
    private var historyAdapter: CommonRecyclerAdapter<TagDetail>? = null
    private var searchAdapter: CommonRecyclerAdapter<TagDetail>? = null
    private var backView: View? = null
    private var searchEdit: EditText? = null
    private var clearButton: View? = null
    private var searchResultList: RecyclerView? = null
    private var emptyView: TextView? = null
    private var recommendTitle: TextView? = null
    private var historyTitle: TextView? = null
    private var recommendLayout: TagLayout? = null
    private var historyLayout: TagLayout? = null
    private var searchContainer: View? = null
    /**
     * Set to true by showResultState and to false by exitSearchMode; canInterceptTouch reads it to
     * decide whether back should leave search mode before finishing.
     */
    private var isSearching: Boolean = false
    /**
     * Scene and module names passed to reportClick and reportModule; historyPage is also the id
     * used to report the history exposure only once.
     */
    private val historyPage = "history"
    private val recommendPage = "recommend"
    private val searchPage = "search"
    private val emptyModule = "empty"

    /**
     * Y of the last ACTION_DOWN, the baseline for the 10dp drag threshold in dispatchTouchEvent.
     */
    private var lastTouchY:Float=0.0f

    /**
     * Keyword of the last non-empty result shown. exitSearchMode reports it as a search module
     * exposure and then resets it to "".
     */
    private var pendingKeyword: String? = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_tag_search, null)
    }

    override fun onResume() {
        super.onResume()
        // Returning to the screen with history already loaded reports its exposure again;
        // reportHistoryShow lets it through only while checkIsNeedReport allows it.
        val historyCount = viewModel?.getHistoryData()?.value?.size ?: 0
        if (historyCount > 0) {
            reportHistoryShow()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs while viewModel is still null, but the adapters only read it inside their
        // callbacks, so building them first is harmless and the observers find them ready.
        initView(view)
        initViewModel()
        loadInitialData()
    }

    private fun initView(view: View) {
        bindViews(view)
        bindClickListeners()
        initAdapters()
        setEmptyText()
        setupSearchEditText()
        NavHostFragment.findNavController(this)
    }

    private fun bindViews(view: View) {
        recommendTitle = view.findViewById(R.id.recommend_txt)
        recommendLayout = view.findViewById(R.id.recommend_recycler)
        historyTitle = view.findViewById(R.id.history_txt)
        historyLayout = view.findViewById(R.id.history_recycler)
        searchContainer = view.findViewById(R.id.search_container)
        searchResultList = view.findViewById(R.id.search_result)
        emptyView = view.findViewById(R.id.search_empty)
        searchEdit = view.findViewById(R.id.edt_search)
        clearButton = view.findViewById(R.id.del_search)
        backView = view.findViewById(R.id.back)
    }

    /**
     * Parses the resource string as HTML; if the resource is not found, the text stays as set in
     * the layout.
     */
    private fun setEmptyText() {
        emptyView?.apply {
            try {
                val kw = context.resources.getString(R.string.tag_search_empty)
                text = Html.fromHtml(String.format(kw))
            } catch (e: Resources.NotFoundException) {
            }
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this, TagSearchViewModelFactory())
            .get(TagSearchViewModel::class.java)
        observeHistory()
        observeRecommend()
        observeSearchResult()
    }

    private fun loadInitialData() {
        // With no network neither history nor recommend tags are requested, so their observers
        // never fire and both sections keep their layout visibility.
        if (NetWorkManager.getInstance().isNetworkAvailable()) {
            loadHistory()
            loadRecommendTags()
        }
    }

    private fun loadHistory() {
        viewModel?.getHistory()
    }

    private fun loadRecommendTags() {
        viewModel?.getRecommend()
    }

    private fun observeHistory() {
        // A null or empty list hides the history title and chips; a non-empty list shows them,
        // refreshes the chips and reports the exposure.
        viewModel?.getHistoryData()?.observe(viewLifecycleOwner) { list ->
            if ((list?.size ?: 0) > 0) {
                historyTitle?.visibility = View.VISIBLE
                historyLayout?.visibility = View.VISIBLE
                historyAdapter?.notifyDataSetChanged()
                reportHistoryShow()
            } else {
                historyTitle?.visibility = View.GONE
                historyLayout?.visibility = View.GONE
            }
        }
    }

    private fun observeRecommend() {
        // Same visibility rule as history, without any exposure report.
        viewModel?.getRecommendData()?.observe(viewLifecycleOwner) { list ->
            if ((list?.size ?: 0) > 0) {
                recommendTitle?.visibility = View.VISIBLE
                recommendLayout?.visibility = View.VISIBLE
                recommendAdapter?.notifyDataSetChanged()
            } else {
                recommendTitle?.visibility = View.GONE
                recommendLayout?.visibility = View.GONE
            }
        }
    }

    private fun observeSearchResult() {
        // The value pairs a keyword with its results. A response whose keyword differs from the
        // current text is dropped, so after quickly typing "a" then "ab", a late result for "a" is
        // ignored. A null or empty list shows the empty state.
        viewModel?.getSearchData()?.observe(viewLifecycleOwner) { result ->
            if (result?.first != null && result.first == searchEdit?.text?.toString()) {
                if ((result.second?.isNotEmpty() == true)){
                    showResultState(false, result.first)
                    searchAdapter?.notifyDataSetChanged()
                } else {
                    showResultState(true, result.first)
                }
            }
        }
    }

    private fun bindClickListeners() {
        // Opens the tag index page and reports the keyword before clearing the box, so the report
        // still holds the typed text.
        emptyView?.setOnClickListener {
            UIHelper.openWeexPage(activity, "", "sociality/tag/index", "")
            reportClick(emptyModule, "more", searchEdit?.text?.toString())
            // Clearing the text already leaves search mode through the text watcher; the next call
            // repeats it, and because pendingKeyword was reset the search exposure is not reported
            // twice.
            searchEdit?.setText("")
            exitSearchMode()
        }
        backView?.setOnClickListener {
            // The activity only finishes when canInterceptTouch had no keyboard or search state to
            // close first.
            if (canInterceptTouch()) {
                activity?.finish()
            }
        }
        clearButton?.setOnClickListener {
            searchEdit?.setText("")
            exitSearchMode()
        }
    }

    private fun exitSearchMode() {
        isSearching = false
        searchResultList?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        searchContainer?.visibility = View.VISIBLE
        // The search exposure is sent once, when a non-empty result set is left; resetting the
        // keyword stops later exits from reporting it again.
        if (!TextUtils.isEmpty(pendingKeyword)) {
            reportModule(searchPage, pendingKeyword)
            pendingKeyword = ""
        }
    }

    private fun setupSearchEditText() {
        searchEdit?.setHint(R.string.tag_search_hint)
        searchEdit?.addTextChangedListener(createTextWatcher())
    }

    private fun initAdapters() {
        initRecommendAdapter()
        initHistoryAdapter()
        initSearchAdapter()

        recommendLayout?.setAdapter(recommendAdapter)
        historyLayout?.setAdapter(historyAdapter)

        searchResultList?.layoutManager = LinearLayoutManager(getActivity())
        searchResultList?.setAdapter(searchAdapter)
    }

    private fun initRecommendAdapter() {
        // Count and items come straight from the recommend LiveData value, so the chips only
        // change after the observer calls notifyDataSetChanged.
        recommendAdapter = CommonRecyclerAdapter<TagDetail> {
            setOnGetLayoutResource { R.layout.item_tag_selected }
            setOnGetItemCount { viewModel?.getRecommendData()?.value?.size ?: 0 }
            setOnGetData { pos -> viewModel?.getRecommendData()?.value?.get(pos) }
            setOnBind { _, data, itemView, _ ->
                itemView.findViewById<PostTagSelectView>(R.id.txt).apply {
                    setCanDel(false)
                    isSelected = false
                    text = data?.title
                    // A chip tap opens the tag detail and reports with the scene and module both
                    // set to "recommend".
                    setOnClickListener {
                        data?.let {
                            UIHelper.openTagDetail(getActivity(), it.tagId)
                            reportClick(recommendPage, recommendPage)
                        }
                    }
                }
            }
        }
        recommendLayout?.setAdapter(recommendAdapter)
    }

    private fun initHistoryAdapter() {
        // Same as the recommend chips but backed by the history LiveData, and taps are reported
        // under "history".
        historyAdapter = CommonRecyclerAdapter<TagDetail> {
            setOnGetLayoutResource { R.layout.item_tag_selected }
            setOnGetItemCount { viewModel?.getHistoryData()?.value?.size ?: 0 }
            setOnGetData { pos -> viewModel?.getHistoryData()?.value?.get(pos) }
            setOnBind { _, data, itemView, _ ->
                itemView.findViewById<PostTagSelectView>(R.id.txt).apply {
                    setCanDel(false)
                    isSelected = false
                    text = data?.title
                    setOnClickListener {
                        data?.let {
                            UIHelper.openTagDetail(getActivity(), it.tagId)
                            reportClick(historyPage, historyPage)
                        }
                    }
                }
            }
        }
        historyLayout?.setAdapter(historyAdapter)
    }


    private fun initSearchAdapter() {
        searchAdapter = CommonRecyclerAdapter<TagDetail> {
            setOnGetLayoutResource { R.layout.item_tag_search }
            // The count and items are the second element of the search pair; the keyword in the
            // first element is only used by the observer.
            setOnGetItemCount { viewModel?.getSearchData()?.value?.second?.size ?: 0 }
            setOnGetData { pos -> viewModel?.getSearchData()?.value?.second?.get(pos) }
            setOnBind { pos, data, itemView, _ ->
                val mTitle = itemView.findViewById<TextView>(R.id.tag)
                val mParticipate = itemView.findViewById<TextView>(R.id.participate)
                val mWork = itemView.findViewById<TextView>(R.id.work)
                mTitle.text = "# ${data?.title}"
                // A participant count of exactly "0" is hidden; any other value is shown with a
                // fixed suffix.
                if (data?.userCountText == "0") {
                    mParticipate.visibility = View.GONE
                } else {
                    mParticipate.visibility = View.VISIBLE
                    mParticipate.text = "${data?.userCountText}参与"
                }
                if (data?.isComic() == true) {
                    mWork.visibility = View.VISIBLE
                } else {
                    mWork.visibility = View.GONE
                }
                itemView.setOnClickListener {
                    data?.let {
                        // The history list is reordered locally so the chips update right away,
                        // and addHistory then hands the tag to the view model.
                        updateHistory(it, it)

                        UIHelper.openTagDetail(getActivity(), it.tagId)
                        viewModel?.addHistory(it)
                        reportClick(searchPage, "tag", searchEdit?.text?.toString())
                        // Clearing the box fires the text watcher, which hides the clear button
                        // and leaves search mode.
                        searchEdit?.setText("")
                    }
                }

                // last line
                val params = itemView.layoutParams as? ViewGroup.MarginLayoutParams ?: ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Only the last row gets a 24dp bottom margin; with 5 results, position 4 gets it
                // and positions 0 to 3 are set to 0, which also resets recycled rows that used to
                // be last.
                if (pos == (viewModel?.getSearchData()?.value?.second?.size ?: 0) - 1) {
                    params.bottomMargin = ScreenUtils.dpToPx(24F)
                } else {
                    params.bottomMargin = 0
                }
                itemView.layoutParams = params
            }
        }
    }

    /**
     * Moves the clicked tag to the front of the history. Any entry with the same tagId is removed
     * first, and the list is trimmed to TagSearchRepository.MAX_RESULTS. With a maximum of 10
     * and 10 entries without a duplicate, index 9 is dropped before the insert, so the size stays
     * at 10. If there is no history list yet, nothing changes.
     */
    private fun updateHistory(
        data: TagDetail?,
        newData: TagDetail
    ) {
        val oldHistory = viewModel?.getHistoryData()?.value
        val first = oldHistory?.firstOrNull { it.tagId == data?.tagId }
        if (first != null) {
            oldHistory?.remove(first)
        }
        if (oldHistory?.size == TagSearchRepository.MAX_RESULTS) {
            oldHistory?.removeAt(TagSearchRepository.MAX_RESULTS - 1)
        }
        oldHistory?.add(0, newData)
        // Assigning the changed list back to the LiveData notifies the history observer, which
        // shows the section and refreshes the chips.
        viewModel?.getHistoryData()?.value = oldHistory
    }

    /**
     * Click report with this fragment as reporter; control goes into the module field, and itemId
     * usually carries the typed keyword.
     */
    fun reportClick(scene: String, control: String? = null, itemId: String? = null) {
        val reportBean = ReportBean()
        reportBean.withReporter(this)
        reportBean.withScene(scene)
        reportBean.withModule(control)
        reportBean.withItemId(itemId)
        BeaconReportUtil.reportOnPageClick(reportBean)
    }

    private fun reportHistoryShow() {
        // Reported once: the history id is recorded right after the first report, so later calls
        // from onResume or the observer are skipped.
        if (checkIsNeedReport(historyPage)) {
            reportModule(historyPage)
            addAlreadyReportId(historyPage)
        }
    }

    /**
     * Module exposure report; the module id is sent as the scene, and itemId optionally carries a
     * keyword.
     */
    private fun reportModule(modId: String, itemId: String? = null) {
        val reportBean = ReportBean()
        reportBean.withReporter(this)
        reportBean.withScene(modId)
        reportBean.withItemId(itemId)
        BeaconReportUtil.reportOnPageMod(reportBean)
    }

    override fun getReportPageId(): String {
        return "SearchTagPage"
    }

    private fun createTextWatcher() = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        // Runs on every change, including setText("") from the click handlers; empty text hides
        // the clear button and leaves search mode, and non-empty text starts a search.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s?.length == 0) {
                clearButton?.visibility = View.GONE
                exitSearchMode()
            } else {
                clearButton?.visibility = View.VISIBLE
                viewModel?.search(s!!.toString())
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }

    }

    /**
     * @param   empty   if result is empty
     */
    private fun showResultState(empty: Boolean, keyword: String?) {
        // Entering search mode always hides the recommend and history container. An empty result
        // is reported at once with its keyword, while a non-empty one keeps the keyword in
        // pendingKeyword until exitSearchMode reports it.
        isSearching = true
        if (empty) {
            searchResultList?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
            reportModule(emptyModule, keyword)
        } else {
            searchResultList?.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE
            pendingKeyword = keyword
        }
        searchContainer?.visibility = View.GONE
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when(ev?.action){
            MotionEvent.ACTION_DOWN->lastTouchY = ev?.y?:0.0f
            // Only a vertical move of more than 10dp from the down point is checked. For example,
            // with a 2400px decor view and a visible frame ending at 1200, 1600 > 1200, so the
            // keyboard counts as shown and is hidden.
            MotionEvent.ACTION_MOVE -> if (Math.abs((ev?.y?:0.0f)-lastTouchY)>ScreenUtils.dpToPx(10.0f)) {
                val window = requireActivity().window
                val height = window.decorView.height
                val rect = Rect()
                window.decorView.getWindowVisibleDisplayFrame(rect)
                // soft keyboard counts as shown when the visible frame ends above two thirds of the window
                if (height * (2f / 3) > rect.bottom) {
                    searchEdit?.windowToken?.apply {
                        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(this, InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                    // False is returned only when the keyboard was hidden during this drag; every
                    // other event returns true.
                    return false
                }
            }
        }
        return true
    }

    override fun canInterceptTouch(): Boolean {
        // true only when neither the keyboard nor the search result had to be closed
        val window = requireActivity().window
        val height = window.decorView.height
        val rect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rect)
        val softShow = height * (2f / 3) > rect.bottom
        // With the keyboard open and results shown, the first back press closes the keyboard, the
        // second leaves search mode and clears the text, and only the third returns true.
        return if (softShow) {
            searchEdit?.windowToken?.apply {
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(this, InputMethodManager.HIDE_NOT_ALWAYS)
            }
            false
        } else if (isSearching) {
            exitSearchMode()
            searchEdit?.setText("")
            false
        } else {
            true
        }
    }
}
