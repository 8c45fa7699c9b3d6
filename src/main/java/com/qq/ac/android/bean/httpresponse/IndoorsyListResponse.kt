/*
 * Models a paged API response whose payload carries a banner, super-tag list, super-tag action,
 * topic list and hot-ranking info, with Gson binding the snake_case JSON keys through
 * SerializedName. The getters on the outer class read that payload through the inherited data
 * field using null-safe chains. They return null when the payload is absent, except the banner,
 * which falls back to an empty list. TagInfo keeps its raw fields private and exposes them through
 * getters that turn nulls into empty strings.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.bean.Topic
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData
import com.qq.ac.android.view.dynamicview.bean.ViewAction

class IndoorsyListResponse : ComicApiPagingResponse<IndoorsyListResponse.IndoorsyBeen>() {

    /**
     * The elvis fallback builds a new empty list whenever the chain yields null, so callers can
     * iterate the banner without a null check.
     */
    fun getBanner(): ArrayList<DySubViewActionBase> {
        return data?.banner?.children ?: arrayListOf()
    }

    fun getSuperTopic(): ArrayList<TagInfo>? {
        return data?.superTag
    }

    fun getTopic(): ArrayList<Topic>? {
        return data?.topic
    }

    fun getSuperTopicAction(): ViewAction? {
        return data?.superTagAction
    }

    fun getHotRankingInfo(): HotRankingInfo? {
        return data?.hotRankingInfo
    }

    data class TagInfo(
        @SerializedName("tag_id")
        private val tagId: String?,
        @SerializedName("tag_pic")
        private val tagPic: String?,
        @SerializedName("tag_title")
        private val tagTitle: String?,
        @SerializedName("user_count")
        val userCount: String,
        private val intro: String?,
        @SerializedName("hot_state") // 2 表示正在热门
        private val hotState: Int = 0,
        private var isHistory: Boolean = false
    ) {
        fun getTagId(): String = tagId ?: ""

        fun getTagTitle(): String = tagTitle ?: ""

        fun getTagPic(): String = tagPic ?: ""

        fun getSuperIntro(): String = intro ?: ""

        /**
         * Only hot_state 2 counts as hot; any other value, including the default 0, does not.
         */
        fun isHot(): Boolean = hotState == 2

        fun isHistory(): Boolean = isHistory

        /**
         * isHistory can only be switched on, never cleared. Because it is a primary-constructor
         * property of a data class, setting it also changes equals and hashCode.
         */
        fun setHistory() {
            isHistory = true
        }
    }

    data class HotRankingInfo(
        @SerializedName("hot_ranking_entrance") var hotRankingEntrance: Int,
        @SerializedName("hot_ranking_entrance_title") var hotRankingEntranceTitle: String,
        @SerializedName("hot_ranking_interactive_num") var hotRankingInteractiveNum: Int,
        @SerializedName("hot_ranking_user_avatars") var hotRankingUserAvatars: List<String>//头像列表
    )

    class IndoorsyBeen(
        var banner: DynamicViewData?,
        @SerializedName("super_tag") var superTag: ArrayList<TagInfo>?,
        @SerializedName("super_tag_action") var superTagAction: ViewAction?,
        var topic: ArrayList<Topic>?,
        @SerializedName(value = "hot_ranking_info") var hotRankingInfo: HotRankingInfo
    ) : PagingData()
}
