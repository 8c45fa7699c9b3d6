/*
 * Gson maps the JSON key tag_discover into this list of TagDetail entries.
 */
package com.qq.ac.android.community.search.viewmodel.bean

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.community.publish.tag.viewmodel.bean.TagDetail

/**
 * The list is nullable, so callers must check for null before reading it.
 */
data class TagRecommendsData(
        @SerializedName("tag_discover")
        var tagDiscover: ArrayList<TagDetail>?
)
