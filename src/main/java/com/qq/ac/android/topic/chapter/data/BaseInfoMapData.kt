/*
 * Gson-mapped payload whose base_info_map field maps string keys to BaseInfo entries, null when
 * absent.
 */
package com.qq.ac.android.topic.chapter.data

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.bean.BaseInfo
import java.io.Serializable

data class BaseInfoMapData(
        @SerializedName("base_info_map")
        val baseInfoMap: HashMap<String, BaseInfo>?
): Serializable
