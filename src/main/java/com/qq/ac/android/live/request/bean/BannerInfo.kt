package com.qq.ac.android.live.request.bean

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * 直播间运营位：图片与跳转
 */
data class BannerInfo(
    @SerializedName("banner_url")
    val bannerUrl: String?,
    @SerializedName("banner_action")
    val bannerAction: JsonObject?
)
