/*
 * Serializable, Gson-mapped background image entry with a nullable id and URL.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UserBackgroundData(
    @SerializedName("img_id") val imgId: String?,
    @SerializedName("img_url") val imgUrl: String?
) :Serializable
