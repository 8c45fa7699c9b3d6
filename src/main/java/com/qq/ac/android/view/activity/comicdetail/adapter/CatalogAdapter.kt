/*
 * Shows a comic's chapters in a RecyclerView on the detail screen. When not reversed, the list
 * gets a leading and a trailing "more" cell, and both open the full catalog. setChapters supplies
 * the list and the selected index and refreshes the view, while setHighlightedIds and isReversed
 * change state without refreshing. All three are read at bind time, where each chapter's title
 * colour, cover overlay, tag and praise state are worked out from them and from a local counter
 * database. Tapping a chapter opens the reader, and tapping praise records a like through the
 * model and the counter database, then redraws everything.
 */
package com.qq.ac.android.view.activity.comicdetail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.bean.CounterBean
import com.qq.ac.android.bean.httpresponse.ComicDetailChapterList
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.login.LoginManager
import com.qq.ac.android.model.ComicDetailModel
import com.qq.ac.android.model.counter.CounterDBImpl
import com.qq.ac.android.utils.ComicBookUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.view.activity.comicdetail.ComicDetailActivity
import com.qq.ac.android.view.activity.comicdetail.holder.CatalogMoreHolder
import com.qq.ac.android.view.activity.comicdetail.holder.CatalogViewHolder

/**
 * The constructor values are passed unchanged to the reader launch and the praise calls.
 */
class CatalogAdapter(val activity: ComicDetailActivity, val comicId: String, val referrer: String,
                     val sourceTag: String, val pageId: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A null or empty list yields zero items, so the header and footer cells disappear too.
     */
    private var chapters: ArrayList<ComicDetailChapterList>? = null
    /**
     * When true there are no header or footer cells, and each adapter position equals its chapter
     * index. Setting it does not notify the adapter.
     */
    var isReversed: Boolean = false
    private val headerViewType = 0
    private val itemViewType = 1
    private val footerViewType = 2
    /**
     * Local per-chapter praise records, read on every bind and written after each successful
     * praise.
     */
    private var counterDb: CounterDBImpl? = CounterDBImpl()
    private val detailModel = ComicDetailModel()
    /**
     * Chapter ids are compared as strings, and a null list turns highlighting off.
     */
    private var highlightedIds: ArrayList<String>? = ArrayList()
    /**
     * This is an index into chapters, not an adapter position. Null never equals a computed index,
     * so it means no selection.
     */
    private var selectedIndex: Int? = 0

    fun setHighlightedIds(highlightedIds: ArrayList<String>?) {
        this.highlightedIds = highlightedIds
    }

    /**
     * The pair's first value is the selected chapter index and its second is the list. A null pair
     * clears both.
     */
    fun setChapters(chapters: Pair<Int?, ArrayList<ComicDetailChapterList>?>?) {
        this.chapters = chapters?.second
        selectedIndex = chapters?.first

        notifyDataSetChanged()
    }

    /**
     * For example, 5 chapters give 7 items normally (header, 5 chapters, footer) or 5 when
     * reversed. Zero chapters give 0 items in either mode.
     */
    override fun getItemCount(): Int {
        val count = chapters?.size ?: 0
        return if (count == 0) 0 else if (isReversed) count else count + 2
    }


    /**
     * In normal mode position 0 is the header and the last position is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isReversed) {
            itemViewType
        } else {
            if (position == 0) {
                headerViewType
            } else {
                if (position == itemCount - 1) {
                    footerViewType
                } else {
                    itemViewType
                }
            }
        }
    }

    private fun getChapterForItem(holder: CatalogViewHolder, position: Int): ComicDetailChapterList? {
        return if (isReversed) {
            layoutReversedItem(holder, position)
        } else {
            layoutNormalItem(holder, position)
        }
    }

    /**
     * The chapter is at position - 1 because of the header, and the last chapter sits at itemCount
     * - 2, just before the footer. For example, 3 chapters give itemCount 5 and chapters at
     * positions 1 to 3, so only position 3 gets a 0 right margin and the rest get 8dp.
     */
    private fun layoutNormalItem(holder: CatalogViewHolder, position: Int): ComicDetailChapterList? {
        val layoutParams = holder.view.layoutParams
        val lp = if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams
        } else {
            null
        }
        if (position != itemCount - 2) {
            lp?.rightMargin = ScreenUtils.dpToPx(8f)
        } else {
            lp?.rightMargin = 0
        }
        // Assigning the params back makes the view lay out again with the new margin.
        holder.view.layoutParams = lp
        val chapters = chapters
        return chapters?.get(position - 1)
    }

    /**
     * With no header or footer, the last chapter is at itemCount - 1 and is the only one without
     * the 8dp right margin.
     */
    private fun layoutReversedItem(holder: CatalogViewHolder, position: Int): ComicDetailChapterList? {
        val layoutParams = holder.view.layoutParams
        val lp = if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams
        } else {
            null
        }
        if (position != itemCount - 1) {
            lp?.rightMargin = ScreenUtils.dpToPx(8f)
        } else {
            lp?.rightMargin = 0
        }
        holder.view.layoutParams = lp
        val chapters = chapters
        return chapters?.get(position)
    }

    /**
     * The header collapses to zero width when the first chapter's seqNo is 1, meaning the strip
     * already begins at chapter one. A null seqNo counts as 0, so the header stays visible.
     */
    private fun layoutHeaderMore(holder: CatalogMoreHolder) {
        val layoutParams = holder.view.layoutParams as ViewGroup.MarginLayoutParams
        if ((chapters?.get(0)?.seqNo ?: 0) == 1) {
            layoutParams.width = 0
            layoutParams.rightMargin = 0
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.rightMargin = ScreenUtils.dpToPx(17.5f)
        }
    }

    /**
     * The footer is always shown, with a 17.5dp left margin.
     */
    private fun layoutFooterMore(holder: CatalogMoreHolder) {
        val layoutParams = holder.view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.leftMargin = ScreenUtils.dpToPx(17.5f)
    }

    /**
     * Header and footer holders share a type, so position tells them apart.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CatalogViewHolder) {
            bindChapterItem(holder, getChapterForItem(holder, position), position)
        } else if (position == 0 && holder is CatalogMoreHolder) {
            layoutHeaderMore(holder)
        } else if (position == itemCount - 1 && holder is CatalogMoreHolder) {
            layoutFooterMore(holder)
        }
    }

    private fun bindChapterItem(holder: CatalogViewHolder, chapter: ComicDetailChapterList?, position: Int) {
        val title = chapter?.seqNo.toString() + " - " + chapter?.chapterTitle
        // Titles longer than 10 characters are cut to their first 10 plus "...". For example, "12
        // - The Long Road" becomes "12 - The L...". A null chapter gives "null - null".
        val titleMax10 = if (title.length > 10) {
            title.subSequence(0, 10).toString() + "..."
        } else {
            title
        }
        holder.title.text = titleMax10
        holder.updateTime.text = chapter?.updateDate

        // Outside reversed mode position 0 is the header item
        val index = if (isReversed) {
            position
        } else {
            position - 1
        }
        // The selected chapter is drawn in ff613e, a highlighted unselected one in text_color_9,
        // and any other in text_color_3.
        if (selectedIndex != index) {
            if (highlightedIds != null && highlightedIds?.contains(chapter?.chapterId?.toString()) == true)
                holder.title.setTextColor(activity.resources.getColor(R.color.text_color_9))
            else
                holder.title.setTextColor(activity.resources.getColor(R.color.text_color_3))
        } else {
            holder.title.setTextColor(activity.resources.getColor(R.color.ff613e))
        }
        // The dimming overlay shows only for a highlighted chapter that is not the selected one.
        if (highlightedIds != null && highlightedIds?.contains(chapter?.chapterId?.toString()) == true) {
            if (selectedIndex != index) {
                holder.coverAlpha.visibility = View.VISIBLE
            } else {
                holder.coverAlpha.visibility = View.GONE
            }
        } else {
            holder.coverAlpha.visibility = View.GONE
        }

        // The listener captures this bind's chapter, so the listener is replaced on each bind of a
        // recycled view.
        holder.view.setOnClickListener {
            ComicBookUtil.startComicReaderWithParams(activity, comicId, chapter?.chapterId?.toString(),
                chapter?.seqNo?.toString(), referrer, sourceTag, "", pageId)
            activity.reportClick("daily", "chapter")
        }

        ImageLoaderHelper.getDefault().loadImage(activity, chapter?.coverHUrl, holder.cover)

        // Checks run in this order and the first match wins. A paid chapter shows the icon instead
        // of text, and a chapter matching none hides the whole tag frame.
        if (chapter?.isWaitChapter() == true) {
            holder.tagText.visibility = View.VISIBLE
            holder.tagFrame.visibility = View.VISIBLE
            holder.tagIcon.visibility = View.GONE
            holder.tagText.text = "等就免费读"
        } else if (chapter?.isPayChapter() == true) {
            holder.tagText.visibility = View.GONE
            holder.tagIcon.visibility = View.VISIBLE
            holder.tagFrame.visibility = View.VISIBLE
        } else if (chapter?.isAdChapter() == true) {
            holder.tagText.visibility = View.VISIBLE
            holder.tagFrame.visibility = View.VISIBLE
            holder.tagIcon.visibility = View.GONE
            holder.tagText.text = "看广告免费读"
        } else if (chapter?.isVClubFreeChapter() == true) {
            holder.tagText.visibility = View.VISIBLE
            holder.tagFrame.visibility = View.VISIBLE
            holder.tagIcon.visibility = View.GONE
            holder.tagText.text = "V会员免费"
        } else if (chapter?.isVClubAdvanceChapter() == true) {
            holder.tagText.visibility = View.VISIBLE
            holder.tagFrame.visibility = View.VISIBLE
            holder.tagIcon.visibility = View.GONE
            holder.tagText.text = "V会员抢先看"
        } else {
            holder.tagFrame.visibility = View.GONE
        }

        // A stored counter record overrides the chapter's isPraised. The chapter object itself is
        // changed, so the value stays in the list.
        val counterBean = counterDb?.getCounter(comicId, chapter?.chapterId?.toString(), CounterBean.Type.CHAPTER)
        if (counterBean != null && chapter != null) {
            chapter.isPraised = counterBean.isPraised
        }
        if (chapter?.isPraised == true) {
            holder.praiseText.setTextColor(activity.resources.getColor(R.color.ff613e))
            holder.praiseIcon.setImageResource(R.drawable.praise_disable)
        } else {
            holder.praiseText.setTextColor(activity.resources.getColor(R.color.text_color_9))
            holder.praiseIcon.setImageResource(R.drawable.praise_enable)
        }
        holder.praiseText.setOnClickListener { praiseChapter(chapter) }
        holder.praiseIcon.setOnClickListener { praiseChapter(chapter) }


        val praiseCount = chapter?.goodCount
        // Counts above 10000 go through formatCountWan, and smaller ones are shown as is. A null
        // goodCount leaves the text null.
        holder.praiseText.text = if ((chapter?.goodCount ?: 0) > 10000) {
            StringUtil.formatCountWan(chapter?.goodCount?.toLong() ?: 0)
        } else {
            praiseCount?.toString()
        }
    }

    /**
     * Header and footer inflate the same layout and differ only in arrow direction. Both open the
     * catalog.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            headerViewType -> {
                val v = LayoutInflater.from(activity).inflate(R.layout.comic_detail_catalog_more, parent, false)
                v.findViewById<ImageView>(R.id.comic_detail_catalog_more_icon).setImageResource(R.drawable.slide_arrow_left)
                v.setOnClickListener {
                    openCatalog()
                }
                CatalogMoreHolder(v)
            }
            footerViewType -> {
                val v = LayoutInflater.from(activity).inflate(R.layout.comic_detail_catalog_more, parent, false)
                v.findViewById<ImageView>(R.id.comic_detail_catalog_more_icon).setImageResource(R.drawable.slide_arrow_right)
                v.setOnClickListener {
                    openCatalog()
                }
                CatalogMoreHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(activity).inflate(R.layout.comic_detail_catalog_item, parent, false)
                CatalogViewHolder(v)
            }
        }
    }

    fun openCatalog() {
        activity.openCatalog()
    }

    /**
     * This does nothing if the chapter is already praised. A user who is not logged in is sent to
     * login and shown an alert.
     */
    private fun praiseChapter(chapter: ComicDetailChapterList?) {
        try {
            if (chapter?.isPraised == true) {
                return
            }
            if (!LoginManager.isLoggedIn()) {
                UIHelper.openLogin(activity)
                ToastHelper.showAlertRes(activity, R.string.please_login)
                return
            }
            detailModel.addChapterGood(comicId, chapter?.chapterId?.toString())
            // The toast and the local increment follow the model call with no check of its
            // outcome.
            ToastHelper.showToastRes(activity, R.string.praise_success)
            chapter?.isPraised = true
            chapter?.goodCount = (chapter?.goodCount ?: 0) + 1
            // Persisting the new count and praised flag lets later binds restore the praised state
            // through the counter lookup.
            counterDb?.updateCounter(
            comicId,
            chapter?.chapterId?.toString(),
            chapter?.goodCount ?: 0, 0,
            chapter?.isPraised ?: false,
            CounterBean.Type.CHAPTER
        )
            // A full refresh redraws the icon, colour and count of the praised chapter.
            notifyDataSetChanged()

            activity.reportClick("daily", "like")
        } catch (e: Exception) {
            return
        }
    }

}
