/*
 * Wraps TagRecommendsData in the shared BaseResponse envelope; data is nullable and needs a null
 * check.
 */
package com.qq.ac.android.community.search.viewmodel.bean

import com.qq.ac.android.bean.httpresponse.BaseResponse

data class TagRecommendsResponse(
        var data: TagRecommendsData?
) : BaseResponse()
