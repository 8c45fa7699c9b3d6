/*
 * Holds a ranking card; lacking SerializedName, each JSON key must match its property name
 * exactly.
 */
package com.qq.ac.android.bean.httpresponse

import com.qq.ac.android.bean.ViewJumpAction

data class LastWeekComicMtRankData(
        var title: String?,
        var descriptions: ArrayList<String>?,
        var pic: String?,
        var decoration: String?,
        var action: ViewJumpAction?
)
