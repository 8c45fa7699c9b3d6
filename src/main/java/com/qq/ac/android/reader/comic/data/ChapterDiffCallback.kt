/*
 * Diffs the chapter list: two chapter wrappers are the same item when their chapterIds match, and
 * any other pair only when equal.
 */
package com.qq.ac.android.reader.comic.data

import androidx.recyclerview.widget.DiffUtil

/**
 * 目录列表的比对：章节按 chapterId，其余条目按相等
 */
class ChapterDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        if (oldItem is ComicChapterWrapper && newItem is ComicChapterWrapper) {
            return oldItem.chapterId == newItem.chapterId
        }
        return oldItem == newItem
    }

    /**
     * Wrappers with the same chapterId that are not equal get their row rebound in place.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return oldItem == newItem
    }
}
