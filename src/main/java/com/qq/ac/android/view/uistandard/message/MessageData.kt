package com.qq.ac.android.view.uistandard.message

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData
import com.qq.ac.android.view.dynamicview.bean.SubViewData
import java.io.Serializable

/** One page of the message list: the page's title view and its message rows. */
class MessageData : Serializable {
    var view: SubViewData? = null
    var children: ArrayList<DynamicViewData>? = null
    @SerializedName("last_create_time")
    var lastCreateTime: String? = null
    @SerializedName("has_unread_notice")
    var hasUnreadNotice: Boolean? = false
    /** 2 when this is the last page. */
    @SerializedName("end_of_list")
    var endOfList: Int = 0
}
