package com.qq.ac.android.bookshelf.comic.request.bean

import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase

/**
 * 书架推荐区一行三个（A 样式）
 */
class RecommendALine : BookShelfItem() {
    var leftRecommend: DySubViewActionBase? = null
    var centerRecommend: DySubViewActionBase? = null
    var rightRecommend: DySubViewActionBase? = null
    var modId: String? = null
}
