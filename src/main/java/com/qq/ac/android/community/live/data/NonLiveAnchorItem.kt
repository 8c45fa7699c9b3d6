/*
 * Wraps one nullable DySubViewActionBase as a ListItem with no other state.
 */
package com.qq.ac.android.community.live.data

import com.qq.ac.android.jectpack.recyclerview.ListItem
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase

data class NonLiveAnchorItem(
    var info: DySubViewActionBase?
) : ListItem()
