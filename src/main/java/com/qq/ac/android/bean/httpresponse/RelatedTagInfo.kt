/*
 * Gson-mapped related tag entry that picks which image to show, preferring pic over icon.
 */
package com.qq.ac.android.bean.httpresponse

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class RelatedTagInfo(@SerializedName("tag_id")
                          var tagId: String,

                          var pic: String,

                          var icon: String,

                          @SerializedName("tag_title")
                          var tagTitle: String,
                          @SerializedName("user_count")
                          var userCount: Int,
                          @SerializedName("user_count_text")
                          var userCountText: String
) {
    /**
     * Returns pic unless it is null or empty, otherwise icon, which may also be empty.
     */
    fun getPicUrl(): String {
        return if (TextUtils.isEmpty(pic)) {
            icon
        } else {
            pic
        }
    }

    fun hasPic(): Boolean {
        // True when either image field is non-empty, which is exactly when getPicUrl returns a
        // non-empty value.
        return !TextUtils.isEmpty(pic) || !TextUtils.isEmpty(icon)
    }
}
