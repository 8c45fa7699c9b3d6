/*
 * Runs a two-row RecyclerView for a novel detail screen: row 0 is a header with cover, title,
 * score, counts, price, collect state and a read button, and row 1 holds a nested catalog list.
 * Callers push state in through the setters, which store it in private fields and request a
 * rebind. onBindViewHolder then reads only those fields. Header clicks and scroll-driven alpha
 * changes go out through INovelDetailViewClick. setNovelId must run before the header is bound,
 * because the read-progress lookup dereferences novelId with !!.
 */
package com.qq.ac.android.readengine.ui.adapter

import android.app.Activity
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.R
import com.qq.ac.android.bean.httpresponse.GradeInfo
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.readengine.bean.response.NovelData
import com.qq.ac.android.readengine.bean.response.NovelUserRecordData
import com.qq.ac.android.readengine.db.facade.NovelHistoryFacade
import com.qq.ac.android.readengine.ui.interfacev.INovelCommentView
import com.qq.ac.android.readengine.ui.interfacev.INovelDetailViewClick
import com.qq.ac.android.utils.BarUtils
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.TypeIcon
import com.qq.ac.android.view.themeview.ThemeLine
import com.qq.ac.android.view.themeview.ThemeRelativeLayout

class NovelDetailAdapter(val activity: Activity, val commentView: INovelCommentView, val viewClick: INovelDetailViewClick) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Position 0 maps to this type and every other position maps to normalViewType; the two values
     * must stay distinct for onCreateViewHolder's when to tell them apart.
     */
    var headViewType = 0
    val normalViewType = 1

    /**
     * These three thresholds are converted from dp to pixels once, at construction. scrollListener
     * fades the transparent layout between the start and mid offsets, and the head bar between the
     * mid and end offsets.
     */
    val scrollStartOffset = ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 80.0f)
    val scrollMidOffset = ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 150.0f)
    val scrollEndOffset = ScreenUtils.dpToPxWithContext(ComicApplication.getInstance(), 220.0f)
    /**
     * Reassigned on every header bind from the header background drawable, so it always holds the
     * bitmap used by the latest bind.
     */
    var headBitmap: Bitmap? = null

    private var novelId: String? = null
    private var catalogOrder: String? = null
    private var novelData: NovelData? = null
    /**
     * Kept non-negative by setCollectCount; the header shows it through the collect-count format
     * string.
     */
    private var collectCount: Long = 0

    private var gradeCount: String? = null
    private var displayState: Int? = null
    private var grade: String? = null
    private var userRecord: NovelUserRecordData? = null

    var collected = false


    fun setGradeCount(gradeCount: String?) {
        this.gradeCount = gradeCount
    }

    fun getGradeCount(): String? = gradeCount

    /**
     * Negative input is clamped, so -5 is stored as 0 and a value of 12 is stored unchanged.
     */
    fun setCollectCount(collectCount: Long) {
        this.collectCount = collectCount
        if (collectCount < 0) {
            this.collectCount = 0
        }
    }

    fun getCollectCount(): Long = collectCount


    /**
     * Copies the collect count, grade count, display state and grade out of detail, so later reads
     * do not have to look at novelData. A null novel or detail gives a collect count of 0 and
     * nulls for the other three; the whole list is then redrawn.
     */
    fun setNovelData(novelData: NovelData?) {
        this.novelData = novelData
        setCollectCount(novelData?.detail?.collCount?.toLong() ?: 0)
        this.gradeCount = novelData?.detail?.gradeCount
        this.displayState = novelData?.detail?.displayState
        this.grade = novelData?.detail?.grade
        notifyDataSetChanged()
    }

    fun getNovelData(): NovelData? = novelData

    fun setNovelId(novelId: String?) {
        this.novelId = novelId
    }

    fun setCatalogOrder(catalogOrder: String?) {
        this.catalogOrder = catalogOrder
    }

    /**
     * A collState of exactly 2 counts as collected; any other value or a null record counts as not
     * collected. Only the header row is redrawn, because the catalog row does not read the record.
     */
    fun setUserRecord(userRecord: NovelUserRecordData?) {
        this.userRecord = userRecord
        collected = userRecord?.collState == 2
        notifyItemChanged(0)
    }

    fun getUserRecord(): NovelUserRecordData? = userRecord

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return headViewType
        }
        return normalViewType
    }

    /**
     * Picks the chapter that the read button opens, in priority order: the chapterId from local
     * history, then the user record's chapterId unless it is "0", then the detail's chapterId, and
     * finally "1".
     */
    private fun getCurrentChapterId(): String {
        val history = NovelHistoryFacade.INSTANCE.getHistory(novelId!!)
        if (history?.chapterId != null) {
            return history.chapterId!!
        }
        if (userRecord?.chapterId != null && userRecord?.chapterId != "0") {
            return userRecord?.chapterId!!
        }

        return novelData?.detail?.chapterId ?:"1"
    }

    /**
     * Returns the number shown on the read button and whether a previous read was found. Local
     * history wins, using its chapterSeqno. Otherwise a readNo that is not "0" is used. If neither
     * exists, ("1", false) selects the fresh-start format.
     */
    private fun getReadProgress(): Pair<String, Boolean> {
        val history = NovelHistoryFacade.INSTANCE.getHistory(novelId!!)
        if (history != null) {
            return Pair("${history.chapterSeqno}", true)
        }
        if (userRecord?.readNo != null && userRecord?.readNo != "0") {
            return Pair(userRecord?.readNo!!, true)
        }

        return Pair("1", false)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NovelDetailHeadHolder) {
            // The alpha is reset because scrollListener may have faded these views; a rebind must
            // not leave the header invisible.
            holder.transparentLayout.alpha = 1F
            holder.headBar.alpha = 1F
            ImageLoaderHelper.getDefault().loadImage(activity, novelData?.detail?.pic, holder.cover)
            headBitmap = (activity.resources.getDrawable(R.drawable.novel_detail_head_bg) as BitmapDrawable).bitmap
            holder.headView.setBackgroundDrawable(BitmapDrawable(headBitmap))
            holder.title.text = novelData?.detail?.title
            // The score and divider are shown only when displayState equals
            // GRADE_INFO_DISPLAY_SHOW. A null or any other state hides them and puts fixed text in
            // recommend instead.
            if (displayState == null || displayState != GradeInfo.GRADE_INFO_DISPLAY_SHOW) {
                holder.score.visibility = View.GONE
                holder.verticalLine.visibility = View.GONE
                holder.recommend.text = "暂无评分"
            } else {
                holder.score.visibility = View.VISIBLE
                holder.verticalLine.visibility = View.VISIBLE
                // If the format string is missing, the exception is swallowed and the view keeps
                // whatever text it had before.
                try {
                    holder.score.text = String.format(holder.score.context.resources.getString(R.string.novel_detail_grade), grade)
                } catch (e: Resources.NotFoundException) {
                }
                try {
                    // A null gradeCount is read as "0" before toLong and the formatCountWan call.
                    holder.recommend.text = String.format(holder.recommend.context.resources.getString(R.string.novel_detail_comment_count), StringUtil.formatCountWan((gradeCount
                            ?: "0").toLong()))
                } catch (e: Resources.NotFoundException) {
                }
            }
            try {
                holder.readNum.text = String.format(holder.readNum.context.resources.getString(R.string.novel_detail_read_num), StringUtil.formatCountWan(novelData?.detail?.uv?.toLong()
                        ?: 0))
            } catch (e: Resources.NotFoundException) {
            }
            try {
                holder.totalNum.text = String.format(holder.totalNum.context.resources.getString(R.string.novel_detail_word_count), StringUtil.formatCountWan((novelData?.detail?.totalWords ?: 0).toLong()))
            } catch (e: Resources.NotFoundException) {
            }
            // A chargeState of 1 shows fixed text without changing visibility. Any other state
            // shows the price as unitPrice divided by 100: a unitPrice of 3 gives "0.03", and a
            // missing unitPrice uses 5, giving "0.05".
            if (novelData?.detail?.chargeState == 1) {
                holder.updateTip.text = "免费"
            } else {
                holder.updateTip.visibility = View.VISIBLE
                holder.updateTip.text = ((novelData?.detail?.unitPrice?.toFloat() ?: 5f) / 100).toString() + "元/千字"
            }
            try {
                holder.favCount.text = String.format(holder.favCount.context.resources.getString(R.string.novel_detail_collect_num), StringUtil.formatCountWan(collectCount))
            } catch (e: Resources.NotFoundException) {
            }

            // The recommend text and its icon both pass the user's existing grade, or 0 when there
            // is no record, to the same callback.
            holder.recommend.setOnClickListener {
                viewClick.onCommentEntryClick(userRecord?.userGrade ?: 0)
            }
            holder.recommendIcon.setOnClickListener {
                viewClick.onCommentEntryClick(userRecord?.userGrade ?: 0)
            }

            // pair.second chooses between the resume format and the start format; pair.first fills
            // either one.
            val pair = getReadProgress()
            if (pair.second) {
                try {
                    holder.startRead.text = String.format(holder.startRead.context.resources.getString(R.string.re_start_read_format), pair.first)
                } catch (e: Resources.NotFoundException) {
                }
            } else {
                try {
                    holder.startRead.text = String.format(holder.startRead.context.resources.getString(R.string.start_read_format), pair.first)
                } catch (e: Resources.NotFoundException) {
                }
            }


            if (collected) {
                holder.favText.text = "已收藏"
                holder.favIcon.setImageResource(R.drawable.novel_collected)
            } else {
                holder.favText.text = "收藏"
                holder.favIcon.setImageResource(R.drawable.novel_un_collect)
            }
            holder.favLayout.setOnClickListener {
                viewClick.onCollectClick()
            }
            holder.startRead.setOnClickListener {
                // The second argument is whether the button text currently contains that
                // character, so it depends on which format the branch above applied.
                viewClick.onChapterClick(getCurrentChapterId(), (holder as NovelDetailHeadHolder).startRead.text.contains("续"))
            }

        } else if (holder is NovelDetailViewHolder) {
            // The catalog adapter gets the novel data and bookId before onTopicChanged receives
            // the catalog order.
            holder.catalogAdapter.setNovelData(novelData)
            holder.catalogAdapter.bookId = novelId
            holder.catalogAdapter.onTopicChanged(catalogOrder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            headViewType -> {
                // Inflated with no parent, so LayoutInflater does not apply the root layout_*
                // attributes from the XML; the catalog row below is inflated against parent.
                NovelDetailHeadHolder(LayoutInflater.from(activity).inflate(R.layout.head_detail_novel, null))
            }
            normalViewType -> {
                NovelDetailViewHolder(LayoutInflater.from(activity).inflate(R.layout.detail_novel, parent, false))
            }
            else -> {
                NovelDetailViewHolder(LayoutInflater.from(activity).inflate(R.layout.detail_novel, parent, false))
            }
        }

    }

    override fun getItemCount(): Int {
        // Fixed at two rows: one header and one catalog row. This matches getItemViewType, which
        // treats only position 0 as the header.
        return 2
    }

    /**
     * Each holder creates its own NovelCatalogAdapter. That adapter shares this adapter's
     * activity, comment view and click handler, and the holder attaches it to the inner list once,
     * in init.
     */
    inner class NovelDetailViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        private val recyclerView: RecyclerView = root.findViewById<View>(R.id.container) as RecyclerView
        val catalogAdapter: NovelCatalogAdapter = NovelCatalogAdapter(activity, commentView, viewClick)

        init {
            this.recyclerView.layoutManager = LinearLayoutManager(ComicApplication.getInstance())
            this.recyclerView.adapter = catalogAdapter
        }
    }

    /**
     * All view lookups run once per holder. Calls that use `as` throw if an id is missing or has
     * the wrong type, while the generic findViewById fields may end up null.
     */
    inner class NovelDetailHeadHolder(root: View) : RecyclerView.ViewHolder(root) {
        val transparentLayout = root.findViewById<RelativeLayout>(R.id.transparent_layout)
        val headBar = root.findViewById<ThemeRelativeLayout>(R.id.head_bar)
        val cover = root.findViewById<View>(R.id.small_cover) as RoundImageView
        val title = root.findViewById<View>(R.id.title) as TextView
        val score = root.findViewById<View>(R.id.score) as TextView
        val recommend = root.findViewById<View>(R.id.recommend) as TextView
        val recommendIcon = root.findViewById<View>(R.id.recommend_icon) as ImageView
        val readNum = root.findViewById<View>(R.id.read_num) as TextView
        val totalNum = root.findViewById<View>(R.id.total_num) as TextView
        val updateTip = root.findViewById<View>(R.id.update_tip) as TextView
        val headView: View = root.findViewById(R.id.view_head)
        val verticalLine = root.findViewById<ThemeLine>(R.id.vertical_line)
        val tip = root.findViewById<View>(R.id.tip) as TypeIcon

        val favLayout = root.findViewById<LinearLayout>(R.id.fav_layout)
        val favIcon = root.findViewById<View>(R.id.fav_icon) as ImageView
        val favText = root.findViewById<View>(R.id.fav_text) as TextView
        val favCount = root.findViewById<View>(R.id.fav_count) as TextView


        val startRead = root.findViewById<View>(R.id.start_read) as TextView


        init {
            val margin = cover.layoutParams as ViewGroup.MarginLayoutParams
            // The cover's top margin stacks BarUtils.getStatusBarHeight(activity), the action bar height and 21dp.
            margin.topMargin = (BarUtils.getStatusBarHeight(activity) + activity.resources.getDimension(R.dimen.actionbar_height)).toInt() + ScreenUtils.dpToPxWithContext(activity, 21f)
            cover.layoutParams = margin
            cover.setBorderRadiusInDP(4)

            // The transparent layout's height is set to the cover's top margin plus the cover's
            // layout height plus 15dp. This lines its bottom up just under the cover.
            tip.setType("type_grey")
            val transparentParams = transparentLayout.layoutParams as ViewGroup.MarginLayoutParams
            transparentParams.height = margin.topMargin + margin.height + ScreenUtils.dpToPxWithContext(activity, 15f)
            transparentLayout.layoutParams = transparentParams
        }
    }

    /**
     * @param distance    ListView 已经向上滚动的距离
     */
    val scrollListener = object : OnScroll {
        // Only views found at child indexes 0 and 1 of the given view are changed, and only when
        // their ids match. With one pixel per dp, a distance of 115 gives the transparent layout
        // (150 − 115) / (150 − 80) = 0.5, and a distance of 185 gives the head bar (220 − 185) /
        // (220 − 150) = 0.5.
        override fun onScroll(distance: Int, recyclerView: View) {
            val childView = (recyclerView as? ViewGroup)?.getChildAt(0)
            if (childView?.id == R.id.transparent_layout) {
                // At the mid offset or beyond, the transparent layout is fully faded. Below the
                // start offset it is fully opaque.
                val alpha: Float = if (distance >= scrollMidOffset) {
                    0f
                } else if (distance >= scrollStartOffset) {
                    (1f * (scrollMidOffset - distance) / (scrollMidOffset - scrollStartOffset))
                } else {
                    1f
                }
                childView?.setAlpha(alpha)
                // The same alpha is passed to viewClick.onAlphaChanged on every scroll event that reaches this
                // branch.
                viewClick.onAlphaChanged(alpha)
            }

            val topView = (recyclerView as? ViewGroup)?.getChildAt(1)
            if (topView?.id == R.id.head_bar) {
                // The head bar starts at 0 so that any distance at or past the end offset leaves
                // it invisible. It stays fully opaque below the mid offset.
                var headBarAlpha = 0f
                if (distance < scrollEndOffset) {
                    if (distance >= scrollMidOffset) {
                        headBarAlpha = (1f * (scrollEndOffset - distance) / (scrollEndOffset - scrollMidOffset))
                    } else {
                        headBarAlpha = 1f
                    }

                }
                topView?.setAlpha(headBarAlpha)
                // When both branches run, this second call follows the transparent-layout call, so
                // the receiver sees the head bar alpha last.
                viewClick.onAlphaChanged(headBarAlpha)
            }
        }
    }

    /**
     * Callers pass the scrolled distance and the container whose first two children are checked by
     * id.
     */
    interface OnScroll {
        fun onScroll(distance: Int, view: View)
    }

}
