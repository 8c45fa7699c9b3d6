/*
 * Keeps one Picture per comic id in a disk-backed ACache under the app cache directory, so a
 * comic's first image can be warmed before the reader loads its data. saveFirstImage stores the
 * picture under its comic id, replacing any earlier entry. preloadFirstImage reads it back and
 * passes it to ComicReaderUtil.preloadPicture only if it belongs to the chapter being opened. Both
 * methods time their work and wrap it in a trace section when TraceUtil is enabled.
 */
package com.qq.ac.android.reader.comic.util

import androidx.core.os.TraceCompat
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.bean.Picture
import com.qq.ac.android.reader.comic.data.ComicLoadParams
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.TraceUtil
import org.afinal.simplecache.ACache
import java.io.File

object FirstImageCache {

    /**
     * Built on first access. If building the cache throws, the value stays null and every later
     * save or preload silently does nothing.
     */
    val mCache: ACache? by lazy {
        try {
            val app = ComicApplication.getInstance()
            val dir = File(app.cacheDir, "comic_first_image")
            ACache.get(dir, 50000000, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun saveFirstImage(picture: Picture) {
        var traceStartTime: Long = 0
        if (TraceUtil.isEnabled()) {
            TraceCompat.beginSection("FirstImageCache-savePicture")
            traceStartTime = System.currentTimeMillis()
        }
        val startTime = System.currentTimeMillis()
        val firstImageCache = mCache
        // detailId!! throws NullPointerException for a picture without a detailId. The key is the
        // comic id alone, so saving a picture from another chapter replaces the previous one.
        firstImageCache?.put(picture.detailId!!.comicId, picture)
        val endTime = System.currentTimeMillis()
        val costTime = endTime - startTime
        LogUtil.infoWithTag(
            "FirstImageCache",
            "savePicture: ${picture.detailId} ${picture.imgId} time=$costTime"
        )
        if (TraceUtil.isEnabled()) {
            LogUtil.debugWithTag(
                "TraceUtil",
                "FirstImageCache-savePicture time ${System.currentTimeMillis() - traceStartTime} ms"
            )
            TraceCompat.endSection()
        }
    }

    fun preloadFirstImage(comicLoadParams: ComicLoadParams) {
        var traceStartTime: Long = 0
        if (TraceUtil.isEnabled()) {
            TraceCompat.beginSection("preloadPicture")
            traceStartTime = System.currentTimeMillis()
        }
        val startTime = System.currentTimeMillis()
        val firstImageCache = mCache
        val pictureObj = firstImageCache?.getAsObject(comicLoadParams.comicId)
        // getAsObject gives null on a miss, and the is-check rejects both null and any non-Picture
        // entry.
        if (pictureObj is Picture) {
            val picture = pictureObj as Picture
            LogUtil.infoWithTag(
                "FirstImageCache",
                "getPicture: ${picture.detailId?.comicId} ${picture.detailId?.chapterId} ${picture.imgId}"
            )
            // The stored entry may come from a different chapter than loadChapterId, so only a
            // match is preloaded, avoiding work on an image that will not be shown first.
            if (picture.detailId?.comicId == comicLoadParams.comicId
                && picture.detailId?.chapterId == comicLoadParams.loadChapterId) {
                ComicReaderUtil.preloadPicture(picture)
            }
        }
        val endTime = System.currentTimeMillis()
        val costTime = endTime - startTime
        LogUtil.infoWithTag("FirstImageCache", "preloadPicture: time=$costTime")
        if (TraceUtil.isEnabled()) {
            LogUtil.debugWithTag(
                "TraceUtil",
                "preloadPicture time ${System.currentTimeMillis() - traceStartTime} ms"
            )
            TraceCompat.endSection()
        }
    }
}
