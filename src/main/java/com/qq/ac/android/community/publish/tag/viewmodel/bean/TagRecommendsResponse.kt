/*
 * Recommendation response: BaseResponse fields plus a nullable TagRecommendsData payload.
 */
package com.qq.ac.android.community.publish.tag.viewmodel.bean

import com.qq.ac.android.bean.httpresponse.BaseResponse

data class TagRecommendsResponse(var data: TagRecommendsData?) : BaseResponse()
