/*
 * Monthly ticket vote result: comic details plus an optional success ad that may be null.
 */
package com.qq.ac.android.bean

import com.google.gson.annotations.SerializedName

data class VoteMonthTicketInfo(
        // 漫画信息
        @SerializedName("comic_detail") var comicDetail: ComicMonthTicketDetail,
        // 修改标题 点击跳转活动页按钮的展示title
        @SerializedName("vote_success_ad") var voteSuccessAd: VoteSuccessAd?
)
