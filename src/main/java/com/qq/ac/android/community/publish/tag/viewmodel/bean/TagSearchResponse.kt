/*
 * Search response: BaseResponse fields plus a nullable TagSearchData payload.
 */
package com.qq.ac.android.community.publish.tag.viewmodel.bean

import com.qq.ac.android.bean.httpresponse.BaseResponse

data class TagSearchResponse(var data: TagSearchData?) : BaseResponse()
