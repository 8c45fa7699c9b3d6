package com.qq.ac.android.reader.comic.data

import androidx.recyclerview.widget.DiffUtil

/**
 * 目录列表的比对：章节按 chapterId，其余条目按相等
 */
class ChapterDiffCallback : DiffUtil.ItemCallback<ComicItem>() {
    override fun areItemsTheSame(oldItem: ComicItem, newItem: ComicItem): Boolean {
        if (oldItem is ComicChapterWrapper && newItem is ComicChapterWrapper) {
            return oldItem.chapterId == newItem.chapterId
        }
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: ComicItem, newItem: ComicItem): Boolean {
        return oldItem == newItem
    }
}
