/*
 * Holds one creator comic entry parsed by Gson from snake_case keys; action has no SerializedName,
 * so Gson matches it by its field name.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.view.dynamicview.bean.ViewAction

data class CreatorComicInf(

        @SerializedName("comic_id")
        var comicId: String?,

        @SerializedName("comic_title")
        var comicTitle: String?,

        @SerializedName("tag_info")
        var tagInfo: String?,

        @SerializedName("cover_url")
        var coverUrl: String?,

        var action: ViewAction?

) : CreatorComicInfBase()
