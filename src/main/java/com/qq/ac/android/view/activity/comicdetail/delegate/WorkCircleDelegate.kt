/*
 * Builds and maintains the comic detail page's topic section from the presenter's good-topic list.
 * refresh() detaches the old draw listeners and cards, then either hides the section when the list
 * is empty or fills in the title, participant count, topic cards and "more" text. It also
 * registers draw listeners that report section and card exposure through the activity. Each
 * listener is stored with its view in drawListeners so that the next refresh can detach it. Praise
 * toggled on a card is posted on EventBus, and onPraiseRefresh writes type-1 counts back into the
 * list and redraws the cards' author tags.
 */
package com.qq.ac.android.view.activity.comicdetail.delegate

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import com.qq.ac.android.R
import com.qq.ac.android.bean.Topic
import com.qq.ac.android.community.IndentationCardView
import com.qq.ac.android.community.TopicIndentationCardView
import com.qq.ac.android.eventbus.event.PraiseRefreshEvent
import com.qq.ac.android.library.manager.autoplay.AutoPlayManager
import com.qq.ac.android.presenter.ComicDetailPresenterNew
import com.qq.ac.android.presenter.TopicAddPraisePresenter
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.utils.bindView
import com.qq.ac.android.view.activity.comicdetail.ComicDetailActivity
import org.greenrobot.eventbus.EventBus

class WorkCircleDelegate(instance: ComicDetailActivity, presenter: ComicDetailPresenterNew) {

    val activity = instance
    private val presenter = presenter

    private val titleView by bindView<TextView>(activity, R.id.work_circle_title)

    private val itemView by bindView<View>(activity, R.id.item_work_circle)

    private val commentCountView by bindView<TextView>(activity, R.id.work_circle_comment_count)

    private val arrowRightView by bindView<View>(activity, R.id.work_circle_arrow_right)

    private val recyclerView by bindView<LinearLayout>(activity, R.id.work_circle_recycler)

    private val moreView by bindView<TextView>(activity, R.id.work_circle_more)

    /**
     * Filled by refresh and setWorkCircleItem; refresh empties it after removing every stored
     * listener from its view's observer.
     */
    private val drawListeners = ArrayList<Pair<View, ViewTreeObserver.OnDrawListener>>()

    /**
     * All four views open the topic list; only the reported event differs, "more" for moreView and
     * "list" for the other three.
     */
    fun bindClickListeners() {
        titleView.setOnClickListener {
            activity.reportClick("topic", "list")
            activity.openTopicList()
        }
        commentCountView.setOnClickListener {
            activity.reportClick("topic", "list")
            activity.openTopicList()
        }
        arrowRightView.setOnClickListener {
            activity.reportClick("topic", "list")
            activity.openTopicList()
        }
        moreView.setOnClickListener {
            activity.reportClick("topic", "more")
            activity.openTopicList()
        }
    }

    /**
     * Sets goodCount on every topic in the presenter list whose topicId equals the given id, then
     * asks each TopicIndentationCardView child to refresh its author tag.
     */
    private fun updateGoodCount(topicId: String?, count: Int) {
        presenter.getGoodTopicList()?.forEach {
            if (it?.topicId == topicId) {
                it?.goodCount = count
            }
        }
        for (i in 0..recyclerView.childCount) {
            val childView = recyclerView.getChildAt(i)
            if (childView is TopicIndentationCardView) {
                (childView as TopicIndentationCardView).refreshAuthorTag()
            }
        }
    }

    fun onPraiseRefresh(data: PraiseRefreshEvent) {
        // Only type 1 events change counts; a null count is written as 0.
        if (data.type == 1) {
            updateGoodCount(data.topicId, data.count ?: 0)
        }
    }

    fun refresh() {
        // Listeners of the earlier refresh are removed while their cards are still attached.
        drawListeners.forEach { (view, listener) -> view.viewTreeObserver.removeOnDrawListener(listener) }
        drawListeners.clear()
        recyclerView.removeAllViews()
        // A null list is treated like an empty one, so the section is hidden.
        val size = presenter.getGoodTopicList()?.size ?: 0
        if (size == 0) {
            itemView.visibility = View.GONE
            return
        } else {
            itemView.visibility = View.VISIBLE
            updateTitleText()
            setWorkCircleItem()
            updateMoreText()
            // Runs on every draw of the tree. Once the activity no longer needs the "topic" report
            // it returns at once. Otherwise the section counts as shown when its top is below the
            // screen top and 68dp above it still fits inside the decor view. Example: decor height
            // 2000px at 3x density (68dp is 204px); top 1700 is reported, top 1800 is not, because
            // 2004 is not below 2000.
            val sectionListener = ViewTreeObserver.OnDrawListener {
                if (!activity.checkIsNeedReport("topic")) {
                    return@OnDrawListener
                }
                val firstItemLoc = IntArray(2)
                itemView.getLocationOnScreen(firstItemLoc)
                val isShowInScreen = firstItemLoc[1] + ScreenUtils.dpToPx(68f) < activity.window.decorView.height && firstItemLoc[1] > 0
                if (isShowInScreen) {
                    activity.addAlreadyReportId("topic")
                    activity.reportView("topic")
                }
            }
            itemView.viewTreeObserver.addOnDrawListener(sectionListener)
            drawListeners.add(Pair<View, ViewTreeObserver.OnDrawListener>(itemView, sectionListener))
        }
    }

    private fun setWorkCircleItem() {
        // The margin is 0dp, and one params object is shared by every card after the first.
        val marginDp = ScreenUtils.dpToPx(0f)
        val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = marginDp
        // The return leaves setWorkCircleItem itself, so no cards are built for entries after a
        // null topic.
        presenter.getGoodTopicList()?.forEachIndexed { index, topic ->
            if (topic == null) {
                return
            }
            val element = TopicIndentationCardView(activity)
            val config = IndentationCardView.Config()
            config.setShowTime(false)
            config.setShowAuthor(false)
            element.setConfig(config)
            element.setMtaInfo(activity, "topic", topic.topicId)
            val isAutoPlay = AutoPlayManager.NO_PAGE_CODE
            // The card receives its list position and the comic's tagId.
            element.setMsg(topic, isAutoPlay, index, presenter.getComic()?.tagId)
            element.setCallback(object : TopicIndentationCardView.Callback {
                // A null topic id is sent to addPraise as an empty string and a null target type
                // as 0, and then a PraiseRefreshEvent is posted on the default EventBus.
                override fun onPraiseChanged(topic: Topic?, isAdd: Boolean, type: Int) {
                    TopicAddPraisePresenter.addPraise(topic?.topicId ?: "", topic?.targetType
                            ?: 0, null, isAdd)
                    EventBus.getDefault().post(PraiseRefreshEvent(topic?.topicId, type, 1))
                }
            })
            if (index != 0) {
                element.layoutParams = layoutParams
            }
            // Report the card's exposure once it is fully inside the window
            val cardListener = ViewTreeObserver.OnDrawListener {
                // Checked per topic id; markReported receives the id, list position and card view.
                if (!activity.checkIsNeedReport(topic.topicId)) {
                    return@OnDrawListener
                }
                val itemLoc = IntArray(2)
                element.getLocationOnScreen(itemLoc)
                val isShowInScreen = itemLoc[1] + ScreenUtils.dpToPx(68f) < activity.window.decorView.height && itemLoc[1] > 0
                if (isShowInScreen) {
                    activity.markReported(topic.topicId, index, element)
                }
            }
            element.viewTreeObserver.addOnDrawListener(cardListener)
            drawListeners.add(Pair<View, ViewTreeObserver.OnDrawListener>(element, cardListener))
            recyclerView.addView(element)
        }
    }

    /**
     * Fewer than 20 topics shows a fixed prompt. From 20 to 10000 the raw count fills
     * R.string.work_circle_more, and above 10000 formatCountWan formats it. Examples: 15 gives the
     * prompt, 5000 gives "5000" and 25000 goes through formatCountWan. If the string resource is
     * missing, the old text stays but the view is still shown.
     */
    fun updateMoreText() {
        var showNumStr = "${presenter.getComic()?.topicCount ?: 0}"
        if (StringUtil.objectToInt(showNumStr) < 20) {
            moreView.text = "查看更多内容"
            moreView.visibility = View.VISIBLE
            return
        }
        if ((presenter.getComic()?.topicCount ?: 0) > 10000) {
            showNumStr = StringUtil.formatCountWan(presenter.getComic()?.topicCount?.toLong() ?: 0L)
        }
        try {
            moreView.text = String.format(moreView.context.resources.getString(R.string.work_circle_more), showNumStr)
        } catch (ignore: Resources.NotFoundException) {
        }
        moreView.visibility = View.VISIBLE
    }

    fun updateTitleText() {
        val title = presenter.getComic()?.title
        // Titles longer than 8 characters keep their first 8 characters followed by "...".
        val dealTitle = if ((title?.length ?: 0) > 8) "${title?.subSequence(0, 8)}..." else title
        titleView.text = "#" + dealTitle
        itemView.visibility = View.VISIBLE
        // Under 100 participants a fixed prompt is shown. From 100 to 9999 the raw number is used,
        // and from 10000 up formatCountWan is used. That boundary is inclusive here, unlike
        // updateMoreText's strict greater-than 10000.
        if ((presenter.getComic()?.topicUserCount ?: 0L) < 100) {
            commentCountView.text = "和大家一起讨论"
            return
        }
        var showNumStr = "${presenter.getComic()?.topicUserCount ?: 0L}"
        if (presenter.getComic()?.topicUserCount ?: 0L >= 10000) {
            showNumStr = StringUtil.formatCountWan(presenter.getComic()?.topicUserCount ?: 0L)
        }
        try {
            commentCountView.text = String.format(commentCountView.context.resources.getString(R.string.recommend_count_for_comic_detail), showNumStr)
        } catch (ignore: Resources.NotFoundException) {
        }
    }
}
