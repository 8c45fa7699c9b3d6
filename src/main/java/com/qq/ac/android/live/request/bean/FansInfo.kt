/*
 * One ranked fan from JSON, flattening its nested fan club info.
 */
package com.qq.ac.android.live.request.bean

import com.google.gson.annotations.SerializedName

data class FansInfo(
    var uin: Long,
    @SerializedName("nick_name")
    var nickName: String?,
    var avatar: String,
    var rank: Int,
    @SerializedName("score_text")
    var scoreText: String?,
    @SerializedName("noble_level")
    var nobleLevel: Int? = 0,
    @SerializedName("noble_state")
    var nobleState: Int? = 0,
    @SerializedName("fans_club_info")
    var fansClubInfo: FansClubInfo?) {
    /**
     * Only noble state 2 counts; null or any other value is false.
     */
    val isEffective: Boolean get() = nobleState == 2

    /**
     * Each falls back to empty string or 0 if club info or its field is null.
     */
    val fanClubColor: String get() = fansClubInfo?.fansClubColor?:""
    val fanClubName: String get() = fansClubInfo?.fansClubName?:""
    val fansGrade: Int get() = fansClubInfo?.fansGrade?:0
    val fansLevel: Int get() = fansClubInfo?.fansLevel?:0
}
