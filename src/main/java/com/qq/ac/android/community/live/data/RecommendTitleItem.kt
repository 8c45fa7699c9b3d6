/*
 * Holds a single non-null title string as a ListItem.
 */
package com.qq.ac.android.community.live.data

import com.qq.ac.android.jectpack.recyclerview.ListItem

data class RecommendTitleItem(
    val title: String
) : ListItem()
