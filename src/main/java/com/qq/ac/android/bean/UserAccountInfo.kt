/*
 * Holds a user's balances of the various currencies, tickets and pieces, plus VIP state and expiry
 * time, all nullable. Because every property has a default, Kotlin also gives the class a
 * no-argument constructor. A key missing from the JSON therefore leaves the first seven fields
 * null, while the last three counts stay 0.
 */
package com.qq.ac.android.bean

import com.google.gson.annotations.SerializedName

data class UserAccountInfo(
    @SerializedName("coin_amt")
    var coinAmt: Int? = null,//金币-即付即读阅读券
    @SerializedName("read_point_amt")
    var readPointAmt: Int? = null,//账户付费点券余额
    @SerializedName("read_ticket")
    var readTicket: Int? = null,//包月卡
    @SerializedName("month_ticket")
    var monthTicket: Int? = null,//月票
    @SerializedName("month_ticket_piece")
    var monthTicketPiece: Int? = null,//月票碎片
    @SerializedName("db_amt")
    var dbAmt: Int? = null,//动漫币
    @SerializedName("user_vip_state")
    var userVipState: Int? = null,//用户vip状态
    @SerializedName("vip_expired_time")
    var vipExpiredTime: Long? = null,//vip过期时间
    @SerializedName("yd_count_last_month")
    var ydCountLastMonth: Int? = 0,//游豆数量
    @SerializedName("energy_coin_count")
    var energyCoinCount: Int? = 0,//漫豆数量
    @SerializedName("vitality_stone_count")
    var vitalityStoneCount: Int? = 0//活力石
)
