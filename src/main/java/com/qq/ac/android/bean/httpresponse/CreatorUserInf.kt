/*
 * Holds a creator's profile parsed from snake_case JSON, with follow state kept as an integer code
 * that hasFollow() reads and setFollow() writes.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.view.dynamicview.bean.ViewAction

data class CreatorUserInf(

        @SerializedName("nick_name")
        var nickName: String?,

        @SerializedName("qq_head")
        var qqHead: String?,

        @SerializedName("avatar_box")
        var avatarBox: String?,

        @SerializedName("user_type")
        var userType: Int?,

        @SerializedName("fans_count")
        var fansCount: Int?,

        @SerializedName("topic_count")
        var topicCount: Int?,

        @SerializedName("good_count")
        var goodCount: Int?,

        @SerializedName("creator_uin")
        var creatorUin: String?,

        @SerializedName("has_follow")
        var hasFollow: Int?,

        @SerializedName("publish_text")
        var publishText: String?,

        @SerializedName("topic_content")
        var topicContent: String?,

        var action: ViewAction?

) {
    companion object {
        private val UN_FOLLOW = 1
        private val FOLLOWED = 2
    }

    /**
     * True only for code 2; null, 1 or any other value reads as not followed.
     */
    fun hasFollow() = hasFollow == FOLLOWED

    /**
     * Overwrites the field in place, so hasFollow() reflects it at once; for example,
     * setFollow(false) stores 1.
     */
    fun setFollow(isFollow :Boolean){
        hasFollow = if(isFollow) FOLLOWED else UN_FOLLOW
    }
}
