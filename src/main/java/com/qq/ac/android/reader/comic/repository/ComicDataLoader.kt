/*
 * Loads one comic's details and one chapter's picture list in parallel on the IO dispatcher, then
 * joins them into a single ComicLoadResult. startLoading must run first: it creates a fresh
 * loadResult, starts the comic-info job and keeps the chapter job as loadDeferred. loadComicResult
 * later waits for the chapter job and fills in the result. Both jobs record timing on the result's
 * time events. releaseDeferred clears the shared state and is called on every exit path, so each
 * startLoading call feeds at most one loadComicResult.
 */
package com.qq.ac.android.reader.comic.repository

import android.os.SystemClock
import androidx.core.os.TraceCompat
import com.qq.ac.android.library.db.facade.ComicFacade
import com.qq.ac.android.library.monitor.cms.timemonitor.TimeEvent
import com.qq.ac.android.reader.comic.data.CacheType
import com.qq.ac.android.reader.comic.data.ChapterPictureParams
import com.qq.ac.android.reader.comic.data.ComicChapterData
import com.qq.ac.android.reader.comic.data.ComicLoadParams
import com.qq.ac.android.reader.comic.data.ComicWrapper
import com.qq.ac.android.reader.comic.data.LoadType
import com.qq.ac.android.reader.comic.viewmodel.ComicReaderViewModel
import com.qq.ac.android.jectpack.util.Resource
import com.qq.ac.android.utils.DataTypeCastUtil
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.TraceUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ComicDataLoader(viewModel: ComicReaderViewModel) : ComicDataBaseLoader(viewModel) {
    /**
     * The pending chapter job. It is read and replaced under the loader's own lock in startLoading
     * and releaseDeferred.
     */
    private var loadDeferred: Deferred<ComicChapterData>? = null

    /**
     * Takes the result before awaiting, so a later release cannot swap it out. State is released
     * on success, on failure and when no result exists. If loadDeferred is null, chapterData
     * becomes null.
     */
    override suspend fun loadComicResult(): ComicLoadResult {
        LogUtil.infoWithTag("ComicDataLoader", "loadComicResult: $loadResult");
        val result = loadResult
        result ?: run {
            releaseDeferred()
            throw NullPointerException()
        }
        try {
            // Throws a cancellation exception if releaseDeferred or a repeated startLoading
            // cancelled the job.
            val chapterData = loadDeferred?.await()
            result.chapterData = chapterData
        } catch (e: Throwable) {
            releaseDeferred()
            throw e
        }
        releaseDeferred()
        return result
    }

    /**
     * A repeated call cancels the earlier chapter job and logs it, so only the newest request's
     * chapter data can be awaited.
     */
    override fun startLoading(coroutineScope: CoroutineScope, comicLoadParams: ComicLoadParams) {
        synchronized(this) {
            val deferred = loadDeferred
            if (deferred != null) {
                deferred.cancel()
                LogUtil.errorWithTag(
                    "ComicDataLoader", "startLoading: " +
                            "has repeat request: ${comicLoadParams.comicId} ${comicLoadParams.loadChapterId} ${comicLoadParams.loadChapterSeqNo}"
                )
            }
            // Created before either job starts, because both jobs read loadResult to find their
            // time events and store their outputs.
            loadResult = ComicLoadResult()
            coroutineScope.launch(Dispatchers.IO) {
                loadComicInfo(comicLoadParams)
            }
            loadDeferred = coroutineScope.async(Dispatchers.IO) {
                loadChapterData(comicLoadParams)
            }
        }
    }

    private fun loadChapterData(params: ComicLoadParams): ComicChapterData {
        TraceUtil.beginTrace("loadChapterData")
        val startTime = SystemClock.elapsedRealtime()
        val result = loadResult
        val timeEvent: TimeEvent? = result?.getChapterTimeEvent()
        return try {
            val chapterId = run {
                var chapterId = params.loadChapterId
                // On an initial load without a chapter id, the reading history supplies it. The id
                // is written back into the caller's params. If there is no history, it stays null.
                if (params.loadType == LoadType.INIT) {
                    val history =
                        ComicFacade.findHistory(DataTypeCastUtil.Companion.toInt(params.comicId))
                    if (params.loadChapterId.isNullOrEmpty()) {
                        chapterId = history?.chapterId
                        params.loadChapterId = chapterId
                    }
                }
                return@run chapterId
            }
            // Inside this initializer, params still means the function parameter; the new name
            // only takes effect after the declaration.
            val params = ChapterPictureParams(params.comicId, 1).apply {
                pictureUrl = chapterId
                backupPictureUrl = params.loadChapterSeqNo
                autoRead = true
                downloaded = true
            }
            val chapterData = loadPictureList(params) // 网络请求
            LogUtil.infoWithTag("ComicDataLoader", "loadInitChapterData: $chapterId")
            preloadFirstImage(chapterData)
            // Type 2 marks data from the network and 1 marks cached data. Result 2 is recorded on
            // success and 1 on failure.
            timeEvent?.setType(if (chapterData.cacheType == CacheType.NETWORK) 2 else 1)
            timeEvent?.setResult(2)
            return chapterData
        } catch (e: Exception) {
            timeEvent?.setResult(1)
            throw e
        } finally {
            // Runs on success and on failure, so the duration is always recorded before the trace
            // closes.
            timeEvent?.setDuration(SystemClock.elapsedRealtime() - startTime)
            TraceUtil.endTrace()
        }
    }

    /**
     * Runs alongside the chapter job. Errors are reported through resourceLiveData rather than
     * thrown.
     */
    private fun loadComicInfo(params: ComicLoadParams) {
        TraceUtil.beginTrace("loadComicInfo")
        val startTime = SystemClock.elapsedRealtime()
        val timeEvent = loadResult?.getComicTimeEvent()
        var wrapper: ComicWrapper? = null
        try {
            wrapper = loadComic(params.comicId) // 网络请求
            viewModel.history = ComicFacade.findHistory(DataTypeCastUtil.Companion.toInt(params.comicId))
            // This is skipped if the result has already been released, but the comic is still
            // posted.
            loadResult?.comic = wrapper.comic
            viewModel.comicLiveData.postValue(wrapper.comic)
            timeEvent?.setType(if (wrapper.cacheType == CacheType.NETWORK) 2 else 1)
            timeEvent?.setResult(2)
        } catch (e: Exception) {
            e.printStackTrace()
            // A failed comic-info load cancels the chapter load and clears loadResult, so a
            // waiting loadComicResult fails from its await instead of returning a result without a
            // comic.
            releaseDeferred()
            viewModel.resourceLiveData.postValue(Resource.error(e))
            timeEvent?.setResult(1)
        } finally {
            timeEvent?.setDuration(SystemClock.elapsedRealtime() - startTime)
            TraceUtil.endTrace()
        }
    }

    private fun preloadFirstImage(data: ComicChapterData) {
        val startTime = if (TraceUtil.isEnabled()) {
            TraceCompat.beginSection("preloadFirstImage")
            System.currentTimeMillis()
        } else 0L
        // Defaults to 0 when no result exists. An empty or too-short picture list throws here, and
        // loadChapterData records that as a failure.
        val startIndex = loadResult?.pictureIndex ?: 0
        viewModel.cachePicture(data.pictureList[startIndex])
        if (TraceUtil.isEnabled()) {
            LogUtil.debugWithTag(
                "TraceUtil",
                "preloadFirstImage time" + " " + (System.currentTimeMillis() - startTime) + " " + "ms"
            )
            TraceCompat.endSection()
        }
    }

    /**
     * Clears the result and cancels the job under the same lock as startLoading, so the two never
     * interleave.
     */
    fun releaseDeferred() {
        LogUtil.infoWithTag("ComicDataLoader", "releaseDeferred: $loadDeferred");
        synchronized(this) {
            loadResult = null
            loadDeferred?.cancel()
            loadDeferred = null
        }
    }

    companion object
}
