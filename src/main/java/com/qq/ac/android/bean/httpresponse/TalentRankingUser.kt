/*
 * Gson-mapped entry for one ranked user, with avatar, nickname, uid, and last-week comment and
 * good counts.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName

data class TalentRankingUser(
    var avatar: String?,
    @SerializedName("nick_name") var nickName: String?,
    var uid: Long,
    @SerializedName("last_week_comment_count") var lastWeekCommentCount: Long,
    @SerializedName("last_week_good_count") var lastWeekGoodCount: Long
)
