/*
 * Describes one chapter for quick reading as Gson maps it, with description and tips read under
 * their own names.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName

/**
 * picCount is the only non-null property. The chapter ID, next chapter ID and sequence number
 * arrive as strings, so numeric use needs parsing.
 */
data class ComicSpeedReadChapter(
        var description: String?,

        @SerializedName("preview_state")
        var previewState: Int?,

        @SerializedName("next_chapter_id")
        var nextChapterId: String?,

        @SerializedName("chapter_title")
        var chapterTitle: String?,

        @SerializedName("chapter_seqno")
        var chapterSeqno: String?,

        @SerializedName("chapter_id")
        var chapterId: String?,

        var tips: String?,

        @SerializedName("pic_count")
        var picCount: Int
) {
}
