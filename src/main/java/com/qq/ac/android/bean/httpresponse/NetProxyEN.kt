/*
 * Describes one network proxy entry as an ApiResponse: an ip paired with a title.
 */
package com.qq.ac.android.bean.httpresponse

data class NetProxyEN(
        var ip: String?,
        var title: String?

) : ApiResponse()
