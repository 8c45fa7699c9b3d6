package com.qq.ac.android.reader.comic.data

import com.qq.ac.android.bean.Comic

/**
 * 阅读器当前停留的位置：漫画、章节、条目及其在列表中的位置
 */
data class ComicCurrentItem(
    val comic: Comic,
    val chapterId: String,
    val comicItem: ComicItem,
    val position: Int
)
