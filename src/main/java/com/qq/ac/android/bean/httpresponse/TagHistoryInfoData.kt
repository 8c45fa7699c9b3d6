/*
 * Gson-mapped payload holding a nullable map from string keys to tag history details.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class TagHistoryInfoData(
        @SerializedName("base_info_map")
        var baseInfoMap: HashMap<String, TagHistoryInfoDetail>?
)
