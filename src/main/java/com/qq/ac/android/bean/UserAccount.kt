/*
 * Reads three counts from JSON into private fields that are read back only through getters. The
 * votable count adds one ticket for each whole group of five pieces, so 3 tickets and 12 pieces
 * give 3 + 2 = 5.
 */
package com.qq.ac.android.bean

import com.google.gson.annotations.SerializedName

/**
 * "mt_count": 月票数量（可以用来投票）
 * "dq_count": 点券数量（是虚拟币，不能用来投票）
 */
data class UserAccount(
    @SerializedName("mt_count")
    private var mtCount: Int,//月票数量（可以用来投票）
    @SerializedName("dq_count")
    private var dqCount: Int,//点券数量（是虚拟币，不能用来投票）
    @SerializedName("mt_piece_count")
    private var mtPieceCount: Int//月票碎片，可合成投票
) {
    // 每 5 个月票碎片折算为 1 张可投票的月票
    fun getCanVoteCount() = mtCount + mtPieceCount/5

    fun getDQCount() = dqCount

    fun getMtCount() = mtCount

    fun getMtPieceCount() = mtPieceCount
}
