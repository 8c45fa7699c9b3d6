/*
 * Wraps one nullable DySubViewActionBase and a button-visibility flag as a ListItem.
 */
package com.qq.ac.android.community.live.data

import com.qq.ac.android.jectpack.recyclerview.ListItem
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase

data class LiveAnchorCalendarItem(
    var info: DySubViewActionBase?,
    var isShowButton: Boolean
) : ListItem()
