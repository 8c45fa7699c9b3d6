/*
 * A SearchItem pairing one non-null DySubViewActionBase with a nullable modId and an integer
 * position.
 */
package com.qq.ac.android.search.bean

import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase

data class UserSearchNr1cRecommendItem (var modId: String?, var position: Int, var data: DySubViewActionBase) : SearchItem()
