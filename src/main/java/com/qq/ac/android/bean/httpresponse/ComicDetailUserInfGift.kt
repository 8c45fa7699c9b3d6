/*
 * Carries the gift entry of a user's comic detail response, mapped by Gson from snake_case keys;
 * num keeps its own name.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName

/**
 * There are no defaults, so a missing key leaves its nullable property null.
 */
data class ComicDetailUserInfGift(
        @SerializedName("gift_type")
        var giftType: Int?,

        @SerializedName("special_gift_id")
        var specialGiftId: Int?,

        @SerializedName("comic_id")
        var comicId: Long?,

        @SerializedName("config_date")
        var configDate: String?,

        var num: String?
)
