/*
 * Maps a user-info payload whose fields are all nullable and private, so callers read them only
 * through the getters. Those getters turn missing numbers into 0 and missing strings into an empty
 * string. Fan-club values come from the nested FanClubUserInfo. When that object is null, the
 * name, color, tips, grade and level getters fall back to the same defaults.
 */
package com.qq.ac.android.live.request.bean

import com.google.gson.annotations.SerializedName

data class GetUserInfoResponse(
    @SerializedName("nick_name") private val nickName: String?,
    @SerializedName("qq_head") private val qqHead: String?,
    @SerializedName("fans_count") private val fansCount: Int?,
    @SerializedName("noble_level") private val nobleLevel: Int?,
    @SerializedName("noble_state") private val nobleState: Int?,
    @SerializedName("watch_count") private val watchCount: Int?,
    @SerializedName("follow_state") private val followState: Int?,
    @SerializedName("follow_anchor_state") private val followAnchorState: Int?,
    @SerializedName("fans_club_info") private val fanClubInfo: FanClubUserInfo?
) {

    fun getNickName(): String? {
        return nickName
    }

    fun getQQHead(): String? {
        return qqHead
    }

    fun getFanClubInfo(): FanClubUserInfo? {
        return fanClubInfo
    }

    fun getFansCount(): Int {
        return fansCount ?: 0
    }

    fun getWatchCount(): Int {
        return watchCount ?: 0
    }

    fun getNobleLevel(): Int {
        return nobleLevel ?: 0
    }

    fun getNobleState(): Int {
        return nobleState ?: 0
    }

    /**
     * The follow flags treat only the code 2 as true, so null or any other code reads as not
     * followed.
     */
    fun isFollowed(): Boolean {
        return followState == 2
    }

    fun isFollowAnchor(): Boolean {
        return followAnchorState == 2
    }

    /**
     * Returns null rather than a default when there is no club info.
     */
    fun colorfulBarrage() = fanClubInfo?.barrageColor

    fun getClubName(): String {
        return fanClubInfo?.name ?: ""
    }

    fun getClubColor(): String {
        return fanClubInfo?.color ?: ""
    }

    fun getFanClubTips(): String {
        return fanClubInfo?.tips ?: ""
    }

    fun getFanGrade(): Int {
        return fanClubInfo?.fansGrade ?: 0
    }

    fun getFansLevel(): Int {
        return fanClubInfo?.fansLevel ?: 0
    }
}
