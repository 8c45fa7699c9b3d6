/*
 * Holds one video comment parsed from JSON, with snake_case keys mapped to properties, and
 * refreshes its like state and reply count from a shared counter store. Calling
 * isPraised(counterModel) copies the stored like flag into the isPraised property and merges the
 * reply count. Until then, isPraised keeps its default of false.
 */
package com.qq.ac.android.readengine.bean.response

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.bean.CounterBean
import com.qq.ac.android.bean.ReplyInfo
import com.qq.ac.android.model.counter.ICounterData

data class VideoComment(@SerializedName("comment_id")
           var commentId:String?,
           var date:String?,
           @SerializedName("host_qq")
           var hostQq:String?,
                        @SerializedName("user_type")
           var userType:String?,
           var content:String?,
                        @SerializedName("qq_head")
                        var qqHead:String?,
                        @SerializedName("avatar_box")
                        var avatarBox:String?,
                        @SerializedName("nick_name")
                        var nickName:String?,
                        var level:String?,
                        @SerializedName("reply_list")
                        var replyList:ArrayList<ReplyInfo>?,
                        @SerializedName("reply_count")
                        var replyCount:String?,
                        @SerializedName("good_count")
                        var goodCount:String?) {
    /**
     * 取种类
     */
    val mtaJumpType: Int
        get() = 0

    /**
     * 标记是否被点赞
     */
    var isPraised: Boolean = false

    fun isPraised(counterModel: ICounterData): Boolean {
        // When no counter exists for this commentId, both the cached isPraised and replyCount are
        // left unchanged.
        val counterBean = counterModel.getCounter("1" ,commentId, CounterBean.Type.COMMENT)
        if (counterBean != null) {
            isPraised = counterBean.isPraised
            // Keeps the larger of the two reply counts, treating a null replyCount as 0; for
            // example, "3" against a commentCount of 5 becomes "5".
            this.replyCount = if ((this.replyCount?.toInt() ?: 0) > counterBean.commentCount) {
                this.replyCount
            } else {
                 counterBean.commentCount.toString()
            }
        }
        return isPraised
    }
}
