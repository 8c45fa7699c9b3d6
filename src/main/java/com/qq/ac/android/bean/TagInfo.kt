/*
 * Gson model of a tag's id and title, read from tag_id and tag_title.
 */
package com.qq.ac.android.bean

import com.google.gson.annotations.SerializedName

data class TagInfo (
        @SerializedName("tag_id")
        var tagId: String,
        @SerializedName("tag_title")
        var tagTitle: String
)
