/*
 * Holds a ranked list of FansInfo entries plus a separate FansInfo read from the my_rank_info key.
 */
package com.qq.ac.android.live.request.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetFansRankResponse(
    @SerializedName("fans_list")
    var fansList: List<FansInfo>,
    @SerializedName("my_rank_info")
    var myRankInfo: FansInfo
) : Serializable
