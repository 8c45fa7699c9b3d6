package com.qq.ac.android.readengine.bean.response

import com.qq.ac.android.bean.httpresponse.ComicApiPagingResponse

/**
 * 小说评论分页列表
 */
class NovelCommentListResponse : ComicApiPagingResponse<NovelCommentData>()
