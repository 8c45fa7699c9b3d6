/*
 * Serializable holder pairing an action name and its ActionParams with an optional receiver.
 */
package com.qq.ac.android.view.dynamicview.bean

import java.io.Serializable

data class ViewAction(
    var name: String?,
    var params: ActionParams?,
    var receiver: String? = "") : Serializable {
}
