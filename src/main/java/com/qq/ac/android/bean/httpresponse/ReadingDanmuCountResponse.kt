/*
 * Carries a DanmuCountInfo as the non-null data payload of a BaseResponse.
 */
package com.qq.ac.android.bean.httpresponse

data class ReadingDanmuCountResponse(
        var data: DanmuCountInfo
) : BaseResponse()
