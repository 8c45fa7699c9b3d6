/*
 * A single-row RecyclerView adapter that renders a novel's detail block: author, an expandable
 * introduction, tag chips, a limited-free tip, update text, a chapter entry and a nested list of
 * highlighted comments. setNovelData stores the response and triggers a rebind, and
 * onBindViewHolder draws nothing until the response carries a detail. Every comment-entry control
 * goes through checkAndPublish, which checks permissions in order before opening the publish
 * screen. Praise events reach the nested comment adapter as payloads, but only for its visible
 * rows, found through the layout manager created by the latest bind.
 */
package com.qq.ac.android.readengine.ui.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.eventbus.event.PraiseRefreshEvent
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.PublishPermissionManager
import com.qq.ac.android.readengine.bean.response.NovelData
import com.qq.ac.android.readengine.ui.interfacev.INovelCommentView
import com.qq.ac.android.readengine.ui.interfacev.INovelDetailViewClick
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.utils.UgcUtil
import com.qq.ac.android.view.DynamicLayout
import com.qq.ac.android.view.SimpleExpandTextView
import com.qq.ac.android.view.payload.PayLoadData
import com.qq.ac.android.view.themeview.ThemeIcon
import com.qq.ac.android.view.uistandard.text.T13TextView

class NovelCatalogAdapter constructor(
    val activity: Activity,
    private val commentView: INovelCommentView,
    val detailViewClick: INovelDetailViewClick
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set only through setNovelData; while it is null or lacks a detail, binding leaves the item
     * untouched.
     */
    private var novelData: NovelData? = null
    var bookId: String? = null
    /**
     * Set by onTopicChanged and handed to the nested adapter's onTopicRemoved on each bind, with
     * null sent as an empty string.
     */
    var topicId: String? = null
        private set
    /**
     * Item height from the first global layout; it stays 0 until then and is never reset, so
     * onCollapsed always compares against that first measured height.
     */
    private var viewHeight = 0
    /**
     * Created lazily on the first bind that has comments, then reused so later binds only feed it
     * new data.
     */
    private var commentAdapter: NovelCommentAdapter? = null
    /**
     * Replaced on every bind that has comments and null before the first one, in which case
     * notifyCommentRangeChanged falls back to the range 0..0.
     */
    private var layoutManager: LinearLayoutManager? = null

    override fun getItemCount(): Int {
        // The whole detail block is one item, so there is always exactly one row.
        return 1
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(activity).inflate(R.layout.item_novel_catlog, parent, false)
        return NovelCatalogViewHolder(view)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is NovelCatalogViewHolder) {
            return
        }
        // Returning early keeps whatever was drawn before while the detail is still missing.
        if (novelData?.detail == null) {
            return
        }
        val novelBook = novelData?.detail
        holder.authorName.text = novelBook?.author
        // Registered again on each bind so the callback captures the holder currently being bound.
        holder.introduceView.setICallback(object : SimpleExpandTextView.ICallback {
            override fun onEllipsized(isEllipsized: Boolean) {
                if (isEllipsized) {
                    holder.introduceIcon.visibility = View.VISIBLE
                } else {
                    holder.introduceIcon.visibility = View.GONE
                }
            }

            override fun onCollapsed() {
                holder.introduceIcon.visibility = View.VISIBLE
                // Refresh is asked for only when the measured item is shorter than the real
                // screen, e.g. a 1500px item on a 2340px screen triggers refreshView, while a
                // 2600px item does not.
                if (viewHeight < ScreenUtils.getRealScreenHeight()) {
                    detailViewClick.refreshView()
                }
            }

            override fun onExpanded() {
                holder.introduceIcon.visibility = View.GONE
            }
        })
        // The banner needs both iconType 1 and non-empty readTips; otherwise it is hidden.
        if (novelBook?.iconType == 1 && !TextUtils.isEmpty(novelBook.readTips)) {
            holder.limitFreeContainer.visibility = View.VISIBLE
            holder.readTips.text = novelBook.readTips
        } else {
            holder.limitFreeContainer.visibility = View.GONE
        }
        // Description and its extra text are trimmed separately and joined by a newline.
        holder.introduceView.text = "${novelBook?.description?.trim()}\n${novelBook?.descriptionExtra?.trim()}"
        val tags = novelBook?.tags?.split(" ")
        // Splitting an empty tag string yields one empty element, so that case is treated as
        // having no tags and the container is hidden.
        if (tags != null && !(tags.size == 1 && tags[0].isEmpty())) {
            val tagViews = ArrayList<T13TextView>()
            for (tagName in tags) {
                val tag =
                    T13TextView(
                        activity
                    )
                tag.text = tagName
                tag.gravity = Gravity.CENTER
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                // A 15dp right margin spaces the chips apart, and 5dp of side padding is added
                // below.
                layoutParams.setMargins(0, 0, ScreenUtils.dpToPxWithContext(activity, 15f), 0)
                tag.layoutParams = layoutParams
                tag.gravity = Gravity.CENTER
                tag.setBackgroundResource(R.drawable.circle_color_grey)
                tag.setTextType(3)
                val padding = ScreenUtils.dpToPxWithContext(activity, 5f)
                tag.setPadding(padding, 0, padding, 0)
                tagViews.add(tag)
            }
            // Clearing first stops a rebind from appending a second set of chips.
            holder.tagContainer.removeAllViews()
            holder.tagContainer.addViews(tagViews)
            holder.tagContainer.visibility = View.VISIBLE
        } else {
            holder.tagContainer.visibility = View.GONE
        }
        holder.updateTips.text = novelBook?.updateDesc
        holder.viewChapterContainer.setOnClickListener {
            detailViewClick.openChapterList()
        }
        val goodlist = novelData?.goodCommentList
        // With no highlighted comments, the list area is hidden and a first-comment prompt is
        // shown instead.
        if (goodlist == null || goodlist.isEmpty()) {
            holder.commentParent.visibility = View.GONE
            holder.firstComment.visibility = View.VISIBLE
            holder.firstComment.setOnClickListener {
                checkAndPublish()
            }
        } else {
            // topicCount arrives as a string; null counts as "0", and the parsed number is
            // formatted by formatCountWan and wrapped in dashes.
            holder.recommendCount.text = "- " + StringUtil.formatCountWan((novelBook?.topicCount ?: "0").toLong()) + " -"
            holder.viewAllRecommend.visibility = View.VISIBLE
            holder.arrowRight.visibility = View.VISIBLE
            holder.viewAllRecommend.setOnClickListener {
                UIHelper.openNovelCommentList(
                    activity,
                    bookId,
                    novelBook?.title
                )
            }
            holder.arrowRight.setOnClickListener {
                UIHelper.openNovelCommentList(
                    activity,
                    bookId,
                    novelBook?.title
                )
            }
            if (commentAdapter == null) {
                commentAdapter = NovelCommentAdapter(
                    activity,
                    commentView,
                    true
                )
            }
            // bookId and topicId are passed in before setData, with nulls sent as empty strings.
            commentAdapter?.onTopicChanged(bookId ?: "")
            commentAdapter?.onTopicRemoved(topicId ?: "")
            commentAdapter?.setData(novelData?.goodCommentList)
            // Stored so that notifyCommentRangeChanged reads visible positions from the list that
            // is currently attached.
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            holder.recommendList?.layoutManager = layoutManager
            holder.recommendList.adapter = commentAdapter
            holder.recommendList.isFocusable = false
            holder.recommendList.isFocusableInTouchMode = false
            holder.recommendList.requestFocus()
            holder.commentParent.visibility = View.VISIBLE
            holder.firstComment.visibility = View.GONE
        }
        holder.pubRecommend.setOnClickListener {
            checkAndPublish()
        }
        holder.pubRecommendIcon.setOnClickListener {
            checkAndPublish()
        }

    }


    fun setNovelData(novelData: NovelData?) {
        this.novelData = novelData
        notifyDataSetChanged()
    }

    fun onTopicChanged(topicId: String?) {
        this.topicId = topicId
    }

    /**
     * Declared inner so it can read activity and write the adapter's viewHeight.
     */
    inner class NovelCatalogViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        val introduceView: SimpleExpandTextView
        val introduceIcon: View
        val tagContainer: DynamicLayout
        val authorName: TextView
        val readTips: TextView
        val limitFreeContainer: FrameLayout
        val recommendCount: TextView
        val recommendList: RecyclerView
        val pubRecommend: TextView
        val viewAllRecommend: TextView
        val arrowRight: ThemeIcon
        val pubRecommendIcon: ThemeIcon
        val updateTips: TextView
        val viewChapterContainer: RelativeLayout
        val firstComment: RelativeLayout
        val commentParent: RelativeLayout
        init {
            introduceView = view.findViewById(R.id.introduce)
            introduceIcon = view.findViewById(R.id.introduce_icon)
            tagContainer = view.findViewById(R.id.tag_container)
            authorName = view.findViewById(R.id.author_name)
            recommendCount = view.findViewById(R.id.recommend_count)
            recommendList = view.findViewById(R.id.recommend_list_container)
            pubRecommend = view.findViewById(R.id.pub_recommend)
            viewAllRecommend = view.findViewById(R.id.view_all_recommend)
            arrowRight = view.findViewById(R.id.arrow_right)
            pubRecommendIcon = view.findViewById(R.id.pub_recommend_icon)
            updateTips = view.findViewById(R.id.update_tips)
            val chapterArrowRight: ThemeIcon = view.findViewById(R.id.chapter_arrow_right)
            val viewAllChapter: TextView = view.findViewById(R.id.view_all_chapter)
            viewChapterContainer = view.findViewById(R.id.view_chapter_container)
            firstComment = view.findViewById(R.id.first_comment)
            commentParent = view.findViewById(R.id.comment_parent)
            limitFreeContainer = view.findViewById(R.id.limit_free_container)
            readTips = view.findViewById(R.id.read_tips)
            // The inner list does not take part in nested scrolling, so scroll gestures are left
            // to the enclosing scroll container.
            recommendList.isNestedScrollingEnabled = false
            val gridLayoutManager = GridLayoutManager(activity, 2)
            gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
            // Record the item's height once it has been laid out
            itemView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Only the first non-zero layout is kept; the listener stays attached and
                    // skips every later pass.
                    if (viewHeight == 0) {
                        viewHeight = itemView.height
                    }
                }
            })
        }
    }


    /**
     * Sends the payload to the nested adapter for the visible rows only: if the first visible row
     * is 2 and the last is 5, the count is 5 - 2 + 1 = 4, starting at 2.
     */
    fun notifyCommentRangeChanged(pload: Any?) {
        val startPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val lastPosition = layoutManager?.findLastVisibleItemPosition() ?: 0
        commentAdapter?.notifyItemRangeChanged(
            startPosition,
            lastPosition - startPosition + 1,
            pload
        )
    }

    /**
     * The checks run in this order: if editing is disabled it stops; if replying isn't allowed it
     * runs the comment-permission check and stops; only when both pass is the publish screen
     * opened for bookId.
     */
    fun checkAndPublish() {
        val isEidtEnabled =
            UgcUtil.INSTANCE.checkEditEnabledOrToast(UgcUtil.UgcType.UGC_COMMENT)
        if (!isEidtEnabled) {
            return
        }
        if (!PublishPermissionManager.instance.isReplyAllowed()) {
            PublishPermissionManager.instance.checkCommentPermission(activity)
            return
        }
        // 进入发布界面
        UIHelper.openNovelComment(activity, bookId)
    }

    /**
     * The event's comment id and praise state go into a PayLoadData, with a null praiseCount sent
     * as 0, and only the visible comment rows are refreshed.
     */
    fun onPraiseRefresh(data: PraiseRefreshEvent) {
        notifyCommentRangeChanged(
            PayLoadData(
                200,
                data.commentId,
                data.praiseState,
                data.praiseCount ?: 0
            )
        )
    }
}
