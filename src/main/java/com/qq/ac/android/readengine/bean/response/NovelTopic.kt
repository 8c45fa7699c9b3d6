/*
 * Gson model of one novel comment and its replies. isPraised(counterModel) merges a cached counter
 * into it, overwriting the isPraised property and possibly replyCount, so call it before showing
 * either value.
 */
package com.qq.ac.android.readengine.bean.response

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.bean.CounterBean
import com.qq.ac.android.bean.ReplyInfo
import com.qq.ac.android.model.counter.ICounterData

import java.util.ArrayList

data class NovelTopic(
    @SerializedName("comment_id")
    var commentId: String?,
    var date: String?,
    @SerializedName("host_qq")
    var hostQq: String?,
    @SerializedName("user_type")
    var userType: String?,
    var content: String?,
    @SerializedName("qq_head")
    var qqHead: String?,
    @SerializedName("avatar_box")
    var avatarBox: String?,
    @SerializedName("nick_name")
    var nickName: String?,
    var level: String?,
    @SerializedName("reply_list")
    var replyList: ArrayList<ReplyInfo>?,
    @SerializedName("reply_count")
    var replyCount: String?,
    @SerializedName("good_count")
    var goodCount: String?
) {
    /**
     * Defaults to false and changes only when isPraised(counterModel) finds a counter for this
     * commentId.
     */
    var isPraised: Boolean = false // 客户端计算再评论点赞数量和是否点赞

    fun isPraised(counterModel: ICounterData): Boolean {
        val counterBean = counterModel.getCounter("1", commentId, CounterBean.Type.COMMENT)
        if (counterBean != null) {
            isPraised = counterBean.isPraised
            // Keeps the larger count: replyCount "5" with commentCount 8 becomes "8", "9" stays
            // "9", and a null replyCount counts as 0.
            replyCount = if ((replyCount?.toInt() ?: 0) > counterBean.commentCount) {
                replyCount
            } else {
                counterBean.commentCount.toString()
            }
        }
        return isPraised
    }
}
