/*
 * Chapter list item with mutable previous/next links; construction throws when chapterId is null.
 */
package com.qq.ac.android.reader.comic.data

import com.qq.ac.android.bean.Chapter

data class ComicChapterWrapper(val chapter: Chapter) : ComicItem() {

    val chapterId = chapter.chapterId!!

    var nextChapter: ComicChapterWrapper? = null

    var preChapter: ComicChapterWrapper? = null


}
