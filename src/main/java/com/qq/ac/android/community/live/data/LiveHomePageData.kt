/*
 * Gson fills this from JSON, mapping five keys to nullable DySubViewActionBase fields; any key
 * absent from the JSON leaves its field null. It is Serializable, so a whole instance can be
 * passed through Java serialization.
 */
package com.qq.ac.android.community.live.data

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import java.io.Serializable

data class LiveHomePageData(
    @SerializedName("banner")
    var bannerViewAction: DySubViewActionBase?,
    @SerializedName("follow")
    var followViewAction: DySubViewActionBase?,
    @SerializedName("recommend_anchor")
    var recommendViewAction: DySubViewActionBase?,
    @SerializedName("rank")
    var rankViewAction: DySubViewActionBase?,
    @SerializedName("live_anchor")
    var liveViewAction: DySubViewActionBase?
) : Serializable
