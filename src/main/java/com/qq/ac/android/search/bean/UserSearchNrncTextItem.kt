/*
 * A SearchItem with a nullable title, modId and DySubViewActionBase list, each of which may be
 * absent.
 */
package com.qq.ac.android.search.bean

import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase

data class UserSearchNrncTextItem(var title: String?,var modId: String?,var dataList:List<DySubViewActionBase>?) : SearchItem()
