/*
 * Serializable reader launch settings; only the three constructor values enter equals, hashCode
 * and copy, so copy resets body fields like loadType to defaults.
 */
package com.qq.ac.android.reader.comic.data

import java.io.Serializable

data class ComicLoadParams(
    val comicId: String,
    var loadChapterId: String?,
    var loadChapterSeqNo: String?
) : Serializable {
    var isTeenMode = false
    var isPortrait = true
    var readerMode: ComicReaderMode = ComicReaderMode.ROLL
    var isShowChapterTopic = true
    var isShowGDTAD = true

    var loadType: LoadType = LoadType.INIT

    var loadHistory = true

    var pictureIndex = -1 //从某处跳转到阅读器的图片index ,-1表示不跳转
}
