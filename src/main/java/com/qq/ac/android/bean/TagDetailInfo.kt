/*
 * Gson maps base_info and topic_list into the tag's base info and topic list.
 */
package com.qq.ac.android.bean

import com.google.gson.annotations.SerializedName

data class TagDetailInfo (
        @SerializedName("base_info")
        var baseInfo: BaseInfo,
        @SerializedName("topic_list")
        var topicList: TopicListInfo
)
