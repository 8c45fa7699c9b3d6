/*
 * Pairs an ad tracking tag with a view action; either may be null.
 */
package com.qq.ac.android.bean.httpresponse

import com.qq.ac.android.view.dynamicview.bean.ViewAction

data class AppLinksCodeData(
        var adtag: String?, // 广告监测标签信息
        var action: ViewAction? // 行为动作
)
