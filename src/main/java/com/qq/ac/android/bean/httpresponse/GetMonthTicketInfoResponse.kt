/*
 * Wraps a response whose nullable data holds a buy menu list and a user account, which Gson maps
 * from the JSON keys mt_buy_menu and my_account. The getters read through data, and the count
 * getters return 0 when data or account is null.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.bean.ComicMonthTicketPreBuyMenuCell
import com.qq.ac.android.bean.UserAccount
import java.util.ArrayList

data class GetMonthTicketInfoResponse(var data: ComicMonthTicketPreBuyInfo?) : BaseResponse() {

    data class ComicMonthTicketPreBuyInfo(
            @SerializedName("mt_buy_menu")
            var mtBuyMenu: ArrayList<ComicMonthTicketPreBuyMenuCell>,
            @SerializedName("my_account")
            var myAccount: UserAccount)

    /**
     * Returns null, not an empty list, when data is absent.
     */
    val ticketInfoList: ArrayList<ComicMonthTicketPreBuyMenuCell>?
        get() = data?.mtBuyMenu

    val canVoteCount: Int
        get() = data?.myAccount?.getCanVoteCount() ?: 0

    val MTCount: Int
        get() = data?.myAccount?.getMtCount() ?: 0

    val DQCount: Int
        get() = data?.myAccount?.getDQCount() ?: 0


}
