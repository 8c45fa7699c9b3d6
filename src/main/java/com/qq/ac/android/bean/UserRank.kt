/*
 * One user's monthly ranking entry; Gson maps the JSON keys nick_name, rank_no and mt_count to the
 * camelCase properties.
 */
package com.qq.ac.android.bean

import com.google.gson.annotations.SerializedName

data class UserRank(
        // 用户ID
        var uid: Long,
        // 用户昵称
        @SerializedName("nick_name") var nickName: String,
        // 用户头像
        var avatar: String,
        // 当前月排名
        @SerializedName("rank_no") var rankNo: Int,
        // 当前获得月票数
        @SerializedName("mt_count") var mtCount: Int)
