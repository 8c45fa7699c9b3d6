/*
 * Holds the current anchor's uin, nickname, avatar, score text and rank from the anchor ranking
 * response.
 */
package com.qq.ac.android.community.live.data

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 主播排行榜当前主播信息
 */
data class CurrentAnchorInfo(
    val uin: Long,

    @SerializedName("nick_name")
    val nickName: String,

    @SerializedName("avatar")
    val avatar: String,

    @SerializedName("score_text")
    val scoreText: String,

    @SerializedName("rank")
    val rank: Int
) : Serializable {
    /**
     * Only the nickname decides this: an empty nick_name means no current anchor, whatever uin,
     * rank or score hold.
     */
    fun isNoCurrent() = TextUtils.isEmpty(nickName)
}
