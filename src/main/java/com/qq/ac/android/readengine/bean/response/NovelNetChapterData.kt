/*
 * Pairs the NovelChapter list under chapter_list with the NovelNetChapterPayInfo under pay_info,
 * and either one may be null.
 */
package com.qq.ac.android.readengine.bean.response

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.readengine.bean.NovelChapter

data class NovelNetChapterData(
        @SerializedName("pay_info") var payInfo: NovelNetChapterPayInfo?,
        @SerializedName("chapter_list") var chapterList: ArrayList<NovelChapter>?
)
