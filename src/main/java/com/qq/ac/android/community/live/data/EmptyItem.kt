/*
 * List item that carries the tip text for an empty state.
 */
package com.qq.ac.android.community.live.data

import com.qq.ac.android.jectpack.recyclerview.ListItem

data class EmptyItem(val tips: String) : ListItem()
