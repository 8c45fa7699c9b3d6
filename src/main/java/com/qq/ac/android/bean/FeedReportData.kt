/*
 * Holds one feed report record mapped by Gson, with every field nullable so a report can leave out
 * any key it doesn't use.
 */
package com.qq.ac.android.bean

import com.google.gson.annotations.SerializedName

data class FeedReportData(
        @SerializedName("action_type") var actionType: Int?,
        @SerializedName("topic_id") var topicId: String?,
        @SerializedName("scene_type") var sceneType: Int?,
        @SerializedName("trace_id") var traceId: String?,
        @SerializedName("extra_type") var extraType: Int?,
        @SerializedName("good_count") var goodCount: Int?,
        @SerializedName("comment_count") var commentCount: Int?,
        @SerializedName("host_qq") var hostQq: String?,
        @SerializedName("user_type") var userType: Int?,
        var watch: Long?,
        @SerializedName("watch_rate") var watchRate: String?,
        var duration: Long?,
        var stay: Long?,
        @SerializedName("client_time") var clientTime: Long?,
        @SerializedName("click_obj") var clickObj: Int?
)
