/*
 * Gson-mapped talent ranking block holding an entrance code, its display text and the ranked
 * users.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName

data class TalentRankInfo(
    @SerializedName("talent_ranking_entrance") var talentRankingEntrance: Int,
    @SerializedName("talent_ranking_entrance_text") var talentRankingEntranceText: String?,
    @SerializedName("talent_ranking_users") var talentRankingUsers: List<TalentRankingUser>?
) {
    /**
     * Returns true only when the entrance code equals 2; any other value, such as 0 or 1, returns
     * false.
     */
    fun isTalentRankingEntranceUnLock(): Boolean = talentRankingEntrance == 2
}
