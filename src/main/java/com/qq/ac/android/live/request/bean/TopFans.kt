/*
 * Serializable fan entry that exposes its private fields through getters, where a missing rank
 * reads as zero.
 */
package com.qq.ac.android.live.request.bean

import java.io.Serializable

data class TopFans(
    private val uin: Long,
    private val uid: Long,
    private val avatar: String,
    private val rank: Int?
) : Serializable {

    val avatarUrl: String
        get() = avatar

    val businessUin: Long
        get() = uin

    fun getUid(): Long = uid

    fun getRank(): Int = rank ?: 0
}
