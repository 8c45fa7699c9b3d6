package com.qq.ac.android.bookshelf.comic.request.bean

import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase

/**
 * 书架推荐区一行两个（B 样式）
 */
class RecommendBLine : BookShelfItem() {
    var leftRecommend: DySubViewActionBase? = null
    var rightRecommend: DySubViewActionBase? = null
    var modId: String? = null
}
