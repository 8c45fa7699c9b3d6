/*
 * Wraps the creator part of a response: a show flag, the creator's profile and two comic lists.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName

data class CreatorInfData(

        @SerializedName("creator_tab")
        var creatorTab: Int?,

        @SerializedName("creator_info")
        var creatorInfo: CreatorUserInf?,

        @SerializedName("creator_comic_list")
        var creatorComicList: ArrayList<CreatorComicInf>?,

        @SerializedName("creator_recommend_list")
        var creatorRecommendList: ArrayList<CreatorComicInf>?

) {

    /**
     * True only when creator_tab is 2; null gives false.
     */
    fun checkAndShow() = creatorTab == SHOW_CREATOR

    /**
     * Builds a new list with works before recommendations, skipping any null list.
     */
    fun getWorkData():ArrayList<CreatorComicInf>{
        val arrayList = ArrayList<CreatorComicInf>()
        creatorComicList?.let { arrayList.addAll(it) }
        creatorRecommendList?.let { arrayList.addAll(it) }
        return arrayList
    }

    companion object {
        private val SHOW_CREATOR = 2
    }
}
