/*
 * A SearchItem holding a nullable modId and two separately nullable DySubViewActionBase entries,
 * left and right.
 */
package com.qq.ac.android.search.bean

import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase

data class UserSearchNrncWaterFallItem(var modId: String?,var leftInfo:DySubViewActionBase?,var rightInfo:DySubViewActionBase?) : SearchItem()
