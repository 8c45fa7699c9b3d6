/*
 * Wraps AppLinksCodeData as the nullable data payload of an ApiResponse.
 */
package com.qq.ac.android.bean.httpresponse

data class AppLinksCodeResponse(
        var data: AppLinksCodeData? // 业务数据
) : ApiResponse()
