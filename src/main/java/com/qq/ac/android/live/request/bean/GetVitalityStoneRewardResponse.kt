/*
 * Carries the amount and outcome of a reward attempt. amt falls back to 0 when absent, while
 * giveState is returned as is for comparison with the REWARD_ constants.
 */
package com.qq.ac.android.live.request.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetVitalityStoneRewardResponse(
    private val amt: Int?,
    @SerializedName("give_state")
    private val giveState: Int
) : Serializable {
    fun getRewardCount(): Int {
        return amt ?: 0
    }

    fun getRewardResult(): Int {
        return giveState
    }

    companion object {
        const val REWARD_REFUSE = 1
        const val REWARD_SUCCESS = 2
        const val REWARD_TODAY_LIMIT = 3
        const val REWARD_TODAY_LAST = 4
    }
}
