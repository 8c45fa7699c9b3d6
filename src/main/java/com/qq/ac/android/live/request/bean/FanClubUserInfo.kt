/*
 * Gson fills this Serializable record of a user's fan club name, colours, level and grade; tips,
 * lacking an annotation, maps from the JSON key tips.
 */
package com.qq.ac.android.live.request.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FanClubUserInfo(
    @SerializedName("fans_club_name")
    val name: String?,
    @SerializedName("fans_club_color")
    val color: String?,
    @SerializedName("fans_level")
    val fansLevel: Int?,
    @SerializedName("fans_grade")
    val fansGrade: Int?,
    @SerializedName("fans_danmu_color")
    val barrageColor: String?,
    val tips: String?
):Serializable
