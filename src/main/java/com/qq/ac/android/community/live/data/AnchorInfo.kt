/*
 * Anchor entry that Gson fills from snake_case JSON keys and that can also serve as a list item.
 * The uin field has no annotation, so it maps to the key uin.
 */
package com.qq.ac.android.community.live.data

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.jectpack.recyclerview.ListItem

data class AnchorInfo(
    val uin: Long,
    @SerializedName("nick_name")
    val nickName: String,
    @SerializedName("avatar")
    val avatar: String,
    @SerializedName("score_text")
    val scoreText: String,
    @SerializedName("live_state")
    val liveState: Int,
    @SerializedName("room_id")
    val roomId: Long
) : ListItem() {
    /**
     * Only a liveState of 2 counts as living, and every other value returns false.
     */
    fun isLiving(): Boolean {
        return liveState == 2
    }
}
