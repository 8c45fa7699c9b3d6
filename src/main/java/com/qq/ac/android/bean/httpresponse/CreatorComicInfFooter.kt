package com.qq.ac.android.bean.httpresponse

/**
 * 作者作品列表末尾的“查看更多”项
 */
class CreatorComicInfFooter : CreatorComicInfBase()
