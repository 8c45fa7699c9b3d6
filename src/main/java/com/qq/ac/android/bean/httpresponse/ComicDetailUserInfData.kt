/*
 * Holds the per-user part of a comic detail response as Gson reads it from JSON, with
 * @SerializedName mapping snake_case keys onto properties; free has no annotation, so its key is
 * its own name. Nested values such as chapter entries, the gift, pay info and volume pay info are
 * mapped into their own types.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.bean.ComicDetailChapterInfo

/**
 * Every parameter is nullable and defaults to null, so a key missing from the JSON leaves its
 * property null. Because all parameters have defaults, Kotlin also emits a no-argument
 * constructor.
 */
data class ComicDetailUserInfData(
        @SerializedName("chapter_list")
        var chapterList: java.util.ArrayList<ComicDetailUserInfChapterList>? = null,

        @SerializedName("coll_state")
        var collState: Int? = null,

        @SerializedName("read_no")
        var readNo: Int? = null,

        @SerializedName("chapter_id")
        var chapterId: Long? = null,

        @SerializedName("sub_offset")
        var subOffset: Int? = null,

        @SerializedName("user_grade")
        var userGrade: Int? = null,

        var free: ComicDetailFree? = null,

        @SerializedName("pay_info")
        var payInfo: ComicDetailChapterInfo.PayInfo? = null,

        @SerializedName("receive_read_ticket")
        var receiveReadTicket: ComicDetailUserInfGift? = null,

        @SerializedName("new_user_card")
        var newUserCard: OperationActiveBar? = null,

        @SerializedName("has_follow")
        var hasFollow: Int? = null,

        @SerializedName("volume_pay_info")
        var volumePayInfo: VolumePayInfo? = null
)
