/*
 * Response body whose optional data holds the items PubJumpRepository returns.
 */
package com.qq.ac.android.view.activity.debug.viewmodel.bean

import com.qq.ac.android.bean.httpresponse.BaseResponse

data class PubJumpResponse(var data: PubJumpData?): BaseResponse()
