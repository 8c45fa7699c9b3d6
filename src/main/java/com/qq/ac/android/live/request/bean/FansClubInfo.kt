/*
 * Fan club fields read from JSON.
 */
package com.qq.ac.android.live.request.bean

import com.google.gson.annotations.SerializedName

/**
 * With no no-arg constructor, Gson skips these defaults; missing keys stay null.
 */
data class FansClubInfo(
    @SerializedName("fans_level")
    var fansLevel: Int? = 0,
    @SerializedName("fans_grade")
    var fansGrade: Int? = 0,
    @SerializedName("fans_club_color")
    var fansClubColor: String? = "",
    @SerializedName("fans_club_name")
    var fansClubName: String?)
