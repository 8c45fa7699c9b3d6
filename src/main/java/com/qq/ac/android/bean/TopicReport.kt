/*
 * Pairs a trace id with a numeric topic type, defaulting to an empty string and 0.
 */
package com.qq.ac.android.bean

import com.google.gson.annotations.SerializedName

data class TopicReport (
    @SerializedName("trace_id")
    var traceId: String = "",
    @SerializedName("topic_type")
    var topicType: Int = 0
)
