/*
 * Pairs a ranking rule string with a TopicList, mapped from the JSON keys ranking_rule and
 * topic_list; both may be null.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.bean.TopicList

data class RankingData(
        @SerializedName("ranking_rule")
        var rankingRule: String?,
        @SerializedName("topic_list")
        var topicList: TopicList?
)
