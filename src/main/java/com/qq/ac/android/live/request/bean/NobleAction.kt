/*
 * Pairs an optional action name with its NobleParams, which may be null.
 */
package com.qq.ac.android.live.request.bean

data class NobleAction(
    var name: String? = "",
    var params: NobleParams?
)
