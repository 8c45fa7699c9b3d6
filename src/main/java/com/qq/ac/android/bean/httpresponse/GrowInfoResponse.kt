/*
 * Adds a TaskData payload to the fields inherited from ApiResponse.
 */
package com.qq.ac.android.bean.httpresponse

data class GrowInfoResponse (
        var data: TaskData
): ApiResponse()
