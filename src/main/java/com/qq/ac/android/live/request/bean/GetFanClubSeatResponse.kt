/*
 * Models a JSON response whose keys Gson maps through the SerializedName annotations: one UserInfo
 * plus a list of SeatInfo entries, both nesting FanClubInfo. Every field is nullable except
 * UserInfo.uin, so readers must null-check before use.
 */
package com.qq.ac.android.live.request.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetFanClubSeatResponse(
    @SerializedName("user_info") val userInfo: UserInfo?,
    @SerializedName("seat_info") val seatInfo: List<SeatInfo>?
) : Serializable {
    data class FanClubInfo(
        @SerializedName("fans_club_name") val name: String?,
        @SerializedName("fans_club_color") val color: String?,
        @SerializedName("fans_level") val fansLevel: Int?,
        @SerializedName("user_exp") val userExp: Long?,
        @SerializedName("fans_grade") val fansGrade: Int?
    ) : Serializable {
        fun getClubName(): String? = name

        fun getClubColor(): String? = color

        /**
         * A club counts as present only when its name is non-null and non-empty; colour, level and
         * grade are not checked.
         */
        fun hasClub(): Boolean = !name.isNullOrEmpty()
    }

    data class UserInfo(
        val uin: Long,
        @SerializedName("qq_head") val qqHead: String?,
        @SerializedName("fans_club_info") val fanClubInfo: FanClubInfo?,
        val tips: String?
    ) : Serializable
    /**
     * Unlike UserInfo, uin here is nullable, and each seat adds a nickname and avatar box.
     */
    data class SeatInfo(
        val uin: Long?,
        @SerializedName("nick_name") val nickName: String?,
        @SerializedName("qq_head") val qqHead: String?,
        @SerializedName("avatar_box") val avatarBox: String?,
        @SerializedName("fans_club_info") val fanClubInfo: FanClubInfo?
    ) : Serializable
}
