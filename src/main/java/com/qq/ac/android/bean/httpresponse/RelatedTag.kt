/*
 * Gson-mapped payload pairing a last update timestamp with a nullable list of related tags.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName

data class RelatedTag(@SerializedName("last_update_time")
                      var lastUpdateTime: Long,
                      @SerializedName("tag_list")
                      var tagList: List<RelatedTagInfo>?)
