/*
 * Holds the four topic lists of one response (notice, recommended, new and newly published), each
 * nullable so any list can be missing.
 */
package com.qq.ac.android.bean

import com.google.gson.annotations.SerializedName

data class TopicListInfo (
    @SerializedName("notice_topic")
    var noticeTopic: TopicList?,
    @SerializedName("recommend_topic")
    var recommendTopic: TopicList?,
    @SerializedName("new_topic")
    var newTopic: TopicList?,
    @SerializedName("new_publish_topic")
    var newPublishTopic: TopicList?
)
