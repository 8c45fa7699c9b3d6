/*
 * One page of novel comments with a nullable total count, extending PagingData.
 */
package com.qq.ac.android.readengine.bean.response

import com.qq.ac.android.bean.httpresponse.PagingData

data class NovelCommentData(
    var list: ArrayList<NovelTopic>?,
    var count: Int?
) : PagingData()
