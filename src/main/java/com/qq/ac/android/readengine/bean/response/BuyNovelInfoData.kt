/*
 * Gson-mapped purchase details for a novel; @SerializedName maps snake_case JSON keys to these
 * properties, and every field is a nullable String, so prices, counts and states arrive as text.
 */
package com.qq.ac.android.readengine.bean.response

import com.google.gson.annotations.SerializedName

data class BuyNovelInfoData(
    var discount: String?,
    @SerializedName("pay_price")
    var payPrice: String?,
    @SerializedName("novel_price")
    var novelPrice: String?,
    @SerializedName("buy_total_tips")
    var buyTotalTips: String?,
    @SerializedName("dq_count")
    var dqCount: String?,
    @SerializedName("yd_count")
    var ydCount: String?,
    @SerializedName("first_pay_state")
    var firstPayState: String?,
    @SerializedName("coin_enough_state")
    var coinEnoughState: String?,
    @SerializedName("recharge_price")
    var rechargePrice: String?
)
