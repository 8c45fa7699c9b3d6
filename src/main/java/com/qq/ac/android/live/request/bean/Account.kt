/*
 * Gson maps the account's energy coin count into this string field.
 */
package com.qq.ac.android.live.request.bean

import com.google.gson.annotations.SerializedName

data class Account (
    @SerializedName("energy_coin_count")
    var energyCoinCount: String
)
