/*
 * Groups a comic's month ticket detail, the user's own UserRank, the top_list ranks and an event
 * ad action, none of them nullable, as read by Gson.
 */
package com.qq.ac.android.bean

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase

data class MonthTicketUserRankInfo(
        @SerializedName("comic_detail")
        var comicDetail: ComicMonthTicketDetail,
        @SerializedName("user_detail")
        var userDetail: UserRank,
        @SerializedName("top_list")
        var topList: List<UserRank>,
        @SerializedName("mt_event_ad")
        var mtEventAd: DySubViewActionBase
)
