/*
 * Pairs a nullable text with a nullable ViewAction for a hot comment rank entry.
 */
package com.qq.ac.android.bean

import com.qq.ac.android.view.dynamicview.bean.ViewAction

data class HotCommentRankInfo(
        var text: String?,
        var action: ViewAction?
)
