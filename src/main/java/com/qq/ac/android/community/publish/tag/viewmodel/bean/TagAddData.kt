/*
 * Gson model for the tag_id returned after adding a tag.
 */
package com.qq.ac.android.community.publish.tag.viewmodel.bean

import com.google.gson.annotations.SerializedName

data class TagAddData(
        @SerializedName("tag_id")
        var tagId: String?
)
