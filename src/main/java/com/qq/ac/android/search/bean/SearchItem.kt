package com.qq.ac.android.search.bean

/**
 * 搜索引导页列表条目的基类
 */
open class SearchItem
