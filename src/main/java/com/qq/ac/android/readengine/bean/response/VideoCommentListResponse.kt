package com.qq.ac.android.readengine.bean.response

import com.qq.ac.android.bean.httpresponse.ComicApiPagingResponse

/**
 * 动画视频评论分页列表
 */
class VideoCommentListResponse : ComicApiPagingResponse<VideoCommentData>()
