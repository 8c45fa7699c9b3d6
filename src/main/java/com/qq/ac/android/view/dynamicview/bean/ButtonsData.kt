package com.qq.ac.android.view.dynamicview.bean

import java.io.Serializable

/**
 * 按钮数据
 */
data class ButtonsData(
    var pic: String?,
    var title: String?,
    var action: ViewAction?
) : Serializable
