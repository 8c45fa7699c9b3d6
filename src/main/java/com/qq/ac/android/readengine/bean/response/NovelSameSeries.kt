/*
 * Gson model for one same-series novel entry; SerializedName maps the snake_case JSON keys onto
 * camelCase properties.
 */
package com.qq.ac.android.readengine.bean.response

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable String, so keys missing from the JSON stay null.
 */
data class NovelSameSeries(
    var id: String?,
    var title: String?,
    var pic: String?,
    var des: String?,
    var type: String?,
    @SerializedName("last_vid")
    var lastVid: String?,
    @SerializedName("vid_title")
    var vidTitle: String?,
    @SerializedName("season_count")
    var seasonCount: String?,
    @SerializedName("seq_no")
    var seqNo: String?
)
