/*
 * Shows a user card's reading list as a recycler view, with an error view for failed loads and an
 * empty or privacy message when there is nothing to show. onCreateView builds the view once and
 * caches it in rootView. If the content is hidden it shows the privacy message; otherwise it
 * creates a presenter and loads. showMoreWorks fills the adapter, and onMoreWorksRefresh switches
 * to the error view. Exposure reporting maps visible rows to comic indexes and runs on idle
 * scroll, on the first resume, on later visibility changes and after data arrives. needsReport is
 * shared between onResume and setUserVisibleHint.
 */
package com.qq.ac.android.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.adapter.UserReadAdapter
import com.qq.ac.android.bean.UserReadResponse
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.presenter.UserReadPresenter
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.DyReportInfo
import com.qq.ac.android.view.PagerRecyclerView
import com.qq.ac.android.view.activity.UserCardActivity
import com.qq.ac.android.view.fragment.base.ComicBaseFragment
import com.qq.ac.android.view.interfacev.IUserCardRecyclerView
import com.qq.ac.android.view.interfacev.ImoreVpWorks

class UserCardReadFragment : ComicBaseFragment(), ImoreVpWorks, IUserCardRecyclerView {
    private var rootView: View? = null
    private var errorView: View? = null
    private var adapter: UserReadAdapter? = null
    private var workList: PagerRecyclerView? = null
    private var gridLayoutManager: GridLayoutManager? = null
    private var presenter: UserReadPresenter? = null
    // 首次resume是否上报
    private var needsReport = true

    override fun onMoreWorksRefresh() {
        // Failure state: the list is hidden and the error view with its retry button takes its
        // place; showMoreWorks reverses both.
        errorView?.visibility = View.VISIBLE
        workList?.visibility = View.GONE
    }

    override fun refreshCards() {
        workList?.scrollToPosition(0)
    }

    override fun getRecyclerView(): RecyclerView? {
        return workList
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The cached view may still belong to its old container, so it is detached first;
        // returning a view that still has a parent makes Android throw when it is added again.
        if (rootView != null) {
            (rootView?.parent as? ViewGroup)?.removeView(rootView)
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.activity_more_works, null)
            // This is a hard cast, so a layout without a PagerRecyclerView under this id throws
            // here.
            workList = rootView?.findViewById(R.id.work_list) as PagerRecyclerView
            errorView = rootView?.findViewById(R.id.page_erro)
            // A span count of 1 makes the grid act like a vertical list; the span lookup set in
            // showMoreWorks only matters when the span count is larger.
            gridLayoutManager = GridLayoutManager(activity, 1)
            gridLayoutManager?.orientation = LinearLayoutManager.VERTICAL
            workList?.layoutManager = gridLayoutManager
            workList?.itemAnimator = DefaultItemAnimator()
            // The adapter starts without comics; appendComics adds them later.
            adapter = UserReadAdapter(context, null, isSelf, isTablet)
            workList?.adapter = adapter
            rootView?.findViewById<View>(R.id.retry_button)?.setOnClickListener(clickListener)
            // When hidden, no presenter is created, so loadData and the retry button do nothing
            // because presenter stays null.
            if (isContentHidden) {
                showEmptyView(true)
            } else {
                presenter = UserReadPresenter(this)
                loadData()
            }

            // The listener is added only when the view is first built, so reuse does not stack
            // listeners; reporting errors are swallowed so scrolling cannot crash.
            workList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        try {
                            reportVisibleItems()
                        } catch (e: Exception) {
                        }
                    }
                }
            })
        }
        return rootView
    }

    private fun showEmptyView(isPrivacy: Boolean) {
        // Branch order matters: on a host page the privacy flag is ignored. For example, with
        // isTablet false and isPrivacy true, the hidden-content message is chosen even if isSelf
        // is true.
        val emptyMsg = when {
            isTablet -> {
                if (isSelf) {
                    "大大暂时还没有发布的作品哦"
                } else {
                    "还没有阅读历史哦，快去阅读吧"
                }
            }
            isPrivacy -> {
                "内容被这位大大藏起来了"
            }
            isSelf -> {
                "这位大大暂时还没有发布的作品哦"
            }
            else -> {
                "这位大大好高冷，什么内容都没有"
            }
        }

        adapter?.apply {
            this.empty = true
            this.emptyTips = emptyMsg
        }
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribes in onDestroy rather than onDestroyView, matching the presenter's lifetime,
        // which follows the fragment and not the cached view.
        presenter?.unSubscribe()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getReportPageId(): String {
        return ""
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume while visible reports; later visibility changes report through
        // setUserVisibleHint.
        if (userVisibleHint && needsReport) {
            reportVisibleItems()
            reportPageShow()
            needsReport = false
        }
    }

    private fun loadData() {
        presenter?.loadReads(columnCount, (activity as? UserCardActivity)?.hostQq, isSelf)
    }

    override fun showMoreWorks(response: UserReadResponse?) {
        errorView?.visibility = View.GONE
        workList?.visibility = View.VISIBLE

        // Error code -117 is treated as privacy-hidden content and gets the hidden-content message
        // instead of the plain empty message.
        if (response?.errorCode == -117) {
            showEmptyView(true)
            return
        }

        val data = response?.data
        if (data == null || data.comicList.isNullOrEmpty()) {
            showEmptyView(false)
            return
        }
        val list = data.comicList
        // The position just past the comics takes the full span. With 6 comics, position 6 spans
        // spanCount columns and positions 0 to 5 take one column each.
        gridLayoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == list?.size) gridLayoutManager?.spanCount ?: 1 else 1
            }
        }

        adapter?.appendComics(list)
        adapter?.setTags(data.readLabel)

        // 当前处于本 tab 时，等列表布局完成后上报可见的 item
        if ((activity as UserCardActivity).currentPosition == 1) {
            workList?.post {
                reportVisibleItems()
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // 首次上报由 onResume 完成，之后每次可见时在这里上报
        if (isVisibleToUser && activity != null) {
            reportVisibleItems()
            reportPageShow()
            needsReport = false
        }
    }

    fun reportVisibleItems() {
        val lay = workList?.layoutManager as? LinearLayoutManager
        // With no layout manager, both bounds are 0; with an empty list, both are -1. In both
        // cases the loop reports nothing, because it skips any position not above 0.
        var i = lay?.findFirstVisibleItemPosition() ?: 0
        val end = lay?.findLastVisibleItemPosition() ?: 0
        while (i <= end) {
            if (i > 0) {
                // Adapter position i (i > 0) covers comics 3*(i-1) to 3*(i-1)+2. For i = 2 that is
                // indexes 3, 4 and 5, reported with status 4, 5 and 6.
                val index = 3 * (i - 1)
                val index1 = index + 1
                val index2 = index + 2
                // The first slot is force-cast to Comic. A failed cast is caught only when this
                // runs from the scroll listener.
                if (index < (adapter?.comics?.size ?: 0)) {
                    (adapter?.comics?.get(index) as UserReadResponse.Comic).run { reportExposure(comicId, index + 1) }
                }
                if ((index1) < (adapter?.comics?.size ?: 0)) {
                    adapter?.comics?.get(index1)?.run { reportExposure(comicId, index1 + 1) }
                }
                if ((index2) < (adapter?.comics?.size ?: 0)) {
                    adapter?.comics?.get(index2)?.run { reportExposure(comicId, index2 + 1) }
                }
            }
            ++i
        }
    }

    private fun reportPageShow() {
        val bean = ReportBean().apply {
            withReporter(activity as UserCardActivity)
            withScene("comic")
        }
        BeaconReportUtil.reportOnPageMod(bean)
    }

    private fun reportExposure(id: String, status: Int) {
        // The id is recorded right after the check passes, so checkIsNeedReport sees it on later
        // scroll and visibility passes.
        if (checkIsNeedReport(id)) {
            addAlreadyReportId(id)
            val bean = ReportBean().apply {
                withReporter(activity as UserCardActivity)
                withScene("comic")
                withReportInfo(DyReportInfo("comic/detail", id))
                withStatus(status)
                withTag((activity as UserCardActivity).getFromId("comic"))
            }
            BeaconReportUtil.reportOnView(bean)
        }
    }

    private val columnCount: Int
        get() {
            // This falls back to 1 column when not hosted by a UserCardActivity, unlike isSelf and
            // isTablet, which cast hard and throw.
            val activity = activity as? UserCardActivity ?: return 1
            return if (activity.isHostPage) {
                2
            } else {
                1
            }
        }

    private val isSelf: Boolean
        get() = (activity as UserCardActivity).isAuthor

    private val isTablet: Boolean
        get() = (activity as UserCardActivity).isHostPage

    private val isContentHidden: Boolean
        get() {
            // The result is true only when isHostPage is false and isPrivacyOpen is true.
            return if (isTablet) {
                false
            } else {
                val displayProtectCard = (activity as UserCardActivity).isPrivacyOpen
                if (displayProtectCard) {
                    true
                } else {
                    false
                }
            }
        }

    private val clickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.btn_actionbar_search -> {
                UIHelper.openComicSearch(activity)
            }
            // Retry reloads through the presenter, and showMoreWorks then restores the list's
            // visibility.
            R.id.retry_button -> {
                loadData()
            }
        }
    }
}
