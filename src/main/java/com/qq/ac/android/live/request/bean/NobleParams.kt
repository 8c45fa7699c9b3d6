/*
 * Holds a single optional url, defaulting to an empty string.
 */
package com.qq.ac.android.live.request.bean

data class NobleParams(
    var url: String? = ""
)
