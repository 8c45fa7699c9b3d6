/*
 * Request settings for one chapter's pictures, filled in by the caller before the load; the
 * Boolean flags get is-prefixed getters for Java callers.
 */
package com.qq.ac.android.reader.comic.data

/**
 * 请求一话图片的参数；preloadState 为 PicDetail.LOAD_STATE_COM（正常加载）或 LOAD_STATE_PRE（预加载）
 */
class ChapterPictureParams(val comicId: String, val preloadState: Int) {
    /**
     * 要加载的章节 id
     */
    var pictureUrl: String? = null

    /**
     * 章节 id 缺失时用的章节序号
     */
    var backupPictureUrl: String? = null

    @get:JvmName("isAutoRead")
    var autoRead = false

    @get:JvmName("isDownloaded")
    var downloaded = false

    @get:JvmName("isPreloadEnabled")
    var preloadEnabled = true

    /**
     * 结果是否存入内存缓存
     */
    var useLocalCache = true

    /**
     * Reads useLocalCache, so the two always agree.
     */
    fun isLoadEnabled(): Boolean = useLocalCache
}
