/*
 * Holds one loaded chapter: its pictures, the ids of the chapters before and after it, its pay, ad
 * and topic state, and where the data came from. getComicItemList turns it into the rows of the
 * reading list in a fixed order, creating the chapter's topic row once and reusing it after that.
 */
package com.qq.ac.android.reader.comic.data

import com.qq.ac.android.bean.DetailId
import com.qq.ac.android.bean.Picture
import com.qq.ac.android.reader.comic.data.bean.PicDetail
import com.qq.ac.android.reader.comic.data.bean.PictureAutoReadInfo
import com.qq.ac.android.reader.comic.pay.ComicReadPayWrapper

/**
 * 一话的阅读数据：图片、前后章节、付费状态与插入的广告、章末话题
 */
class ComicChapterData(
    val errCode: Int,
    val detailId: DetailId,
    /**
     * 请求时的清晰度
     */
    val requestHDType: String?,
    private val lastChapter: Boolean,
    val pictureList: List<Picture>
) {
    /**
     * Stays NONE unless it is set after construction.
     */
    var cacheType: CacheType = CacheType.NONE

    /**
     * 章节标题
     */
    var hdCacheKey: String? = null

    /**
     * 章节序号（第几话）
     */
    var pageCount: Int? = null

    var prevChapterId: String? = null

    var nextChapterId: String? = null

    /**
     * 本话图片数
     */
    var baseIndex: Int = 0

    var startIndex: Int = 0

    /**
     * 本话支持的清晰度
     */
    var hdType: String? = null

    var adsConf: PicDetail.AdsConf? = null

    var autoReadInfo: PictureAutoReadInfo? = null

    var report: PicDetail.Report? = null

    var gdtAdItem: ComicGDTADItem? = null

    var payWrapper: ComicReadPayWrapper? = null

    var topicItem: ComicChapterTopicItem? = null

    var isAutoBuy: Boolean = false

    /**
     * 章末话题条目，话题加载后按位置填入
     */
    val topicWrappers: ArrayList<TopicWrapper> = ArrayList()

    /**
     * 插在图片之后的额外条目
     */
    val extraItems: ArrayList<ComicItem> = ArrayList()

    fun isLastChapter(): Boolean = lastChapter

    /**
     * tipText has no storage of its own: reading and writing it reads and writes nextChapterId.
     */
    var tipText: String?
        get() = nextChapterId
        set(nextChapterId) {
            this.nextChapterId = nextChapterId
        }

    /**
     * 阅读列表里本话的条目：图片、额外条目，按设置再加广告与章末话题
     */
    fun getComicItemList(loadParams: ComicLoadParams): List<ComicItem> {
        // Rows come in this order: pictures, then extraItems, then the ad, then the topic row. For
        // example, 20 pictures and one extra item, with both flags on and an ad set, give 23 rows
        // with the topic row last.
        val list = ArrayList<ComicItem>(pictureList)
        list.addAll(extraItems)
        if (loadParams.isShowGDTAD) {
            gdtAdItem?.let { list.add(it) }
        }
        if (loadParams.isShowChapterTopic) {
            // The topic row is made once, given this chapter's detailId and stored, so later calls
            // return the same instance.
            val item = topicItem ?: ComicChapterTopicItem(this).also {
                it.detailId = detailId
                topicItem = it
            }
            list.add(item)
        }
        return list
    }

    override fun toString(): String {
        return "ComicChapterData(detailId=$detailId, errCode=$errCode, cacheType=$cacheType)"
    }
}
