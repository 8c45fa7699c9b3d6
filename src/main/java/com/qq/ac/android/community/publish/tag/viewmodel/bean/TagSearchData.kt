/*
 * Gson model for tag search results and the is_hit_tag flag; both stay null when absent.
 */
package com.qq.ac.android.community.publish.tag.viewmodel.bean

import com.google.gson.annotations.SerializedName

data class TagSearchData(
        @SerializedName("search_list")
        var searchList: ArrayList<TagDetail>?,
        @SerializedName("is_hit_tag")
        var isHitTag: Boolean?

)
