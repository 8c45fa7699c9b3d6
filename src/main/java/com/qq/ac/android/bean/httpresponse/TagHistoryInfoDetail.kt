/*
 * Gson-mapped tag history entry that can be converted into the TagInfo list item type.
 */
package com.qq.ac.android.bean.httpresponse

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class TagHistoryInfoDetail(
        @SerializedName("tag_id")
        var tagId: String?,
        @SerializedName("tag_type")
        var tagType: Int?,
        var pic: String?,
        var icon: String?,
        var title: String?,
        @SerializedName("user_count_text")
        var userCountText: String?,
        @SerializedName("user_count")
        var userCount: Int?
){
    fun toTagInfo():IndoorsyListResponse.TagInfo{

        // The image is pic unless it is null or empty, else icon. A userCount of null or, say, 9
        // gives the fixed text, while 10 or more appends the suffix to userCountText.
        return IndoorsyListResponse.TagInfo(tagId,
                if(TextUtils.isEmpty(pic)) icon else pic,
                title,
                if ((userCount ?: 0) < 10) "一起来参与"
                else "$userCountText"+ "人参与",
                "",
                0
                )
    }
}
