/*
 * Serializable wrapper around a list of dynamic view action entries.
 */
package com.qq.ac.android.community.live.data

import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import java.io.Serializable

data class BannerData(
    val list: List<DySubViewActionBase>
) : Serializable
