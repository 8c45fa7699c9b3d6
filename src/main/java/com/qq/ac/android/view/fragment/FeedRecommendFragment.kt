/*
 * Shows recommended topics as full-screen pages in a vertical list that snaps one page at a time,
 * starting with a given topic. resetWithTopic puts that topic alone in the adapter and asks
 * GetFullScreenPresenter for a refresh. Results arrive in showFullScreenTopics, and reaching the
 * end asks for more with the same topic id. RelationshipPresenter is shared with the adapter, and
 * any relationship change redraws the whole list.
 */
package com.qq.ac.android.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.qq.ac.android.adapter.FeedRecommendAdapter
import com.qq.ac.android.bean.Topic
import com.qq.ac.android.presenter.GetFullScreenPresenter
import com.qq.ac.android.presenter.RelationshipPresenter
import com.qq.ac.android.view.FeedRecommendRecyclerView
import com.qq.ac.android.view.fragment.base.ComicBaseFragment
import com.qq.ac.android.view.interfacev.IFullScreen
import com.qq.ac.android.view.interfacev.IRelationship

/**
 * Full-screen feed of recommended topics, one page per topic, starting with the topic the user
 * opened; scrolling past the last page loads more topics related to it.
 */
class FeedRecommendFragment : ComicBaseFragment(), IFullScreen, IRelationship {
    private var topic: Topic? = null
    private var traceId = ""
    private var recyclerView: FeedRecommendRecyclerView? = null
    private var adapter: FeedRecommendAdapter? = null
    private val presenter = GetFullScreenPresenter(this)
    private val relationshipPresenter = RelationshipPresenter(this)

    companion object {
        // Sets the topic and trace id on the instance; onCreateView then uses them for the first
        // load.
        fun getInstance(topic: Topic?, traceId: String): FeedRecommendFragment {
            val fragment = FeedRecommendFragment()
            fragment.topic = topic
            fragment.traceId = traceId
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val list = FeedRecommendRecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(context)
        // Snapping makes each fling stop on exactly one page.
        PagerSnapHelper().attachToRecyclerView(list)
        adapter = FeedRecommendAdapter(requireActivity(), this, list, relationshipPresenter, null)
        list.adapter = adapter
        list.setLoadMoreListener(object : FeedRecommendRecyclerView.FeedRecyclerLoadListener {
            override fun onLoadMore() {
                // The loading flag is set before the request and cleared in hideFullScreenLoading
                // or showFullScreenTopics.
                list.setLoadingMore(true)
                presenter.loadFullScreen(false, topic?.topicId)
            }

            override fun onTranslate(fraction: Float) {}
        })
        recyclerView = list
        resetWithTopic(topic, traceId)
        return list
    }

    /**
     * Can be called again to switch topics: the list is emptied, the new topic becomes page 0 and
     * a refresh load starts. A null topic leaves the list empty and loads with a null id. Before
     * the view exists, only the fields and the load are touched.
     */
    fun resetWithTopic(topic: Topic?, traceId: String) {
        this.topic = topic
        this.traceId = traceId
        adapter?.clearFeeds()
        topic?.let { adapter?.addFeeds(arrayListOf(it)) }
        adapter?.notifyDataSetChanged()
        recyclerView?.scrollToPosition(0)
        presenter.loadFullScreen(true, topic?.topicId)
    }

    /** True when the page may close. */
    fun handleBackPressed(): Boolean = true

    override fun hideFullScreenLoading() {
        recyclerView?.setLoadingMore(false)
    }

    override fun showFullScreenTopics(isRefresh: Boolean, topicList: ArrayList<Topic>?) {
        recyclerView?.setLoadingMore(false)
        if (topicList.isNullOrEmpty()) return
        // On refresh, the opening topic is filtered out, since it already sits at page 0.
        // Load-more results are appended as they are. A null or empty result only clears the
        // loading flag.
        adapter?.addFeeds(ArrayList(topicList.filter { !isRefresh || it.topicId != topic?.topicId }))
        adapter?.notifyDataSetChanged()
    }

    override fun showRelationshipLoading(userId: String?) {}

    override fun showRelationshipError(userId: String?) {}

    override fun showRelationshipStatus(status: String?) {}

    override fun updateRelationship(userId: String?, relationshipStatus: Int?) {
        // Whole-list redraw, since the changed user's pages are not looked up.
        adapter?.notifyDataSetChanged()
    }

    override fun getReportPageId(): String = "CommunityRecommendFeedsPage"
}
