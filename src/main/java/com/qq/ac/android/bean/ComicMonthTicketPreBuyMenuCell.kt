/*
 * Holds one month-ticket pre-buy menu entry read from JSON by Gson, with the price to charge
 * worked out from its two server prices.
 */
package com.qq.ac.android.bean

import com.google.gson.annotations.SerializedName

data class ComicMonthTicketPreBuyMenuCell(
        var title: String,
        var description: String,
        @SerializedName("mt_count")
        var mtCount: Int,
        @SerializedName("original_price")
        var originalPrice: Int,
        @SerializedName("discount_price")
        var discountPrice: Int
) {
        fun getPayPrice(): Int {
                // A discount of 0 or one equal to the original means no discount, so original 100
                // with discount 0 pays 100, and with discount 80 pays 80.
                return if (discountPrice == 0 || discountPrice == originalPrice) {
                        originalPrice
                } else {
                        discountPrice
                }
        }
}
