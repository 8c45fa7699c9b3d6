/*
 * Holds one page image: a URL that can be null, plus its width and height.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName

data class ComicSpeedReadPictureList(
        @SerializedName("current_img_url")
        var currentImgUrl: String?,
        var width: Int,
        var height: Int
)
