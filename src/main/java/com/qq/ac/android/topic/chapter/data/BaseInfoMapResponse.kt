/*
 * Response envelope extending BaseResponse; its nullable data carries the BaseInfoMapData payload.
 */
package com.qq.ac.android.topic.chapter.data

import com.qq.ac.android.bean.httpresponse.BaseResponse

data class BaseInfoMapResponse(
        val data: BaseInfoMapData?
): BaseResponse()
