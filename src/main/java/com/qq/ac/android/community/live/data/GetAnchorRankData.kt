/*
 * Holds the anchor ranking response and turns it into recycler rows. One header item is built from
 * the title, tips, description and the first three anchors. Each later anchor follows as its own
 * row.
 */
package com.qq.ac.android.community.live.data

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.jectpack.recyclerview.ListItem

import java.io.Serializable
import java.util.ArrayList

/**
 * 主播排行榜数据
 */
data class GetAnchorRankData(
    @SerializedName("title")
    val title: String,

    @SerializedName("description")
    val description: String,

    @SerializedName("tips")
    val tips: String,

    @SerializedName("anchor_list")
    val anchorList: List<AnchorInfo>,

    @SerializedName("anchor_rank_info")
    val anchorRankInfo: CurrentAnchorInfo?

) : Serializable {

     var type: Int?=0

    /**
     * Returns -1 when info is not in the list; when several entries are equal, the first one's
     * index is returned.
     */
    fun getIndex(info: AnchorInfo): Int {
        return anchorList.indexOf(info)
    }

    /**
     * 前三名合并为头部，其余逐条展示；不足三名时返回空列表
     */
    fun getListItem():List<ListItem> {
        if(anchorList.size < 3){
            return ArrayList()
        }
        val result = ArrayList<ListItem>()
        result.add(
            AnchorHeaderInfo(
                title = title,
                tips = tips,
                description = description,
                firstRankInfo = anchorList[0],
                secondRankInfo = anchorList[1],
                thirdRankInfo = anchorList[2]
            )
        )
        anchorList.forEach {
            // indexOf matches by equals and returns the first hit, so a later anchor equal to one
            // of the top three is left out. For example, six distinct anchors give a header plus
            // rows for indices 3 to 5.
            if(anchorList.indexOf(it)>=3){
                result.add(it)
            }
        }
        return result
    }
}
