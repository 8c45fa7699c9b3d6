/*
 * Wraps a possibly null TeenStateData as the payload of a BaseResponse.
 */
package com.qq.ac.android.teen.bean

import com.qq.ac.android.bean.httpresponse.BaseResponse

data class TeenStateResponse(var data: TeenStateData?) : BaseResponse()
