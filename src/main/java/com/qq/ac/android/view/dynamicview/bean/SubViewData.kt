/*
 * Holds the data for one sub-item of a dynamic view, as read from JSON with Gson, where the
 * @SerializedName annotations map snake_case keys onto the camelCase properties. Every constructor
 * parameter has a default, so Kotlin also emits a no-argument constructor, which Gson can use so
 * that keys absent from the JSON keep these defaults. The class is Serializable, so an instance
 * can be passed whole through Java serialization.
 */
package com.qq.ac.android.view.dynamicview.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Most lists default to empty, but pics defaults to null, so callers must handle both. Most
 * numbers default to 0, but topState defaults to 1. Because isCreator is declared in the body, it
 * is also left out of toString.
 */
data class SubViewData(
        var pics: ArrayList<String>? = null,
        var pic: String? = "",
        var title: String? = "",
        @SerializedName("sub_title")
        var subTitle: String? = "",
        var button: String? = "",
        var buttons: ArrayList<ButtonsData>? = arrayListOf(),
        var descriptions: ArrayList<String>? = arrayListOf(),
        var description: String? = "",
        var decoration: String? = "",
        var tag: String? = "",
        var type: String? = "",
        var tags: ArrayList<String>? = arrayListOf(),
        var tip: String? = "",
        var icon: String? = "",

        var icons: ArrayList<String>? = arrayListOf()
        ,
        @SerializedName("window_type")
        var windowType: Int? = 0,
        @SerializedName("recommend_type")
        var recommendType: Int? = 0,
        @SerializedName("gift_type")
        var giftType: Int? = 0,
        var novels: ArrayList<NovelsData>? = arrayListOf(),
        var index: Int? = 0,
        @SerializedName("special_gift_id")
        var specialGiftId: Int? = 0,
        @SerializedName("comic_id")
        var comicId: String? = "",
        @SerializedName("chapter_id")
        var chapterId: String? = "",
        var location: Int? = 0,
        @SerializedName("good_count")
        var goodCount: Int? = 0,
        @SerializedName("is_RP")
        var isRp: Int? = 0,
        var color: String? = "",
        var vid: String? = "",
        var background: String? = "",
        @SerializedName("is_exclusive")
        var isExclusive: Boolean? = false,
        @SerializedName("pk_state")
        var pkState: Int = 0,
        @SerializedName("live_state")
        var liveState: Int = 0,
        @SerializedName("follow_state")
        var followState: Int = 0,
        /**
         * 用户uin
         */
        var uin: Long = 0,
        @SerializedName("top1_state")
        var topState: Int? = 1,
        var grade: Grade? = null

) : Serializable {
    // Kept out of the constructor, so it is not part of equals/hashCode/copy
    @SerializedName("is_creator")
    var isCreator: Int? = 0
}
