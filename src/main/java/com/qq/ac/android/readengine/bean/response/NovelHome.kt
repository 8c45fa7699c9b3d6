package com.qq.ac.android.readengine.bean.response

import com.qq.ac.android.bean.httpresponse.ComicApiResponse

/**
 * 小说频道首页的模块数据
 */
class NovelHome : ComicApiResponse<NovelHomeData>()
