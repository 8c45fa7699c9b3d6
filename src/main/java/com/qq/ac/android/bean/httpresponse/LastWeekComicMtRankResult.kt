/*
 * Holds a ranked list of LastWeekComicMtRankData with an optional title and descriptions; only
 * list is declared non-null.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName

data class LastWeekComicMtRankResult(
        @SerializedName("end_of_list") var endOfList: Int?,
        var title: String?,
        var descriptions: ArrayList<String>?,
        var list: ArrayList<LastWeekComicMtRankData>
)
