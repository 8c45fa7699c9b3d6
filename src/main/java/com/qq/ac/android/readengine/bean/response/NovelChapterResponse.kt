/*
 * Chapter response carrying nullable NovelNetChapterData on top of ApiResponse.
 */
package com.qq.ac.android.readengine.bean.response

import com.qq.ac.android.bean.httpresponse.ApiResponse

data class NovelChapterResponse(
    var data: NovelNetChapterData?
) : ApiResponse()
