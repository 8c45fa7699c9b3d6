/*
 * Models the follow page's anchor response: live anchors, non-live anchors, an anchor live
 * calendar entry and an everyone-likes block, each nullable in the JSON. The query methods look
 * only at which of these are null, so a caller can pick a layout from them. All four absent gives
 * the empty state. The three lists absent gives the calendar, even when the calendar itself is
 * null. Both anchor lists absent gives only the everyone-likes block.
 */
package com.qq.ac.android.community.live.data

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData

import java.io.Serializable

/**
 *
 *关注页面-主播列表 服务端返回的数据
 */
data class FollowAnchorListData(
    @SerializedName("live_anchor_list")
    var liveAnchorList: DynamicViewData?,

    @SerializedName("non_live_anchor_list")
    var nonLiveAnchorList:DynamicViewData?,

    @SerializedName("live_anchor_calendar")
    var liveAnchorCalendar:DySubViewActionBase?,

    @SerializedName("everyone_like_anchor")
    var everyoneLikeAnchor:DynamicViewData?
) : Serializable {


    /**
     * 大家都在关注组件是否带按钮（按钮列表为空时不带）
     */
    fun hasEveryLikeButton(): Boolean {
        everyoneLikeAnchor?.let {
            if(everyoneLikeAnchor != null){
                // Only an empty button list returns false; a null view or null button list falls
                // through to true.
                everyoneLikeAnchor?.view?.buttons?.let {
                    if(it.size == 0){
                        return false
                    }
                }
            }
            return true
        }
        return false
    }

    /**
     *
     * 是否只需要展示大家都在关注组件
     */
    fun isOnlyShowEveryoneLike(): Boolean {
        return liveAnchorList == null && nonLiveAnchorList == null
    }

    /**
     * 空状态
     */
    fun isShowEmpty(): Boolean {
        return liveAnchorList == null && nonLiveAnchorList == null
            && everyoneLikeAnchor == null && liveAnchorCalendar == null
    }


    /**
     * 展示主播直播日历
     */
    fun isShowLiveAnchorCalendar(): Boolean {
        return liveAnchorList == null && nonLiveAnchorList == null
            && everyoneLikeAnchor == null
    }


}
