/*
 * Holds the QR code URL that Gson reads from the JSON key qrcode_url.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName

data class Data (

    @SerializedName("qrcode_url")
    var qrcodeUrl: String
)
