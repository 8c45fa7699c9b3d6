package com.qq.ac.android.reader.comic.data.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 翻页漫自动阅读
 *
 */
data class PictureAutoReadInfo(
    @SerializedName("read_tips") var readTips: String?, //后台文案
    @SerializedName("auto_buy_state") val autoBuyState: Int,
) : Serializable
