/*
 * Gson model of the user's record for a novel, with SerializedName mapping snake_case JSON keys to
 * camelCase properties.
 */
package com.qq.ac.android.readengine.bean.response

import com.google.gson.annotations.SerializedName

/**
 * The states, sub offset and grade are nullable Ints, so absent keys read as null.
 */
data class NovelUserRecordData(
    @SerializedName("coll_state")
    var collState: Int?,
    @SerializedName("read_no")
    var readNo: String?,
    @SerializedName("auto_buy_state")
    var autoBuyState: Int?,
    @SerializedName("sub_offset")
    var subOffset: Int?,
    @SerializedName("chapter_id")
    var chapterId: String?,
    @SerializedName("user_grade")
    var userGrade: Int?
)
