/*
 * Pairs the pay_conf list of PayConf entries with an Account read from JSON.
 */
package com.qq.ac.android.live.request.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetLivePayConfResponse(
    @SerializedName("pay_conf")
    var payConf: List<PayConf>,
    var account: Account
) : Serializable
