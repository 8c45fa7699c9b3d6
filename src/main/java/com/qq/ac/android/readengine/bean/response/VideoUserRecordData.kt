/*
 * Wraps a single nullable integer read from JSON key coll_state.
 */
package com.qq.ac.android.readengine.bean.response

import com.google.gson.annotations.SerializedName

data class VideoUserRecordData (
    @SerializedName("coll_state")
    var collState: Int?
)
