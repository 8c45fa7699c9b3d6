/*
 * List item that wraps a single follow view action for a recycler list.
 */
package com.qq.ac.android.community.live.data

import com.qq.ac.android.jectpack.recyclerview.ListItem
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase

data class FollowItem(val followViewAction: DySubViewActionBase) : ListItem()
