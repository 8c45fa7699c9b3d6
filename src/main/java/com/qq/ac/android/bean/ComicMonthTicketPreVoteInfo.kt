/*
 * Pairs a comic's month ticket detail with the user account that Gson reads from the my_account
 * key.
 */
package com.qq.ac.android.bean

import com.google.gson.annotations.SerializedName

data class ComicMonthTicketPreVoteInfo(
        @SerializedName("comic_detail")
        var comicDetail: ComicMonthTicketDetail,
        @SerializedName("my_account")
        var myAccount: UserAccount
)
