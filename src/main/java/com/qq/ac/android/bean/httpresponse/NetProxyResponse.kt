/*
 * Groups NetProxyEN entries into dev and test lists; only test is declared non-null.
 */
package com.qq.ac.android.bean.httpresponse

data class NetProxyResponse(
        var dev: ArrayList<NetProxyEN>?,
        var test: ArrayList<NetProxyEN>
) : ApiResponse()
