/*
 * Carries an optional ReadPayInfo as the data payload of a BaseResponse.
 */
package com.qq.ac.android.bean.httpresponse

import com.qq.ac.android.bean.ReadPayInfo

data class ReadPayResopnse(
        var data: ReadPayInfo?
) : BaseResponse()
