/*
 * Vote content, items, type and time limit, each nullable.
 */
package com.qq.ac.android.bean

data class Vote(
        var voteContent: String?,
        var voteItems: String?,
        var voteType: Int?,
        var voteTimeLimit: Int?
)
