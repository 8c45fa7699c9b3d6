/*
 * Novel detail payload: the book, same-series entries and good comments, each nullable, with
 * snake_case JSON keys mapped by Gson.
 */
package com.qq.ac.android.readengine.bean.response

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.readengine.bean.NovelBook

data class NovelData(
    var detail: NovelBook?,
    @SerializedName("same_series")
    var sameSeries: ArrayList<NovelSameSeries>?,
    @SerializedName("good_comment_list")
    var goodCommentList: ArrayList<NovelTopic>?
)
