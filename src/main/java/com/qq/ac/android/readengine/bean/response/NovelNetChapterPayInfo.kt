package com.qq.ac.android.readengine.bean.response

import com.google.gson.annotations.SerializedName

//章节购买信息
data class NovelNetChapterPayInfo(
        @SerializedName("read_tips") var readTips: String?,
        @SerializedName("pay_price") var payPrice: Float?,
        @SerializedName("pay_tips") var payTips: String?,
        //登录信息
        @SerializedName("login_state") var loginState: String?
)
