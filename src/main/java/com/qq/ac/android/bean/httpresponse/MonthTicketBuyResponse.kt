/*
 * Reads a month-ticket purchase reply whose data object nests a UserAccount under my_account,
 * exposed only through getUserAccount.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.bean.UserAccount

class MonthTicketBuyResponse : BaseResponse() {

    private var data: MyAccount? = null

    /**
     * Returns null when the response carried no data object.
     */
    fun getUserAccount(): UserAccount? {
        return data?.myAccount
    }

    data class MyAccount(
            @SerializedName("my_account")
            var myAccount: UserAccount
    )
}
