package com.qq.ac.android.readengine.bean.response

import com.qq.ac.android.bean.httpresponse.ComicApiPagingResponse

/**
 * 云端小说阅读历史分页列表
 */
class NovelHistoryListResponse : ComicApiPagingResponse<NovelHistoryData>()
