package com.qq.ac.android.community.live.data

import com.qq.ac.android.jectpack.recyclerview.ListItem
import com.qq.ac.android.view.dynamicview.bean.ButtonsData

/**
 * List row for a button; the button may be null and can be reassigned.
 */
data class GoGroundItem(var button: ButtonsData?
) : ListItem()
