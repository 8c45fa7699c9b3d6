/*
 * Response wrapper adding a nullable purchase data payload to BaseResponse.
 */
package com.qq.ac.android.readengine.bean.response

import com.qq.ac.android.bean.httpresponse.BaseResponse

data class BuyNovelInfoResponse(
    var data: BuyNovelInfoData?
) : BaseResponse()
