/*
 * Holds an ad id and app id pair, marked Serializable so Java object serialization can carry it.
 */
package com.qq.ac.android.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GDTADBean(
        @SerializedName("ad_id")
        var adId: String,
        @SerializedName("app_id")
        var appId: String
) : Serializable {
}
