/*
 * Wraps one non-null DySubViewActionBase for the rank section as a ListItem.
 */
package com.qq.ac.android.community.live.data

import com.qq.ac.android.jectpack.recyclerview.ListItem
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase

data class RankItem(val rankViewAction: DySubViewActionBase) : ListItem()
