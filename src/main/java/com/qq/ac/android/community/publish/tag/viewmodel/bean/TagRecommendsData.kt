/*
 * Gson model for recommended tags, read from the "topic_publish" JSON field.
 */
package com.qq.ac.android.community.publish.tag.viewmodel.bean

import com.google.gson.annotations.SerializedName

data class TagRecommendsData(
        @SerializedName("topic_publish")
        var topicPublish: ArrayList<TagDetail>?
)
