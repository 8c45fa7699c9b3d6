/*
 * Shows a user card's topics in a paged RecyclerView, with a footer for loading, error or end of
 * list, and a placeholder and page-state view for whole-page errors and empty states. onCreateView
 * builds the view tree once and keeps it in rootView. It then wires the adapter, the autoplay
 * binding and an end-of-list scroll listener, and either shows the hidden-content state or asks
 * UserCardPresenter for the first page. The ITopic and IVCenterTopicView overrides receive results
 * and update page, hasMore and the adapter's loaded flag, which onLoadMore and the scroll listener
 * read. EventBus registration runs from onAttach to onDetach, autoplay is switched on in onResume
 * and off in onPause, and exposure reports run when the fragment becomes visible or scrolling
 * stops.
 */
package com.qq.ac.android.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.adapter.VpTopicAdapter
import com.qq.ac.android.bean.Topic
import com.qq.ac.android.community.CommonTopicView
import com.qq.ac.android.eventbus.event.CommentRefreshEvent
import com.qq.ac.android.eventbus.event.PraiseRefreshEvent
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.manager.autoplay.AutoPlayManager
import com.qq.ac.android.presenter.UserCardPresenter
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.AutoLoadFooterView
import com.qq.ac.android.view.CustomDividerItemDecoration
import com.qq.ac.android.view.CustomLinearLayoutManager
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.PagerRecyclerView
import com.qq.ac.android.view.activity.UserCardActivity
import com.qq.ac.android.view.fragment.base.ComicBaseFragment
import com.qq.ac.android.view.interfacev.ITopic
import com.qq.ac.android.view.interfacev.IUserCardRecyclerView
import com.qq.ac.android.view.interfacev.IVCenterTopicView
import com.qq.ac.android.view.payload.PayLoadData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Instances come from newInstance, which passes isSelf and hasCache in the arguments; onAttach reads
 * them back, so an instance the system makes again after a restart keeps them.
 */
open class UserCardTopicFragment : ComicBaseFragment(), ITopic, IVCenterTopicView, PageStateView.PageStateClickListener, IUserCardRecyclerView {
    companion object {
        fun newInstance(isSelf: Boolean, hasCache: Boolean): UserCardTopicFragment {
            val fragment = UserCardTopicFragment()
            fragment.arguments = Bundle().apply { putBoolean("isSelf", isSelf); putBoolean("hasCache", hasCache) }
            return fragment
        }
    }

    /**
     * Null until onCreateView has run for the first time.
     */
    override fun getRecyclerView(): RecyclerView?
        {
            return topicRecyclerView
        }
    override fun getReportPageId(): String?
        {
            return ""
        }

    fun getPagerRecyclerView(): PagerRecyclerView? {
        return topicRecyclerView
    }

    private var topicRecyclerView: PagerRecyclerView? = null
    private var layoutManager: CustomLinearLayoutManager? = null
    private var footerView: View? = null
    private var loadingFooter: AutoLoadFooterView? = null
    private var nomoreView: View? = null
    private var pageStateView: PageStateView? = null
    private var placeholderContainer: View? = null
    private var errorView: TextView? = null

    private var adapter: VpTopicAdapter? = null
    private var presenter: UserCardPresenter? = null

    /**
     * Read from arguments in onAttach; isOwner returns it, and it picks delete buttons, empty tips
     * and the list type sent to the presenter.
     */
    private var isSelf: Boolean = false
    private var hasCache: Boolean = false
    /**
     * Set by each showTopics call; onLoadMore sends no request while it is false.
     */
    private var hasMore: Boolean = false
    private var rootView: View? = null
    /**
     * Page of the last request, starting at 1. onLoadMore raises it before asking,
     * updateTopicCount lowers it again on failure, and setTopicsFollowed only switches to an empty
     * state while it is still 1.
     */
    private var page = 1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing key or null arguments both give false.
        isSelf = arguments?.getBoolean("isSelf") ?: false
        hasCache = arguments?.getBoolean("hasCache") ?: false
        // Paired with unregister in onDetach, so the subscriber methods can fire while the view is
        // destroyed but the fragment is still attached.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // rootView survives onDestroyView, so a second onCreateView reuses it without reloading.
        // It must first leave its old parent, because adding a view that already has a parent
        // throws IllegalStateException.
        if (rootView != null) {
            val topParent = rootView!!.parent as? ViewGroup
            topParent?.removeView(rootView)
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.fragment_v_pcenter_topic, null)
            nomoreView = rootView?.findViewById(R.id.footer_has_nomore)
            pageStateView = rootView?.findViewById(R.id.page_state)
            placeholderContainer = rootView?.findViewById(R.id.placeholder_container)
            pageStateView?.setPageStateClickListener(this)

            footerView = LayoutInflater.from(activity).inflate(R.layout.footer_v_topic, null, false)
            loadingFooter = footerView?.findViewById(R.id.loading_container)
            // The footer starts in its loading state; showTopics and updateTopicCount switch it
            // later.
            loadingFooter?.showLoading()
            errorView = footerView?.findViewById<View>(R.id.topic_erro) as TextView
            topicRecyclerView = rootView?.findViewById(R.id.list_topic_v)
            layoutManager = CustomLinearLayoutManager(context)
            layoutManager?.orientation = LinearLayoutManager.VERTICAL
            topicRecyclerView?.layoutManager = layoutManager

            val itemDecoration = CustomDividerItemDecoration(context, CustomDividerItemDecoration.VERTICAL)
            itemDecoration.skipFirst = false
            topicRecyclerView?.addItemDecoration(itemDecoration)

            // createAdapter is open, so subclasses may supply their own adapter; the footer is
            // attached before the adapter is set on the list.
            adapter = createAdapter()
            adapter?.footerView = footerView
            topicRecyclerView?.adapter = adapter
            initAutoPlay()
            topicRecyclerView?.addOnScrollListener(EndLessOnScrollListener(layoutManager))

            presenter = UserCardPresenter()
            presenter?.setTopicView(this)
            // A visitor with a cached card gets the hidden-content state and no network request;
            // owners always load.
            if (shouldLoadFromCache()) {
                showHiddenContent()
            } else {
                loadTopics()
            }
        }
        return rootView
    }

    open fun initAutoPlay() {
        // Offset handed to bindGroup: status bar height plus 79 dp converted for this screen.
        val topPadding = BarUtils.getStatusBarHeight(activity) + ScreenUtils.dpToPxWithContext(context, 79F)
        AutoPlayManager.instance.bindGroup(userCardId, topicRecyclerView, topPadding, 0)
    }

    open fun createAdapter(): VpTopicAdapter {
        return VpTopicAdapter(this.activity, this, isOwner(), userCardId)
    }

    /**
     * Autoplay group key taken from the host UserCardActivity; the hard cast throws
     * ClassCastException under any other activity. The same key is used in bindGroup,
     * setPageEnabled and removePage.
     */
    val userCardId: Int
        get() {
            return (this.activity as UserCardActivity).autoPlayId
        }

    /**
     * Retry from the page-state view asks again for the current page; loadTopics sends nothing in
     * the cached-visitor case.
     */
    override fun onRetry() {
        loadTopics()
    }

    /**
     * Only scrolls back to the top; nothing is reloaded.
     */
    override fun refreshCards() {
        topicRecyclerView?.scrollToPosition(0)
    }

    /**
     * Calls onLoadMore when the last laid-out child is the adapter's last item.
     */
    inner class EndLessOnScrollListener(private val layoutManager: LinearLayoutManager?) : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            recyclerView.childCount
            layoutManager?.itemCount
            val lastVisibleItems = layoutManager?.findFirstVisibleItemPosition()
            val adapter = topicAdapter
            // isLoaded is true from onLoadMore until a result callback clears it, so further
            // scrolling sends no duplicate request.
            if (adapter != null && adapter.isLoaded()) {
                return
            }

            val recyclerLayoutManager = recyclerView.layoutManager
            // Last attached child. For example, with itemCount 21 a child at position 20 triggers
            // onLoadMore, and one at 19 does not.
            val lastItemView = recyclerLayoutManager?.getChildAt(recyclerLayoutManager.childCount - 1)
            if (topicAdapter?.footerView != null && null != lastItemView) {
                val bottom = lastItemView.bottom
                val listBottom = recyclerView.bottom
                val padding = recyclerView.paddingBottom

                val pos = recyclerView.layoutManager?.getPosition(lastItemView)
                val last: Int = recyclerView.layoutManager?.itemCount!!
                if (pos != null && pos == last - 1) {
                    onLoadMore()
                }
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Exposure reporting runs once scrolling settles, and any exception is dropped.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                try {
                    reportVisibleTopics()
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Makes sure the first visible showing reports once, whether it comes through
     * setUserVisibleHint or onResume.
     */
    private var isFirstShow = true

    override fun updateTopicFollow(topic: Topic?, isFollow: Boolean) {}

    override fun onTopicCountChanged(topic: Topic?, count: Int) {}

    override fun updateTopicCount(total: Int, count: Int) {
        // Clearing the flag lets the scroll listener ask again.
        adapter?.setLoaded(false)
        // total is the failed request's page; a later page is asked for again on the next scroll.
        if (total > 1) {
            page = total - 1
        }
        // On a first-page failure the footer shows its error text instead of the spinner. For
        // example, onLoadMore moves page from 2 to 3, the request fails with total 3, and page
        // goes back to 2.
        if (total <= 1) {
            errorView?.visibility = View.VISIBLE
            loadingFooter?.visibility = View.GONE
        }

        // With no topics at all, the whole-page error replaces the list.
        if ((adapter?.topicList?.size ?: 0) == 0) {
            showError()
        }
    }

    override fun showTopics(count: Int, topicList: List<Topic>, hasMore: Boolean) {
        hidePlaceholder()
        errorView?.visibility = View.GONE
        loadingFooter?.visibility = View.VISIBLE
        adapter?.setLoaded(false)
        // Topics are appended, so each page extends the list rather than replacing it.
        adapter?.appendTopics(topicList)
        this.hasMore = hasMore
        if (hasMore) {
            loadingFooter?.showLoading()
        } else {
            footerView?.visibility = View.GONE
            nomoreView?.visibility = View.VISIBLE
        }

        // When count is 1, the list scrolls smoothly back to the top.
        if (count == 1) {
            topicRecyclerView?.smoothScrollToPosition(0)
        }
        // Reports only while the activity's currentPosition is 0; the post lets the new rows lay
        // out before visible positions are read.
        val activity = activity as? UserCardActivity
        activity?.currentPosition?.let {
            if (it == 0) {
                topicRecyclerView?.post { reportVisibleTopics() }
            }
        }
    }

    /**
     * End-of-list state: the footer is hidden and the no-more view shown. Only on page 1 does
     * followed pick between the hidden-content and empty tips.
     */
    override fun setTopicsFollowed(followed: Boolean) {
        hidePlaceholder()
        footerView?.visibility = View.GONE
        nomoreView?.visibility = View.VISIBLE
        adapter?.setLoaded(false)
        if (page == 1) {
            if (followed) {
                showHiddenContent()
            } else {
                showEmptyContent()
            }
        }
    }

    /**
     * This callback shows the delete-failed toast.
     */
    override fun showTopicLoading() {
        showDeleteFailToast()
    }

    override fun showTopicCount(position: Int) {
        showDeleteSuccessToast()
        adapter?.run {
            val data = topicList
            if (data != null) {
                // position counts header rows, so the header count is subtracted to index
                // topicList; with one header, position 3 removes index 2.
                data.removeAt(position - getHeaderCount())
                notifyDataSetChanged()

                // Removing the last topic falls back to the empty state, which setTopicsFollowed
                // only shows while page is 1.
                if (data.size == 0) {
                    setTopicsFollowed(false)
                }
            }
        }
    }

    override fun onDelete(topic: Topic?) {
        if (topic != null) {
            // The topic's index in topicList is sent with its topicId to the presenter.
            val index = adapter?.topicList?.indexOf(topic)
            if (index != null) {
                presenter?.loadCount(index, topic.topicId)
            }
        }
    }

    override fun getTopicConfig(): CommonTopicView.Config {
        val config: CommonTopicView.Config = CommonTopicView.Config()
        // Only the owner sees delete; follow and the author flag are always hidden.
        config.setShowDelete(isOwner())
        config.setShowFollow(false)
        config.setShowAuthorFlag(false)
        return config
    }

    fun hidePlaceholder() {
        placeholderContainer?.visibility = View.GONE
        pageStateView?.hideAll()
    }

    /**
     * Null when the host is not a UserCardActivity.
     */
    fun getSourceTag(): String? {
        val activity = activity as? UserCardActivity
        return activity?.hostQq
    }

    fun reportVisibleTopics() {
        try {
            val activity = activity as? UserCardActivity
            // Reports only when this fragment is the activity's current one; a null activity does
            // not stop the loop.
            if (activity != null && !activity.isCurrentFragment(this)) {
                return
            }
            val layoutManager = topicRecyclerView?.layoutManager as? LinearLayoutManager
            val first: Int = layoutManager?.findFirstVisibleItemPosition() ?: 0
            val last: Int = layoutManager?.findLastVisibleItemPosition() ?: 0
            // Visible positions are used as topicList indexes, and positions past the list's end
            // are skipped.
            for (i in first..last) {
                if (i < (topicAdapter?.topicList?.size ?: 0)) {
                    val topic = topicAdapter?.topicList?.get(i) as? Topic
                    reportTopic(topic?.topicId, i, layoutManager?.findViewByPosition(i) as? CommonTopicView)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reportPageBeacon() {
        if (activity != null) {
            val bean = ReportBean()
            bean.withReporter(activity as UserCardActivity)
            bean.withScene("topic")
            BeaconReportUtil.reportOnPageMod(bean)
        }
    }

    fun reportTopic(topicId: String?, expoId: Int, topicView: CommonTopicView?) {
        // reportTopicClick runs only when checkIsNeedReport accepts the id, and its result goes to
        // addAlreadyReportId.
        if (checkIsNeedReport(topicId)) {
            addAlreadyReportId(topicView?.reportTopicClick(expoId))
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before attach, activity is null and isFirstShow is still true, so nothing is reported;
        // onResume covers that first showing instead.
        if (isVisibleToUser && (activity != null || !isFirstShow)) {
            reportVisibleTopics()
            reportPageBeacon()
            isFirstShow = false
        }
    }

    override fun onResume() {
        super.onResume()
        val activity = activity as? UserCardActivity
        // Autoplay stays off while the activity shows its splash.
        if (null != activity && !activity.isShowingSplash()) {
            AutoPlayManager.instance.setPageEnabled(userCardId, true)
        }
        if (userVisibleHint && isFirstShow) {
            reportVisibleTopics()
            reportPageBeacon()
            isFirstShow = false
        }
    }

    override fun onPause() {
        super.onPause()
        AutoPlayManager.instance.setPageEnabled(userCardId, false)
    }

    fun isOwner(): Boolean {
        return isSelf
    }

    /**
     * Also checked in loadTopics, so retries and direct calls send nothing for a cached visitor.
     */
    open fun shouldLoadFromCache(): Boolean {
        return !isOwner() && hasCache
    }

    open fun loadTopics() {
        if (!shouldLoadFromCache()) {
            // The first argument is "2" for the owner and "1" for a visitor.
            presenter?.loadTopicList(if (isOwner()) "2" else "1", page, getSourceTag())
        }
    }

    open fun onLoadMore() {
        // Set even when hasMore is false, which keeps the scroll listener quiet after the last
        // page.
        adapter?.setLoaded(true)
        if (hasMore) {
            // page is incremented before the request; updateTopicCount rolls it back if it fails.
            presenter?.loadTopicList(if (isOwner()) "2" else "1", ++page, getSourceTag())
        }
    }

    val topicAdapter: VpTopicAdapter?
        get() {
            return adapter
        }

    fun showError() {
        placeholderContainer?.visibility = View.VISIBLE
        pageStateView?.showError(false)
    }

    open fun showEmptyContent() {
        // Owner and visitor get different tips; the adapter shows them in empty mode.
        val tips = if (isOwner()) "什么内容都没有，快去四处聊聊吧" else "这位大大好高冷，什么内容都没有"
        placeholderContainer?.visibility = View.GONE
        adapter?.setEmptyMode(true)
        adapter?.setEmptyTips(tips)
        adapter?.notifyDataSetChanged()
    }

    open fun showHiddenContent() {
        val tips = if (isOwner()) "什么内容都没有，快去四处聊聊吧" else "内容被这位大大藏起来了"
        placeholderContainer?.visibility = View.GONE
        adapter?.setEmptyMode(true)
        adapter?.setEmptyTips(tips)
        adapter?.notifyDataSetChanged()
    }

    open fun showDeleteSuccessToast() {
        ToastHelper.showToast(activity, "帖子删除成功")
    }

    open fun showDeleteFailToast() {
        ToastHelper.showAlertRes(activity, R.string.delete_fail_please_again)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshCommentEvent(data: CommentRefreshEvent) {
        // Redraws the visible rows with this payload.
        notifyItemsChanged(PayLoadData(300, ""))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshPraiseRefreshEvent(data: PraiseRefreshEvent) {
        data.run {
            // Only praise events with type 1 cause a redraw, and a null count is sent as 0.
            if (type == 1) {
                notifyItemsChanged(PayLoadData(200, id, type, count ?: 0))
            }
        }
    }

    fun notifyItemsChanged(payload: Any?) {
        // Only visible rows are refreshed: with first 2 and last 5, four rows starting at 2 get
        // the payload. With no layout manager both are 0, and one row is refreshed.
        val first: Int = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val last = layoutManager?.findLastVisibleItemPosition() ?: 0

        adapter?.notifyItemRangeChanged(first, (last - first + 1), payload)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The autoplay group is released when the fragment is destroyed, not when its view is.
        AutoPlayManager.instance.removePage(userCardId)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }
}
