/*
 * One page of topics, whose list may be null; hasMore treats a next_page_id of "-1" as the last
 * page.
 */
package com.qq.ac.android.bean

import com.google.gson.annotations.SerializedName

data class TopicList(
        @SerializedName("next_page_id")
        var nextPageId: String,
        var list: MutableList<Topic>?
) {
    fun hasMore(): Boolean = nextPageId != "-1"
}
