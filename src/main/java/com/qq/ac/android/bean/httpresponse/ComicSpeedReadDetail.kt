/*
 * Holds a comic's metadata as Gson fills it from snake_case JSON keys. Most fields can be null,
 * but isRoastable and vClubTransTime cannot. In the Kotlin constructor, vClubState and payType
 * default to 0.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class ComicSpeedReadDetail(
        var title: String?,
        @SerializedName("brief_intrd")
        var briefIntrd: String?,
        var tags: ArrayList<String>?,
        @SerializedName("coll_state")
        var collState: Int?,
        @SerializedName("last_chapter_id")
        var lastChapterId: String?,
        @SerializedName("last_seqno")
        var lastSeqno: String?,
        @SerializedName("cover_v_url")
        var coverVUrl: String?,
        @SerializedName("cover_h_url")
        var coverHUrl: String?,
        @SerializedName("is_strip")
        var isStrip: Int?,
        @SerializedName("is_japan")
        var isJapan: String?,
        @SerializedName("finish_state")
        var finishState: Int?,
        @SerializedName("vip_state")
        var vipState: Int?,
        @SerializedName("is_roastable")
        var isRoastable: Int,
        @SerializedName("v_club_state")
        var vClubState: Int = 0,
        @SerializedName("v_club_trans_time")
        var vClubTransTime: Long, //会员漫画改为免费漫画的时间
        @SerializedName("pay_type")
        var payType: Int = 0
) {
        /**
         * True only when payType is exactly 7; the default of 0 and every other value give false.
         */
        fun isVClubAdvanceComic(): Boolean {
                return payType == 7
        }

        /**
         * True only when payType is exactly 6, so this check and isVClubAdvanceComic never both
         * hold for the same payType.
         */
        fun isVClubFreeComic(): Boolean {
                return payType == 6
        }
}
