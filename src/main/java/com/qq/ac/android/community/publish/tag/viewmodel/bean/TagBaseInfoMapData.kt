/*
 * Gson model for the tag details listed under base_info_map.
 */
package com.qq.ac.android.community.publish.tag.viewmodel.bean

import com.google.gson.annotations.SerializedName

data class TagBaseInfoMapData(@SerializedName("base_info_map") var baseInfoMap: ArrayList<TagDetail>?)
