package com.qq.ac.android.readengine.bean.response

import com.qq.ac.android.bean.httpresponse.ComicApiResponse

/**
 * 当前用户对动画的收藏状态
 */
class VideoUserRecordReponse : ComicApiResponse<VideoUserRecordData>()
