/*
 * A SearchItem holding a nullable modId and a nullable DySubViewActionBase list.
 */
package com.qq.ac.android.search.bean

import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase

data class UserSearchNrncRecommendLiteItem(var modId: String?,var datList:List<DySubViewActionBase>?) : SearchItem()
