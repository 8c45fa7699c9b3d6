/*
 * Carries the clipboard check result as data in a base response.
 */
package com.qq.ac.android.clipboard.h5link

import com.qq.ac.android.bean.httpresponse.BaseResponse

data class MAcCheckResponse(var data: MAcCheckInfo) : BaseResponse()
