/*
 * A bookshelf item with a title, a description and optional dynamic-view data, all nullable.
 */
package com.qq.ac.android.bookshelf.comic.request.bean

import com.qq.ac.android.view.dynamicview.bean.DynamicViewData

data class RecommendTitle(
    var data: DynamicViewData?,
    var title: String?,
    var desc: String?
) : BookShelfItem()
