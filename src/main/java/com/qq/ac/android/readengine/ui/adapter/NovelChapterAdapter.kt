/*
 * Shows a novel's chapter list in a RecyclerView: one header row at position 0 with the chapter
 * count and pay and read tips, then one row per chapter. Setting chapterResponse replaces the data
 * and redraws the whole list. buyStateMap and lastReadPosition are only read at bind time, so
 * changes to them show only after a later rebind. getItemViewType picks the row kind,
 * onCreateViewHolder inflates it, and onBindViewHolder fills it after checking the holder class.
 * Taps on a chapter row, the pay tip or the buy icon go to the INovelChapter passed in.
 */
package com.qq.ac.android.readengine.ui.adapter

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.R
import com.qq.ac.android.readengine.bean.response.NovelChapterResponse
import com.qq.ac.android.readengine.ui.interfacev.INovelChapter
import com.qq.ac.android.view.themeview.ThemeIcon
import com.qq.ac.android.view.themeview.ThemeImageView
import com.qq.ac.android.view.themeview.ThemeLine
import com.qq.ac.android.view.themeview.ThemeTextView

class NovelChapterAdapter(private val iView: INovelChapter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * msgViewType must stay different from this value, because onCreateViewHolder tests
     * msgViewType first and any type equal to it gets a header holder.
     */
    private val chapterViewType = 0x001
    var msgViewType = 0
    /**
     * Keyed by chapterId. A value of 1 gives text type 5 to rows that are neither locked nor last
     * read. A null map or a missing key falls back to type 3.
     */
    var buyStateMap: HashMap<String, Int>? = null
    /**
     * This is an index into chapterList, not an adapter position: a value of 4 marks the row at
     * adapter position 5.
     */
    var lastReadPosition = 0
    var chapterResponse: NovelChapterResponse? = null
        set(value) {
            field = value
             notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        // A null response, data or list gives 0 rows, so the header is hidden as well. An empty
        // list gives 1 row, the header alone.
        return if (chapterResponse?.data?.chapterList != null) {
            chapterResponse!!.data!!.chapterList!!.size + 1 //+ 1 增加了顶部提示信息
        } else {
            0
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 is the header; every other position is a chapter row.
        return if (position != 0) {
            chapterViewType
        } else {
            msgViewType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == msgViewType) {
            val inflate =
                LayoutInflater.from(ComicApplication.getInstance()).inflate(R.layout.item_novel_chapter_msg, parent, false)
            NovelChapterMsgViewHolder(inflate)
        } else {
            val inflate = LayoutInflater.from(ComicApplication.getInstance()).inflate(R.layout.item_novel_chapter, parent, false)
            NovelChapterViewHolder(inflate)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NovelChapterViewHolder) {
            //因为添加了头部信息，所以position需要-1
            val chapterList = chapterResponse?.data?.chapterList
            // Subtracting 1 skips the header row, so adapter position 1 reads chapterList[0].
            val chapter = chapterList?.get(position - 1)

            val titleView = holder.chapterTitleView
            // If the string resource is missing, the title keeps whatever text the recycled holder
            // last showed.
            try {
                titleView.text = String.format(
                        titleView.context.resources.getString(R.string.novel_chapter_item_title)
                        , chapter?.chapterTitle)
            } catch (e: Resources.NotFoundException) {
            }

            when {
                // Branch order matters here. A locked chapter (iconType "3") shows the lock even
                // if it is also the last-read one, and the last-read marker beats the bought
                // state.
                chapter?.iconType == "3" -> {//需要购买
                    holder.payStateIcon.visibility = View.VISIBLE
                    holder.payStateIcon.setImageResource(R.drawable.novel_lock_icon_grey)
                    holder.payStateIcon.setIconType(2)
                    holder.chapterTitleView.setTextType(3)
                }
                position - 1 == lastReadPosition -> {
                    holder.payStateIcon.visibility = View.VISIBLE
                    holder.chapterTitleView.setTextType(8)
                    holder.payStateIcon.setImageResource(R.drawable.last_read_icon)
                    holder.payStateIcon.setIconType(6)
                }
                else -> {
                    // The icon is hidden explicitly because a recycled holder may still show a
                    // lock or last-read icon.
                    holder.payStateIcon.visibility = View.GONE
                    if (buyStateMap?.get(chapter?.chapterId) == 1) {
                        holder.chapterTitleView.setTextType(5)
                    } else {
                        holder.chapterTitleView.setTextType(3)
                    }
                }
            }

            // Only newState 2 shows the update icon. Any other value, or a null chapter, hides it,
            // which clears state left on a recycled holder.
            if (chapter?.newState == 2) {//新
                holder.updateStateIcon.visibility = View.VISIBLE
            } else {
                holder.updateStateIcon.visibility = View.GONE
            }

            // The lambda captures the bound position but reads the list again at click time, so it
            // passes whatever chapter sits at that index then.
            holder.rootView.setOnClickListener {
                iView.onChapterClick(chapterList?.get(position - 1))

            }
        } else {
            if (holder is NovelChapterMsgViewHolder) {
                val allChapterCountView = holder.allChapterCountView
                try {
                    val resources = allChapterCountView.context.resources
                    // The count shows the last chapter's seqno, not the list size. An empty list
                    // yields null.
                    val lastChapterSeqno = chapterResponse?.data?.chapterList?.let {
                        it.getOrNull(it.size - 1)?.seqno// 最后一个
                    }
                    allChapterCountView.text = String.format(
                            resources.getString(R.string.all_chapter_count)
                            , lastChapterSeqno)
                } catch (e: Resources.NotFoundException) {
                }

                // The pay area is shown when payInfo exists and has at least one of payPrice,
                // payTips or readTips.
                if (chapterResponse?.data?.payInfo != null && (chapterResponse?.data?.payInfo?.payPrice != null
                                || chapterResponse?.data?.payInfo?.payTips != null
                                || chapterResponse?.data?.payInfo?.readTips != null)) {
                    holder.freeContainer.visibility = View.VISIBLE
                } else {
                    holder.freeContainer.visibility = View.GONE
                }

                if (chapterResponse?.data?.payInfo?.readTips != null) {
                    holder.readTipsView.visibility = View.VISIBLE
                    holder.freeStateIcon.visibility = View.VISIBLE
                    holder.readTipsView.text = chapterResponse?.data?.payInfo?.readTips
                } else {
                    holder.readTipsView.visibility = View.GONE
                    holder.freeStateIcon.visibility = View.GONE
                }
                if (chapterResponse?.data?.payInfo?.payTips != null) {
                    holder.payTipsView.text = chapterResponse?.data?.payInfo?.payTips
                    holder.payTipsView.visibility = View.VISIBLE
                    holder.buyIcon.visibility = View.VISIBLE
                } else {
                    holder.payTipsView.visibility = View.GONE
                    holder.buyIcon.visibility = View.GONE
                }

                // Both click listeners are set even when payTips is null and the views are gone.
                holder.payTipsView.setOnClickListener {
                    iView.onPayClick()
                }
                holder.buyIcon.setOnClickListener {
                    iView.onPayClick()
                }
                // A null price counts as 0 and hides the view. A price of 30.0 shows "30.0点券",
                // since Float.toString keeps the decimal.
                val fl: Float = chapterResponse?.data?.payInfo?.payPrice ?: 0f
                if (fl > 0) {
                    holder.payPriceView.visibility = View.VISIBLE
                    holder.payPriceView.text = chapterResponse?.data?.payInfo?.payPrice.toString() + "点券"
                } else {
                    holder.payPriceView.visibility = View.GONE
                }
            }
        }
    }

    inner class NovelChapterViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val rootView: View = root
        val payStateIcon: ThemeIcon = root.findViewById(R.id.pay_state)
        val chapterTitleView: ThemeTextView = root.findViewById(R.id.chapter_title)
        val updateStateIcon: ThemeImageView = root.findViewById(R.id.update_state)
    }

    inner class NovelChapterMsgViewHolder(viewChapter: View) : RecyclerView.ViewHolder(viewChapter) {
        var freeStateIcon: ImageView = viewChapter.findViewById(R.id.free_state)
        var readTipsView: TextView = viewChapter.findViewById(R.id.read_tips)
        var payTipsView: TextView = viewChapter.findViewById(R.id.pay_tips)
        var payPriceView: TextView = viewChapter.findViewById(R.id.pay_price)
        var buyIcon: ImageView = viewChapter.findViewById(R.id.buy_icon)
        val allChapterCountView: TextView = viewChapter.findViewById(R.id.all_chapter_count)
        val freeContainer = viewChapter.findViewById<RelativeLayout>(R.id.free_container)
        val line1 = viewChapter.findViewById<ThemeLine>(R.id.line1)
    }

}
