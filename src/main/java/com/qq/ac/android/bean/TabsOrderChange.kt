/*
 * A serializable holder with one flag saying whether the tab order loaded from the network.
 */
package com.qq.ac.android.bean

import java.io.Serializable

data class TabsOrderChange(
    var loadFromNet: Boolean
) : Serializable
