/*
 * Wraps the fans_list array as a nullable list of TopFans, readable only through getFansList.
 */
package com.qq.ac.android.live.request.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class GetTopFansResponse(
    @SerializedName("fans_list") private val fansList: ArrayList<TopFans>?
) : Serializable {

    fun getFansList(): ArrayList<TopFans>? {
        return fansList
    }
}
