/*
 * Add-tag response: BaseResponse fields plus the nullable TagAddData.
 */
package com.qq.ac.android.community.publish.tag.viewmodel.bean

import com.qq.ac.android.bean.httpresponse.BaseResponse

data class TagAddResponse(var data: TagAddData?) : BaseResponse()
