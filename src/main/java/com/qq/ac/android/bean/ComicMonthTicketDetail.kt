/*
 * Describes one comic's month-ticket ranking as parsed by Gson, with its rank, its current ticket
 * count and the counts for the neighbouring and bottom ranks.
 */
package com.qq.ac.android.bean

import com.google.gson.annotations.SerializedName

data class ComicMonthTicketDetail(
        @SerializedName("comic_id") var comicId: String,
        var title: String,
        @SerializedName("cover_v_url") var coverVUrl: String,
        @SerializedName("rank_no") var rankNo: Int,
        @SerializedName("mt_count") var mtCount: Int,
        @SerializedName("prev_mt_count") var prevMtCount: Int,
        @SerializedName("next_mt_count") var nextMtCount: Int,
        @SerializedName("rank_bottom_mt_count") var rankBottomMtCount: Int,
        var descriptions: List<String>?,
        @SerializedName("is_forbidden") var isForbidden: Boolean) {

        /**
         * Returns an empty string when the list is null, because a null list counts as size -1.
         * For i = 0 that gives -1 > 0, which is false. An index past the end or a null element
         * also gives an empty string.
         */
        fun getDescriptions(i: Int) = if (descriptions?.size ?: -1 > i) descriptions?.get(i)
                ?: "" else ""
}
