/*
 * Response envelope extending BaseResponse that carries a single non-null tag detail payload.
 */
package com.qq.ac.android.bean.httpresponse

import com.qq.ac.android.bean.TagDetailInfo

data class TagDetailResponse(var data: TagDetailInfo) : BaseResponse()
