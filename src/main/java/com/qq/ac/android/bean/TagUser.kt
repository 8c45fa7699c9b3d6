/*
 * Gson model of a user, with avatar and nick_name declared nullable.
 */
package com.qq.ac.android.bean

import com.google.gson.annotations.SerializedName

data class TagUser(
        var avatar: String?,
        @SerializedName("nick_name")
        var nickName: String?,
        var uid: String
)
