/*
 * Wraps a list of banner view actions as one recycler list item.
 */
package com.qq.ac.android.community.live.data

import com.qq.ac.android.jectpack.recyclerview.ListItem
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase

import java.util.ArrayList

data class BannerItem(val bannerDataList: ArrayList<DySubViewActionBase>) : ListItem()
