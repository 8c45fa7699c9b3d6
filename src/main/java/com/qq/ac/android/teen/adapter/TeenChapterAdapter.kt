/*
 * Backs the chapter list of the teen comic catalog screen as a RecyclerView adapter. Rows are a
 * blank head view at position 0, a header row at position 1 with the chapter count and order
 * toggles, then one row per chapter, plus a spacer footer when the list is short. With no chapters
 * it shows the head view and a loading or error page instead. setHighlightChapter should run
 * before setChapters, because setChapters picks the initial order from the highlight and sorts the
 * list in place. Tapping a chapter opens the teen reader and finishes the activity, while the
 * order toggles reverse the shared chapters list and rebind every row.
 */
package com.qq.ac.android.teen.adapter

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.bean.CounterBean
import com.qq.ac.android.bean.httpresponse.ComicDetailChapterList
import com.qq.ac.android.bean.httpresponse.ComicDetailData
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.db.facade.CacheFacade
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.model.ComicDetailModel
import com.qq.ac.android.model.counter.CounterDBImpl
import com.qq.ac.android.model.counter.ICounterData
import com.qq.ac.android.teen.activity.TeenComicCatalogActivity
import com.qq.ac.android.utils.ComicBookUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.PageStateView
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.themeview.ThemeLine
import com.qq.ac.android.view.themeview.ThemeTextView
import com.qq.ac.android.widget.MyImageSpan

/**
 * extra is passed on to the reader when a chapter is opened; activity supplies the comic id for
 * the bought-chapter lookup and the reporting hooks.
 */
class TeenChapterAdapter(private var activity: TeenComicCatalogActivity, private var extra: String?) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    /**
     * View type of the position-0 head row; the value 0 keeps it apart from the TYPE_ constants 1
     * to 4.
     */
    private var headViewType = 0
    /**
     * Chapter to mark as current; when this id is null, rows are matched by highlightSeqNo
     * instead. Both values also pick the initial sort order in setChapters.
     */
    private var highlightChapterId: String? = null
    private var highlightSeqNo: Int? = null
    private var comicId: String? = null
    /**
     * Shared chapter list, sorted and reversed in place; null or empty switches the adapter into
     * its two-row state layout.
     */
    private var chapters: ArrayList<ComicDetailChapterList?>? = null
    private var referer: String? = null
    private var subReferer: String? = null
    /**
     * Local praise counter store, created on the first non-null setChapters; while it is null,
     * bindChapter skips the stored counts.
     */
    private var counterData: ICounterData? = null
    private val TYPE_MSG = 1
    private val TYPE_CHAPTER = 2
    private val TYPE_STATE = 3
    private val TYPE_FOOTER = 4
    private val STATE_LOADING = 1
    private val STATE_ERROR = 3
    /**
     * Chooses between the loading page and the error page while there are no chapters.
     */
    private var stateType = STATE_LOADING
    private var chapterMsgHolder: ChapterMsgHolder? = null
    private var headerHeight = 0
    /**
     * Computed in getItemCount and read by getItemViewType, so the count has to be taken before
     * the types are asked for.
     */
    private var isShortList = false
    /**
     * Spacer height that fills the gap below a short list; set in getItemCount.
     */
    private var footerHeight = 0
    private val orderPositive = 1
    private val orderReverse = 2

    // 升序 | 降序
    private var sortOrder = orderReverse
    /**
     * Tracks the direction the list is currently stored in. The toggles reverse the list only when
     * this flag disagrees with the chosen order, which keeps orderPositive paired with false and
     * orderReverse with true.
     */
    private var ascending = true

    /**
     * Chapter ids read once at construction; rows with these ids get text type 5.
     */
    private val alreadyBoughtIds: ArrayList<String>
    /**
     * Sends the chapter praise requests.
     */
    private var detailModel = ComicDetailModel()

    /**
     * Maps positions to rows. Example with 4 chapters: 0 is the head, 1 the header, 2 to 5 the
     * chapters and 6 the footer, for an itemCount of 7.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isEmpty) {
            if (position == 0) headViewType else TYPE_STATE
        } else {
            if (position == 0) {
                headViewType
            } else if (position == 1) {
                TYPE_MSG
            } else if (isShortList && position == itemCount - 1) {
                TYPE_FOOTER
            } else {
                TYPE_CHAPTER
            }
        }
    }

    /**
     * Binds by type: the state and footer rows only get content and sizing, and chapter rows go
     * through getChapterAt and bindChapter.
     */
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == headViewType) {
            // Only acts if a StateHolder arrives at the head position while chapters is still
            // null.
            if (holder is StateHolder && chapters == null) {
                if (stateType == STATE_LOADING) {
                    holder.stateView.showLoading(false)
                    // A bottom padding of 200dp lifts the loading indicator inside the tall state
                    // page.
                    holder.stateView.getMViewLoading()?.setPadding(0, 0, 0, ScreenUtils.dpToPxWithContext(activity, 200f))
                } else if (stateType == STATE_ERROR) {
                    holder.stateView.showError(false)
                    holder.stateView.getMLinError()?.setPadding(0, 0, 0, ScreenUtils.dpToPxWithContext(activity, 200f))
                }
            }
        } else if (type == TYPE_MSG) {
            if (holder is MsgHolder) {
                bindMsg(holder)
            }
        } else if (type == TYPE_CHAPTER) {
            if (holder is ChapterHolder) {
                val currentChapter = getChapterAt(position)
                bindChapter(holder, currentChapter)
            }
        } else if (type == TYPE_STATE) {
            // Loading shows only while no list has been set yet; an empty list or STATE_ERROR
            // shows the error view.
            if (holder is StateHolder && isEmpty) {
                if (stateType == STATE_LOADING && chapters == null) {
                    holder.stateView.showLoading(false)
                    holder.stateView.getMViewLoading()?.setPadding(0, 0, 0, ScreenUtils.dpToPxWithContext(activity, 200f))
                } else {
                    holder.stateView.showError(false)
                    holder.stateView.getMLinError()?.setPadding(0, 0, 0, ScreenUtils.dpToPxWithContext(activity, 200f))
                }
            }
        } else if (type == TYPE_FOOTER) {
            if (holder is FooterHolder) {
                // Footer height is reapplied on every bind because the chapter count may have
                // changed since the holder was created.
                val params = androidx.recyclerview.widget.RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.height = footerHeight
                holder.footerView.layoutParams = params
            }
        }
    }

    /**
     * Holders depend on the adapter's current emptiness as well as on viewType, so in the empty
     * state every non-head type becomes a StateHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        var viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder
        if (isEmpty) {
            if (viewType == headViewType) {
                viewHolder = HeadHolder(View(activity))
            } else {
                viewHolder = StateHolder(PageStateView(activity))
            }
        } else {
            if (viewType == headViewType) {
                viewHolder = HeadHolder(View(activity))
            } else if (viewType == TYPE_MSG) {
                val view = LayoutInflater.from(activity).inflate(R.layout.comic_detail_chapter_header, parent, false)
                viewHolder = MsgHolder(view)
            } else if (viewType == TYPE_FOOTER) {
                viewHolder = FooterHolder(View(activity))
            } else {
                val view = LayoutInflater.from(activity).inflate(R.layout.layout_teen_comic_detail_chapter, parent, false)
                viewHolder = ChapterHolder(view)
            }
        }
        return viewHolder
    }

    /**
     * Also refreshes isShortList and footerHeight as a side effect.
     */
    override fun getItemCount(): Int {
        var itemCount: Int
        if (isEmpty) {
            // Empty: the head row plus one state page.
            itemCount = 2
        } else {
            // Fewer than 7 chapters counts as a short list.
            isShortList = (chapters != null && chapters!!.size != 0 && chapters!!.size < 7)
            val uiComicHeight = ScreenUtils.dpToPxWithContext(activity, 80f)
            // Example: 4 chapters gives 80dp times 2, so 160dp of spacer; with 6 chapters the
            // footer exists but has height 0. For 7 or more the value goes negative, but no footer
            // row is created then.
            footerHeight = uiComicHeight * (6 - chapters!!.size)
            // Two leading rows, head and header, come before the chapters.
            itemCount = 2 + chapters!!.size
            if (isShortList) {
                itemCount++
            }
        }
        return itemCount
    }

    fun getChapterViewType(): Int {
        return TYPE_CHAPTER
    }

    /**
     * Subtracts the two leading rows to get a list index; positions below 2 clamp to index 0, so
     * position 2 and position 0 both give the first chapter. Returns null when chapters is null.
     */
    fun getChapterAt(position: Int): ComicDetailChapterList? {
        var position = position
        position -= 2
        position = if (position < 0) 0 else position
        return chapters?.get(position)
    }

    val isAscending: Boolean
        get() = ascending

    /**
     * Only changes the flag; the list is not reordered here.
     */
    fun setAscending(ascending: Boolean) {
        this.ascending = ascending
    }

    val isEmpty: Boolean
        get() = chapters == null || chapters!!.size == 0

    /**
     * Null data keeps the previous list and only refreshes. Otherwise it stores comicId and the
     * referers, installs data itself as the live list, picks the initial order, sorts and
     * refreshes.
     */
    fun setChapters(comicId: String?, seqNo: Int?, extra: String?, data: ArrayList<ComicDetailChapterList?>?, referer: String?, subReferer: String?) {
        if (data == null) {
            notifyDataSetChanged()
            return
        }

        if (counterData == null) {
            counterData = CounterDBImpl()
        }

        this.comicId = comicId

        this.referer = referer
        this.subReferer = subReferer
        chapters = data
        // With a highlighted chapter id, or a positive highlighted seqNo, the list starts in
        // orderReverse; otherwise, for example with seqNo null or 0, it starts in orderPositive.
        if (chapters!!.size > 0) {
            if (highlightChapterId == null) {
                if ((highlightSeqNo ?: 0) > 0) {
                    ascending = true
                    sortOrder = orderReverse
                } else {
                    ascending = false
                    sortOrder = orderPositive
                }
            } else {
                ascending = true
                sortOrder = orderReverse
            }
        }
        // For an empty list sortChapters does nothing.
        sortChapters()
        notifyDataSetChanged()
    }

    /**
     * Reads a comma-separated id list cached under a key built from extra; trailing empty entries
     * are dropped, so "12,34," yields 12 and 34. A missing value or any exception gives an empty
     * list.
     */
    fun loadAlreadyBoughtIds(extra: String?): ArrayList<String> {
        var saveIds = ArrayList<String>()
        try {
            val cacheValue = CacheFacade.getCacheValue("COMIC_ALREADY_CHAPTER_$extra")
            if (!TextUtils.isEmpty(cacheValue)) {
                saveIds = ArrayList(cacheValue!!.split(Regex(",")).dropLastWhile { it.isEmpty() })
            }
        } catch (e: Exception) {
        }

        return saveIds
    }


    /**
     * Must be called before setChapters for the highlight to affect the initial order; it does not
     * refresh any rows itself.
     */
    fun setHighlightChapter(chapterId: String?, seqNo: Int?) {
        highlightChapterId = chapterId
        highlightSeqNo = seqNo
    }

    fun setComicDetail(data: ComicDetailData?) {
        val isStrip = data?.comic?.isStrip
        val title = data?.comic?.title
        // Replaces chapters with a copy of the detail's chapter list, or with null; nothing is
        // sorted or notified here, so callers must refresh the adapter.
        chapters = if (data?.chapterList != null) ArrayList(data.chapterList) else null
    }

    inner class HeadHolder(item: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(item) {
        init {
            // After layout, reassigns the view's own layout params, which requests another layout
            // pass.
            item.post {
                val params = item.layoutParams
                item.layoutParams = params
            }
        }
    }

    inner class StateHolder(item: PageStateView) : androidx.recyclerview.widget.RecyclerView.ViewHolder(item) {
        var stateView: PageStateView = item

        init {
            // A new state page starts out showing loading.
            item.showLoading(false)
            item.post {
                val params = item.layoutParams
                // Example: a 2000 px screen gives a 1700 px state page.
                params.height = (ScreenUtils.getRealScreenHeight() * 0.85).toInt()
                item.layoutParams = params
            }
        }
    }

    inner class MsgHolder(item: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(item) {
        var freeLayout: RelativeLayout = item.findViewById(R.id.rel_free)
        var waitLayout: RelativeLayout = item.findViewById(R.id.rel_wait)
        var buyFrame: View = item.findViewById(R.id.buy_frame)

        /**
         * Wraps the count label and order controls inside the header layout.
         */
        var chapterMsgHolder: ChapterMsgHolder = ChapterMsgHolder(item.findViewById(R.id.rel_chapter_msg))

        init {
            freeLayout.visibility = View.GONE
            waitLayout.visibility = View.GONE
        }
    }

    /**
     * Holds the count and order views; bindChapterMsg fills them.
     */
    inner class ChapterMsgHolder(item: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(item) {
        var countMsg: TextView = item.findViewById(R.id.header_chapter_count_msg)
        var alreadyBuy: ThemeTextView = item.findViewById(R.id.head_order_alreadly_buy)
        var alreadyBuyLine: View = item.findViewById(R.id.head_order_alreadly_buy_line)
        var positiveOrder: ThemeTextView = item.findViewById(R.id.head_order_positive)
        var reverseOrder: ThemeTextView = item.findViewById(R.id.head_order_reverse)

        init {
            countMsg.setTypeface(null, Typeface.BOLD)
        }
    }

    inner class FooterHolder(item: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(item) {
        var footerView: View = item
    }


    inner class ChapterHolder(item: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(item) {
        var coverLayout: RelativeLayout = item.findViewById(R.id.rel_cover)
        var msgLayout: RelativeLayout = item.findViewById(R.id.rel_msg)
        var cover: RoundImageView = item.findViewById(R.id.cover)
        var tagFrame: View = item.findViewById(R.id.tag_frame)
        var tagIcon: ImageView? = item.findViewById(R.id.tag_icon)
        var tagTxt: TextView? = item.findViewById(R.id.tag_txt)
        var chapterSeq: ThemeTextView = item.findViewById(R.id.chapter_seq)
        var chapterTitle: ThemeTextView = item.findViewById(R.id.chapter_title)
        var bottomMsg: LinearLayout = item.findViewById(R.id.lin_bottom_msg)
        /**
         * pageCount holds the update_time view and receives updateDate, while updateTime holds
         * page_count and is hidden in bindChapter.
         */
        var pageCount: TextView = item.findViewById(R.id.update_time)
        var updateTime: TextView = item.findViewById(R.id.page_count)
        var praiseLayout: LinearLayout = item.findViewById(R.id.lin_praise)
        var leftTime: TextView = item.findViewById(R.id.left_time)
        var line: ThemeLine = item.findViewById(R.id.line)

        init {
            // The praise row starts hidden.
            praiseLayout.visibility = View.GONE
        }
    }

    /**
     * Lays out and fills one chapter row: cover, highlight or bought style, new badge, buy tip,
     * date, merged praise counts, and the tap handlers.
     */
    fun bindChapter(holder: ChapterHolder, chapter: ComicDetailChapterList?) {
        val isNew = chapter != null && chapter.newState == 2
        // With a highlight id, only that id matches. Without one, a chapter with a null id also
        // matches, since null equals null, as does any chapter whose seqNo equals highlightSeqNo,
        // for example seqNo 5 when 5 is set.
        val isCurChapter = if (highlightChapterId != null) {
            chapter?.chapterId?.toString() == highlightChapterId
        } else {
            chapter?.chapterId?.toString() == highlightChapterId || chapter?.seqNo == highlightSeqNo
        }

        val conLp = holder.coverLayout.layoutParams as RelativeLayout.LayoutParams
        val msgLp = holder.msgLayout.layoutParams as RelativeLayout.LayoutParams

        val bottomMsg = holder.bottomMsg.layoutParams as RelativeLayout.LayoutParams
        holder.line.visibility = View.GONE
        // The cover is fixed at 109 by 64 dp.
        conLp.width = ScreenUtils.dpToPxWithContext(activity, 109f)
        conLp.height = ScreenUtils.dpToPxWithContext(activity, 64f)

        holder.cover.setBorderRadiusInDP(2)

        ImageLoaderHelper.getDefault().loadImageDefault(activity, chapter?.coverHUrl, holder.cover)
        msgLp.leftMargin = ScreenUtils.dpToPxWithContext(activity, 12f)
        bottomMsg.leftMargin = 0

        holder.tagFrame.visibility = View.GONE

        // Every branch sets the text style because holders are recycled and would otherwise keep
        // the previous row's look.
        if (isCurChapter) {
            holder.chapterTitle.setTextColor(activity.resources.getColor(R.color.ff613e))
            holder.chapterSeq.setTextColor(activity.resources.getColor(R.color.ff613e))
        } else {
            if (alreadyBoughtIds.contains(chapter?.chapterId?.toString())) {
                holder.chapterTitle.setTextType(5)
                holder.chapterSeq.setTextType(5)
            } else {
                holder.chapterTitle.setTextType(3)
                holder.chapterSeq.setTextType(3)
            }
        }
        // For a null chapter the seqNo text becomes "null - ".
        val chapterSeq = SpannableStringBuilder(chapter?.seqNo.toString() + " - ")
        val chapterTitle = SpannableStringBuilder(chapter?.chapterTitle)
        if (isNew && !isCurChapter) {
            // The appended last character is covered by the new-chapter icon span; for a title
            // "Ch" the span covers index 3 to 4 of "Ch 新".
            chapterTitle.append(" 新")
            val myImageSpan = MyImageSpan(activity, R.drawable.chapter_new_icon)
            chapterTitle.setSpan(myImageSpan, chapterTitle.length - 1, chapterTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        holder.chapterSeq.text = chapterSeq

        try {
            holder.chapterTitle.text = chapterTitle
        } catch (e: Exception) {
        }


        // Cleared when missing so a recycled row does not show the previous chapter's tip.
        if (chapter?.buyTips != null && chapter.buyTips != "") {
            holder.leftTime.text = chapter.buyTips
        } else {
            holder.leftTime.text = ""
        }

        holder.coverLayout.layoutParams = conLp
        holder.msgLayout.layoutParams = msgLp
        holder.bottomMsg.layoutParams = bottomMsg

        if (chapter?.updateDate != null) {
            holder.pageCount.text = chapter.updateDate
        } else {
            holder.pageCount.text = ""
        }

        holder.updateTime.visibility = View.GONE

        // Merges locally stored praise state: the praised flag comes from the store and goodCount
        // keeps the larger count, so 10 from the server and 12 stored gives 12.
        val bean = counterData?.getCounter(comicId, chapter?.chapterId?.toString(), CounterBean.Type.CHAPTER)
        if (bean != null) {
            chapter?.isPraised = bean.isPraised
            chapter?.goodCount = if (chapter!!.goodCount > bean.goodCount) chapter.goodCount else bean.goodCount
        }

        // Long presses are consumed and do nothing.
        holder.itemView.setOnLongClickListener { true }
        // Reports the tap, opens the teen reader at this chapter with the stored referers and
        // extra, then closes the catalog.
        holder.itemView.setOnClickListener {
            activity.reportEvent(activity.reportModId, "chapter", "")
            ComicBookUtil.startTeenComicReader(activity, comicId, chapter?.chapterId?.toString(), null, subReferer, referer, extra)
            activity.finish()
        }

        // Ignores chapters already praised and sends logged-out users to login; otherwise it sends
        // the praise, updates the chapter and the local store, and rebinds all rows. Any exception
        // is swallowed.
        holder.praiseLayout.setOnClickListener {
            try {
                activity.reportClick(activity.reportModId, "like")
                if (chapter?.isPraised == true) {
                    return@setOnClickListener
                }

                if (!LoginManager.isLoggedIn()) {
                    UIHelper.openLogin(activity)
                    ToastHelper.showAlertRes(activity, R.string.please_login)
                    return@setOnClickListener
                }

                detailModel.addChapterGood(comicId, chapter?.chapterId?.toString())
                ToastHelper.showToastRes(activity, R.string.praise_success)

                chapter?.isPraised = true
                chapter?.goodCount = chapter!!.goodCount + 1

                counterData?.updateCounter(comicId, chapter?.chapterId?.toString(), chapter?.goodCount ?: 0, 0, chapter?.isPraised ?: false, CounterBean.Type.CHAPTER)
                notifyDataSetChanged()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 绑定章节列表头部
     */
    @SuppressLint("ClickableViewAccessibility")
    fun bindMsg(holder: MsgHolder) {
        // Skipped until setChapters has stored a comic id and a list.
        if (comicId != null && chapters != null) {
            holder.freeLayout.visibility = View.GONE
            holder.waitLayout.visibility = View.GONE
            holder.buyFrame.visibility = View.GONE

            holder.buyFrame.visibility = View.GONE

            bindChapterMsg(holder.chapterMsgHolder)
            // Also binds the adapter-level chapterMsgHolder; every call on it is null-safe, so
            // nothing happens while it is null.
            bindChapterMsg(chapterMsgHolder)

            // With all three sections hidden above, headerHeight comes out as 0.
            updateHeaderHeight(holder)
        }
    }

    /**
     * Fills the count label, hides the bought filter, wires the two order toggles and colours the
     * selected one.
     */
    private fun bindChapterMsg(holder: ChapterMsgHolder?) {
        holder?.countMsg?.text = "全部章节(" + chapters?.size + ")"

        holder?.alreadyBuy?.visibility = View.GONE
        holder?.alreadyBuyLine?.visibility = View.GONE

        // Consumes every touch by returning true. On ACTION_UP, if the order changes, the list is
        // reversed only when the ascending flag says it is stored the other way, and then all rows
        // rebind. Every touch event also recolours the labels through the adapter-level holder.
        holder?.positiveOrder?.setOnTouchListener { v, event ->
            if (v != null) {
                if (event.action == MotionEvent.ACTION_UP) {
                    activity.reportClick(activity.reportModId, "asc")
                    if (sortOrder != orderPositive) {
                        if (isAscending) {
                            setAscending(false)
                            chapters?.reverse()
                        }
                        sortOrder = orderPositive
                        notifyDataSetChanged()
                    }
                }
            }
            bindChapterMsg(chapterMsgHolder)
            true
        }

        // Mirror of the positive toggle: choosing reverse while the flag is false reverses the
        // list and sets the flag to true.
        holder?.reverseOrder?.setOnTouchListener { v, event ->
            if (v != null) {
                if (event.action == MotionEvent.ACTION_UP) {
                    activity.reportClick(activity.reportModId, "desc")
                    if (sortOrder != orderReverse) {
                        if (!isAscending) {
                            setAscending(true)
                            chapters?.reverse()
                        }
                        sortOrder = orderReverse
                        notifyDataSetChanged()
                    }
                }
            }
            bindChapterMsg(chapterMsgHolder)
            true
        }

        // The chosen order's label gets the highlight colour and the other labels get text type 3.
        if (sortOrder == orderPositive) {
            holder?.alreadyBuy?.setTextType(3)
            holder?.positiveOrder?.setTextColor(activity.resources.getColor(R.color.ff613e))
            holder?.reverseOrder?.setTextType(3)
        } else if (sortOrder == orderReverse) {
            holder?.alreadyBuy?.setTextType(3)
            holder?.positiveOrder?.setTextType(3)
            holder?.reverseOrder?.setTextColor(activity.resources.getColor(R.color.ff613e))
        }

    }

    /**
     * Sums the visible header sections: 50dp each for free and wait and 55dp for buy, so all three
     * visible gives 155dp.
     */
    fun updateHeaderHeight(holder: MsgHolder) {
        headerHeight = 0
        if (holder.freeLayout.visibility == View.VISIBLE) {
            headerHeight += ScreenUtils.dpToPxWithContext(activity, 50f)
        }
        if (holder.waitLayout.visibility == View.VISIBLE) {
            headerHeight += ScreenUtils.dpToPxWithContext(activity, 50f)
        }
        if (holder.buyFrame.visibility == View.VISIBLE) {
            headerHeight += ScreenUtils.dpToPxWithContext(activity, 55f)
        }
    }

    /**
     * Only the first two seqNo values are compared, so a list already sorted one way is flipped to
     * the wanted direction. Example: [1,2,3] under orderReverse becomes [3,2,1]. Needs non-null
     * items at indices 0 and 1.
     */
    fun sortChapters() {
        if (chapters != null) {
            if (chapters!!.size > 1) {
                if (sortOrder == orderPositive) {
                    if (chapters!![0]!!.seqNo > chapters!![1]!!.seqNo) {
                        chapters!!.reverse()
                    }
                } else if (sortOrder == orderReverse) {
                    if (chapters!![0]!!.seqNo < chapters!![1]!!.seqNo) {
                        chapters!!.reverse()
                    }
                }
            }
        }
    }

    init {
        // Uses the activity's comic id, not the constructor's extra, as the cache key suffix; the
        // list is not reloaded later.
        this.alreadyBoughtIds = loadAlreadyBoughtIds(activity.comicId)
    }

}
