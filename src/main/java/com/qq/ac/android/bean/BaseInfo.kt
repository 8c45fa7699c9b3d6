/*
 * Holds tag details parsed by Gson, where the SerializedName annotations map snake_case JSON keys
 * onto the properties and unannotated ones use their own names; two helpers read from it, one
 * turning the recent users into avatar strings and one returning the hot comment rank info.
 */
package com.qq.ac.android.bean

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.view.dynamicview.bean.ViewAction

data class BaseInfo(
        @SerializedName("tag_id")
        var tagId: String,
        @SerializedName("tag_type")
        var tagType: Int,
        @SerializedName("target_id")
        var targetId: String,
        var title: String,
        var description: String?,
        var pic: String?,
        var icon: String?,
        @SerializedName("topic_count")
        var topicCount: Int?,
        @SerializedName("user_count")
        var userCount: Int?,
        @SerializedName("topic_count_text")
        var topicCountText: String?,
        @SerializedName("user_count_text")
        var userCountText: String?,
        @SerializedName("recent_users")
        var recentUsers: List<TagUser>,
        @SerializedName("recent_new_topic_time")
        var recentNewTopicTime: Long?,
        @SerializedName("recent_recommend_topic_time")
        var recentRecommendTopicTime: Long?,
        @SerializedName("recent_notice_topic_time")
        var recentNoticeTopicTime: Long?,
        @SerializedName("button_text")
        var buttonText: String?,
        @SerializedName("button_action")
        var buttonAction: ViewAction?,
        @SerializedName("hot_comment_rank_info")
        var commentRankInfo: HotCommentRankInfo?
) {
        /**
         * Produces one entry per recent user in the same order, so the result's size and positions
         * match recentUsers.
         */
        fun getRecentUserHead(): List<String> {
                val list = mutableListOf<String>()
                for (tagUser in recentUsers) {
                        // A missing avatar becomes an empty string rather than being skipped,
                        // which keeps the indexes aligned.
                        list.add(tagUser.avatar ?: "")
                }
                return list
        }

        fun getHotCommentRankInfo(): HotCommentRankInfo? {
                return commentRankInfo
        }
}
