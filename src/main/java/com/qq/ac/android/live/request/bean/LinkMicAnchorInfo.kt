package com.qq.ac.android.live.request.bean

import com.google.gson.annotations.SerializedName

/**
 * 连麦中的一位主播
 */
data class LinkMicAnchorInfo(
    val uid: Long?,
    @SerializedName("room_id")
    val roomId: Long?,
    @SerializedName("business_uin")
    val businessUin: String?,
    @SerializedName("nick_name")
    val nickName: String?,
    @SerializedName("head_img")
    val headImg: String?
)
