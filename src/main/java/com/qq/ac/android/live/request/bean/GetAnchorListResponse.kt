/*
 * Anchor list from a JSON response, with private fields read only through getters.
 */
package com.qq.ac.android.live.request.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetAnchorListResponse(
    @SerializedName("anchor_list")
    private val anchorList: List<AnchorInfo>?
) : Serializable {
    /**
     * Returns null, not an empty list, when the key is absent.
     */
    fun getAnchorList(): List<AnchorInfo>? = anchorList

    /**
     * uin, uid and coverUrl have no getter here.
     */
    data class AnchorInfo(
        private val uin: Long?,
        private val uid : String?,
        @SerializedName("room_id")
        private val roomId: Long?,
        @SerializedName("cover_url")
        private val coverUrl : String?,
        @SerializedName("live_url")
        private val liveUrl : String?,
        @SerializedName("video_type")
        private val videoType: Int?
    ) : Serializable {
        /**
         * Each of these getters may return null.
         */
        fun getLiveUrl(): String? = liveUrl

        fun getRoomId(): Long? = roomId

        fun getVideoType(): Int? = videoType
    }
}
