/*
 * Shows a paged list of comments on one novel, whose id and title come from the launching intent.
 * onNewCreate wires the adapter, the load-more listener and the send button, shows the loading
 * state and asks the presenter for the first page. The presenter answers through
 * onCommentListLoaded or onCommentListLoadFailed, which switch the shared PageStateView between
 * content, empty and error. The page counter is shared by the first load, load-more and retry.
 * EventBus praise events refresh the visible rows, RxBus prepends newly published comments, and
 * onDestroy releases both the presenter and the RxBus subscription.
 */
package com.qq.ac.android.readengine.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.qq.ac.android.R
import com.qq.ac.android.bean.CommentInfo
import com.qq.ac.android.eventbus.event.PraiseRefreshEvent
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.PublishPermissionManager
import com.qq.ac.android.library.manager.usertask.UserTaskHelper
import com.qq.ac.android.model.counter.CounterDBImpl
import com.qq.ac.android.readengine.bean.response.NovelCommentListResponse
import com.qq.ac.android.readengine.bean.response.NovelTopic
import com.qq.ac.android.readengine.presenter.NovelCommentListPresenter
import com.qq.ac.android.readengine.ui.adapter.NovelCommentAdapter
import com.qq.ac.android.readengine.ui.interfacev.INovelCommentList
import com.qq.ac.android.readengine.ui.interfacev.INovelCommentView
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.utils.DataTypeCastUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.UgcUtil
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.RefreshRecyclerview
import com.qq.ac.android.view.activity.BaseActionBarActivity
import com.qq.ac.android.view.payload.PayLoadData

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.functions.Action1

class NovelCommentListActivity : BaseActionBarActivity(),
    INovelCommentList, INovelCommentView, PageStateView.PageStateClickListener {

    private val counterDB = CounterDBImpl()
    private var novelId: String? = null
    private var novelTitle: String? = null
    private val presenter = NovelCommentListPresenter(this)
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: NovelCommentAdapter? = null
    /**
     * Starts at 1 and only grows through setPage in the load-more listener.
     */
    private var page = 1

    private val recyclerContainer: RefreshRecyclerview by lazy { findViewById<RefreshRecyclerview>(R.id.recycler_container) }
    private val backButton: View by lazy { findViewById<View>(R.id.btn_actionbar_back) }
    private val moreButton: View by lazy { findViewById<View>(R.id.btn_actionbar_more) }
    private val titleView: TextView by lazy { findViewById<TextView>(R.id.tv_actionbar_title) }
    private val pageStateView: PageStateView by lazy { findViewById<PageStateView>(R.id.page_state) }
    private val sendButton: View by lazy { findViewById<View>(R.id.send_btn) }

    override fun onNewCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_novel_comment_list)
        moreButton.visibility = View.GONE

        adapter = NovelCommentAdapter(this, this)
        recyclerContainer.setAdapter(adapter)
        recyclerContainer.setOnLoadListener(object : RefreshRecyclerview.OnLoadListener {
            override fun onLoadMore(page: Int) {
                // The listener's own page argument is ignored and the activity counter is advanced
                // instead, so successive load-mores request page 2, then 3, and so on.
                this@NovelCommentListActivity.setPage(this@NovelCommentListActivity.page + 1)
                presenter.loadComments(novelId!!, this@NovelCommentListActivity.page)
            }
        })
        // Kept in a field because notifyVisibleItems reads the visible positions from it.
        layoutManager = LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)
        recyclerContainer.setLayoutManager(layoutManager)

        try {
            this.novelId = intent.getStringExtra("novel_id")
            novelTitle = intent.getStringExtra("novel_title")
            // A missing or empty id closes the screen and returns before any loading, click handlers or bus
            // subscription are set up.
            if (novelId.isNullOrEmpty()) {
                finish()
                return
            }
            adapter?.onTopicChanged(this.novelId!!)
            adapter?.onTopicRemoved(novelTitle ?: "")
        } catch (e: Exception) {
        }
        titleView.text = this.novelTitle
        backButton.setOnClickListener { finish() }

        pageStateView.setPageStateClickListener(this)

        // Sending is gated twice: UGC comment editing must be enabled, with the util showing the
        // toast otherwise, and then reply permission must be granted, else the permission check
        // starts and the editor is not opened.
        sendButton.setOnClickListener {
            if (!UgcUtil.INSTANCE.checkEditEnabledOrToast(UgcUtil.UgcType.UGC_COMMENT)) {
                return@setOnClickListener
            }
            val publishPermissionManager = PublishPermissionManager.instance
            if (!publishPermissionManager.isReplyAllowed) {
                publishPermissionManager.checkCommentPermission(getActivity())
                return@setOnClickListener
            }

            UIHelper.openNovelComment(getActivity(), novelId)
        }

        // The loading state covers the list until onCommentListLoaded or onCommentListLoadFailed
        // replaces it.
        showLoading()
        presenter.loadComments(novelId!!, page)

        subscribeCommentEvents()
    }

    override fun doBeforeOnCreate() {
    }

    override fun getReportPageId(): String {
        return "NovelCommentListPage"
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every row whenever the screen returns to the foreground, so rows redraw from the
        // adapter's current data.
        adapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshPraiseRefreshEvent(data: PraiseRefreshEvent) {
        // Refreshes only the rows currently on screen, with a payload carrying the comment id,
        // event type and like count; a missing count becomes 0.
        notifyVisibleItems(PayLoadData(200, data.commentId, data.type, data.goodCount ?: 0))
    }

    fun showLoading() {
        val lp = pageStateView.getLayoutParams() as ViewGroup.MarginLayoutParams
        // The margin is reset to 0 because showEmptyState leaves a 44dp top margin on these same
        // layout params.
        lp.topMargin = 0
        pageStateView.setLayoutParams(lp)
        pageStateView.showLoading(true)
    }

    override fun onLoadingBack() {
        finish()
    }

    fun showError() {
        val lp = pageStateView.getLayoutParams() as ViewGroup.MarginLayoutParams
        lp.topMargin = 0
        pageStateView.setLayoutParams(lp)
        pageStateView.showError(true)
    }

    override fun onErrorBack() {
        finish()
    }

    override fun onCommentListLoadFailed() {
        // The error state replaces the list only when the adapter holds no data, so a failed
        // load-more leaves the comments already shown in place.
        if (adapter?.data == null) {
            showError()
        }
    }

    fun showEmptyState() {
        val lp = pageStateView.getLayoutParams() as ViewGroup.MarginLayoutParams
        // Offsets the empty view by 44dp, converted to pixels for this screen's density, unlike
        // the loading and error states, which sit at the top.
        lp.topMargin = ScreenUtils.dpToPxWithContext(this, 44.0f)
        pageStateView.setLayoutParams(lp)
        pageStateView.showEmpty(false, R.drawable.empty_novel_collection, "快来发出第一个评论吧")
    }

    override fun onCommentListLoaded(data: NovelCommentListResponse, page: Int) {
        val list = data.data?.list
        val size = list?.size ?: 0

        // A response with no items shows the empty state on the first page, and on a later page
        // switches load-more off instead.
        if (size > 0) {
            adapter?.appendData(data.data!!.list)
            // count is the number of items just appended, and load-more stays enabled only while
            // the response reports more pages.
            val count = data.data?.list?.size ?: 0
            recyclerContainer.onMoreItemsLoaded(count)
            recyclerContainer.setNoMore(!data.hasMore())
            showContent()
        } else if (page > 1) {
            recyclerContainer.setNoMore(true)
        } else {
            showEmptyState()
        }
    }

    fun showContent() {
        pageStateView.hideAll()
    }

    override fun onRetry() {
        try {
            // Retries the current counter value, which after a load-more is the page last
            // requested.
            presenter.loadComments(novelId!!, page)
        } catch (e: Exception) {
        }
    }

    override fun onNetDetect() {
    }

    override fun onPraise(info: NovelTopic) {
        // The event is posted before the like request, so a subscriber such as
        // refreshPraiseRefreshEvent can update the row without waiting for the presenter.
        EventBus.getDefault().post(PraiseRefreshEvent(info.commentId, DataTypeCastUtil.Companion.toInt(info.goodCount), 2))
        presenter.likeComment(novelId!!, info)
    }

    override fun onContentClick(info: NovelTopic) {
        UIHelper.openCommentListFromCard(this, novelId, info.commentId, false)
    }

    override fun onReplyClick(info: NovelTopic) {
        UIHelper.openCommentListFromCard(this, novelId, info.commentId, true)
    }

    override fun onUserHeadClick(info: NovelTopic) {
        UIHelper.openUserCardDefault(this, false, info.hostQq)
    }

    override fun onTopicUpdated(info: NovelTopic) {
        // Only reports the like to UserTaskHelper and leaves the list untouched.
        UserTaskHelper.onAddGood(this)
    }

    private fun setPage(page: Int) {
        this.page = page
    }

    private fun notifyVisibleItems(payloads: Any?) {
        val firstPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
        // With rows 3 to 7 visible, range is 7 - 3 + 1 = 5 items starting at 3; without a layout
        // manager both ends fall back to 0, giving one item at position 0.
        val range = (layoutManager?.findLastVisibleItemPosition() ?: 0) - firstPosition + 1
        adapter?.notifyItemRangeChanged(firstPosition, range, payloads)
    }

    // Puts a freshly published comment at the top of the list
    private fun subscribeCommentEvents() {
        // Key 16 must match the one unsubscribeCommentEvents removes in onDestroy.
        RxBus.getInstance()
            .subscribe(this, 16, Action1<Pair<CommentInfo, String>> { commentInfoStringPair ->
                val commentInfo = commentInfoStringPair.first
                val content = commentInfoStringPair.second
                // The event carries only the CommentInfo and the text, so fields other than id,
                // author data and content are filled with fixed literals and an empty list.
                val data = NovelTopic(commentInfo.commentId, "刚刚", commentInfo.hostQq,
                    commentInfo.userType.toString(), content, commentInfo.qqHead,
                    commentInfo.avatarBox, commentInfo.nickName, "1",
                    ArrayList(), "0", "0"
                )
                // Inserts at index 0 of the list returned by adapter.data, or of a new list when
                // that is null, and hands the result to setData.
                val topics: ArrayList<NovelTopic> = adapter?.data ?: ArrayList()
                topics.add(0, data)
                adapter?.setData(topics)
            })
    }

    private fun unsubscribeCommentEvents() {
        RxBus.getInstance().unsubscribe2(this, 16)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter subscription and the RxBus key are both released, so no load result or
        // published comment reaches the destroyed activity.
        presenter.unSubscribe()
        unsubscribeCommentEvents()
    }
}
