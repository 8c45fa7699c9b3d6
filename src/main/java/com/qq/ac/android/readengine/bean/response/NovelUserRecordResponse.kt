/*
 * Wraps NovelUserRecordData as the data payload of an ApiResponse.
 */
package com.qq.ac.android.readengine.bean.response

import com.qq.ac.android.bean.httpresponse.ApiResponse

data class NovelUserRecordResponse(
    var data: NovelUserRecordData?
) : ApiResponse()
