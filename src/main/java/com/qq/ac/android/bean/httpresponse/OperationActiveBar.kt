/*
 * Holds an operation bar's background, pic, description and ViewAction; every field is nullable
 * and read-only.
 */
package com.qq.ac.android.bean.httpresponse

import com.qq.ac.android.view.dynamicview.bean.ViewAction

data class OperationActiveBar(
        val background: String?,
        val pic: String?,
        val description: String?,
        val action: ViewAction?
)
