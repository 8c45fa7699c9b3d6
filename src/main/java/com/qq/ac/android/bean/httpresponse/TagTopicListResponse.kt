/*
 * Response wrapper whose data field carries a TopicListInfo payload, extending BaseResponse.
 */
package com.qq.ac.android.bean.httpresponse

import com.qq.ac.android.bean.TopicListInfo

data class TagTopicListResponse(
    var data: TopicListInfo) : BaseResponse()
