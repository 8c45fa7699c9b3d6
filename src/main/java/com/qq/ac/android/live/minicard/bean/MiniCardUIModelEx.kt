/*
 * Extends the SDK mini-card UI model with noble and fan club data and decides whether to show each
 * section.
 */
package com.qq.ac.android.live.minicard.bean

import com.qq.ac.android.live.request.bean.FanClubUserInfo
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUIModel

data class MiniCardUIModelEx(var nobleLevel: Int? = 0, var nobleState: Int? = 0, var fanClubInfo: FanClubUserInfo? = null) : MiniCardUIModel() {
    fun isEffective(): Boolean {
        // A null nobleState, or any value other than 2, counts as not effective.
        return nobleState != null && nobleState == 2
    }
    fun isShowMiniCardNoble(): Boolean {
        // A null nobleLevel is treated as 0, which hides the noble section.
        return isEffective() && (nobleLevel ?: 0) > 0
    }
    fun isShowMiniCardFanClub(): Boolean {
        return fanClubInfo != null && fanClubInfo?.fansLevel != 0
    }
}
