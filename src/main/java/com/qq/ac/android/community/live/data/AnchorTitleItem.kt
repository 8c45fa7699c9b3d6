/*
 * List item with a mutable title, and equality and copies depend on title alone.
 */
package com.qq.ac.android.community.live.data

import com.qq.ac.android.jectpack.recyclerview.ListItem

data class AnchorTitleItem(
    var title: String
) : ListItem()
