/*
 * Wraps a nullable JumpData list, defaulting to null, in BaseResponse.
 */
package com.qq.ac.android.bean.httpresponse

data class JumpTypeApi(
        var data: ArrayList<JumpData>? = null
) : BaseResponse()
