/*
 * Maps one chapter entry from JSON, with snake_case keys bound to camelCase properties through
 * SerializedName.
 */
package com.qq.ac.android.readengine.bean.response

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so readers must handle absent values; chapterWords and wordsOffset
 * are typed as strings, while seqno and chargeState are integers.
 */
data class NovelNetChapterItem(
        @SerializedName("chapter_id") var chapterId: String?,
        var seqno: Int?,
        @SerializedName("chapter_title") var chapterTitle: String?,
        @SerializedName("icon_type") var iconType: String?,
        @SerializedName("new_state") var newState: String?,
        @SerializedName("chapter_words") var chapterWords: String?,
        @SerializedName("words_offset") var wordsOffset: String?,
        @SerializedName("charge_state") var chargeState: Int?
)
