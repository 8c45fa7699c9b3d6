package com.qq.ac.android.clipboard.h5link

import com.qq.ac.android.view.dynamicview.bean.ViewAction
import java.io.Serializable

/**
 *
 * @param msg 提示文案
 * @param action 跳转 action
 */
data class DialogInfo(var msg: String, val action: ViewAction) : Serializable
