package com.qq.ac.android.reader.comic.data

import com.qq.ac.android.view.dynamicview.bean.DynamicViewData

/**
 * 阅读列表里插入的运营活动
 */
class ComicEventItem(val event: DynamicViewData) : ComicItem()
