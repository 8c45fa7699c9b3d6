/*
 * Lists novel reading history page by page. The RecyclerView asks for the next page when scrolled
 * to its bottom, NovelHistoryPresenter loads it, and onHistoryLoaded adds it to histories, which
 * the adapter reads directly. The loading flag blocks a second request until the presenter replies
 * with data or an error. Refresh and login both restart from page 1.
 */
package com.qq.ac.android.readengine.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.readengine.bean.NovelHistory
import com.qq.ac.android.readengine.presenter.NovelHistoryPresenter
import com.qq.ac.android.readengine.ui.interfacev.INovelHistory
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.fragment.HistoryFragment

/**
 * The novel tab of the reading history: the novels read, newest first, one page at a time (from
 * the server when logged in and online, else from the local store). A tap reopens the novel at
 * the chapter last read.
 */
class NovelHistoryFragment : HistoryFragment(), INovelHistory {
    private val presenter = NovelHistoryPresenter(this)
    private val histories = ArrayList<NovelHistory>()
    private var page = 0
    private var hasNext = false
    private var loading = false
    private var listView: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = HistoryAdapter()
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false once the list cannot move further down. With
                // page 2 loaded, this then asks for page 3.
                if (!recyclerView.canScrollVertically(1) && canLoadMore()) loadPage(page + 1)
            }
        })
        listView = list
        loadPage(1)
        return list
    }

    private fun loadPage(p: Int) {
        loading = true
        presenter.loadHistory(p)
    }

    override fun onHistoryLoaded(historyList: ArrayList<NovelHistory>, months: Int, hasNext: Boolean) {
        loading = false
        // months is used as the page that arrived. A value of 1 is a fresh first page, so old rows
        // are dropped before adding; any later page is appended.
        if (months == 1) histories.clear()
        histories.addAll(historyList)
        // The next scroll then asks for months + 1, so 2 after page 1.
        page = months
        this.hasNext = hasNext
        listView?.adapter?.notifyDataSetChanged()
    }

    override fun onHistoryError(errorCode: Int, page: Int) {
        // Only the flag is reset, so rows and page stay as they were, and a later bottom scroll
        // may retry while hasNext is true.
        loading = false
    }

    override fun onHistoryCountChanged(size: Int, totalCount: Int) {
    }

    override fun onLoginConfirmed() = loadPage(1)

    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) loadPage(1)
    }

    /**
     * Stays false until a reply sets hasNext, because hasNext starts false.
     */
    override fun canLoadMore() = hasNext && !loading

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels pending loads so that no reply touches the list after its view is gone.
        presenter.unSubscribe()
    }

    private inner class HistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = histories.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = LinearLayout(parent.context)
            row.orientation = LinearLayout.VERTICAL
            val padding = ScreenUtils.dpToPx(12f)
            row.setPadding(padding, padding, padding, padding)
            // Child 0 holds the novel title and child 1 the chapter title; onBindViewHolder finds
            // them by these positions.
            row.addView(TextView(parent.context).apply { textSize = 16f })
            row.addView(TextView(parent.context).apply { textSize = 12f })
            row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val history = histories[position]
            val row = holder.itemView as LinearLayout
            (row.getChildAt(0) as TextView).text = history.title
            (row.getChildAt(1) as TextView).text = history.chapterTitle
            // Opens the reader at the chapter stored in this history row.
            row.setOnClickListener { UIHelper.openNovelReaderDirect(activity, history.novelId, history.chapterId) }
        }
    }
}
