/*
 * Profile update response whose getters read fields of the nested Data and yield null whenever
 * data is null.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName

class UpdateUserProfileResponse : ComicApiResponse<UpdateUserProfileResponse.Data>() {

    /**
     * Payload mapped from the qq_head_origin, qq_head and msg keys; all three may be null.
     */
    data class Data(
        @SerializedName("qq_head_origin")
        val qqHeadOrigin: String?,
        @SerializedName("qq_head")
        val qqHead: String?,
        val msg: String?
    )

    val errorMsg: String?
        get() = data?.msg

    val headerThumbnail: String?
        get() = data?.qqHead

    val originHeader: String?
        get() = data?.qqHeadOrigin
}
