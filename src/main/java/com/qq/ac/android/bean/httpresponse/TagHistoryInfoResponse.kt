/*
 * Response envelope extending BaseResponse whose tag history payload may be null.
 */
package com.qq.ac.android.bean.httpresponse

data class TagHistoryInfoResponse(
        var data: TagHistoryInfoData?
) : BaseResponse()
