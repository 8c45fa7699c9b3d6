/*
 * Holds a danmu count and a style code read from JSON.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName

data class DanmuCountInfo(

        @SerializedName("danmu_count")
        var danmuCount: Int,

        @SerializedName("danmu_style")
        var danmuStyle: Int

) {
    /**
     * Hot only when danmu_style is 2.
     */
    fun isHot(): Boolean {
        return danmuStyle == 2
    }
}
