/*
 * Recycles RecyclerView holders, allowing up to 10 of view type 3, and caps holders whose view is
 * a TopicIndentationCardView at 10 per type. Surplus topic cards are handed to the chapter topic
 * preloader instead of going into this pool.
 */
package com.qq.ac.android.reader.comic.util

import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.community.TopicIndentationCardView
import com.qq.ac.android.view.ChapterTopicPreload

class ChapterTopicPool(private val chapterTopicPreload: ChapterTopicPreload) : RecyclerView.RecycledViewPool() {
    init {
        setMaxRecycledViews(3, 10)
    }

    override fun putRecycledView(scrap: RecyclerView.ViewHolder) {
        if (scrap.itemView is TopicIndentationCardView) {
            // The count is checked per view type, so topic cards under other types are capped at
            // 10 as well.
            if (getRecycledViewCount(scrap.itemViewType) < 10) {
                    super.putRecycledView(scrap)
            } else {
                chapterTopicPreload.recycle(scrap.itemView as TopicIndentationCardView)
            }
        } else super.putRecycledView(scrap)
    }
}
