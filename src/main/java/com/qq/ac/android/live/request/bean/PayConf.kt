/*
 * Holds a payment configuration read by Gson, with the JSON key offer_id mapped onto offerId.
 */
package com.qq.ac.android.live.request.bean

import com.google.gson.annotations.SerializedName

data class PayConf(
        var price: String,
        var count: Int,
        @SerializedName("offer_id")
        var offerId: String,
        var pf: String
)
