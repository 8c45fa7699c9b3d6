/*
 * Holds a user's profile and login fields from JSON. Keys without @SerializedName, such as
 * province, city, country and openid, match the property names directly.
 */
package com.qq.ac.android.bean

import com.google.gson.annotations.SerializedName

data class UserBasicInfo(
    @SerializedName("nick_name")
    var nickName: String? = null,
    @SerializedName("qq_head")
    var qqHead: String? = null,
    var province: String? = null,
    var city: String? = null,
    var country: String? = null,
    var openid: String? = null,
    @SerializedName("access_token")
    var accessToken: String? = null,
    @SerializedName("faked_uin")
    var fakedUin: String? = null
)
