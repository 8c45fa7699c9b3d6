/*
 * Holds one cartoon collection entry parsed by Gson, with read-only views derived from its raw
 * fields. Only cartoonId is in the primary constructor, so the generated equals, hashCode and copy
 * consider cartoonId alone, and entries with the same id but different states compare equal.
 */
package com.qq.ac.android.bean

import com.google.gson.annotations.SerializedName

data class CartoonCollect (
    @SerializedName("cartoon_id")
    var cartoonId: Int = 0) {

    @SerializedName("has_new")
    var hasNew: Int = 0

    @SerializedName("cover_url")
    var mCoverUrl: String? = null

    @SerializedName("favourite_state")
    var favouriteState: Int = 0

    @SerializedName("modify_time")
    var modifyTime: Long = 0

    @SerializedName("create_time")
    var createTime: Long = 0

    @SerializedName("is_favourite_edit")
    var isFavouriteEdit: Boolean = false

    @SerializedName("lated_seqno")
    var latedSeqno: Int = 0

    @SerializedName("finish_state")
    var finishState: Int = 0

    //cartoon detail
    @SerializedName("play_vid")
    var playVid: String? = null

    @SerializedName("play_time")
    var playTime: Long = 0

    @SerializedName("play_info")
    var playInfo: String? = null
    var type: String? = null
    var state: Int = 0
    var title: String? = null
    @SerializedName("update_info")
    var updateInfo: String? = null

    val coverUrl: String? get() {
        return mCoverUrl
    }

    /**
     * Collect time is the creation time, while lastReadTime reports modifyTime.
     */
    fun getCollectTime(): Long {
        return createTime
    }

    val lastReadTime: Long get() {
        return modifyTime
    }

    val isFavourite: Boolean get() {
        // Only a favourite_state of exactly 2 counts as favourited, and the default 0 gives false.
        return favouriteState == 2
    }

    fun isFinish(): Boolean {
        return finishState == 2
    }

    val id: String get() {
        return cartoonId.toString()
    }

    /**
     * Any state other than 1 counts as valid, including the default 0.
     */
    val isValid: Boolean get() {
        return state != 1
    }

}
