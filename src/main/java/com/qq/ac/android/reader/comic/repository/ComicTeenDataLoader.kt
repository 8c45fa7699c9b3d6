/*
 * Runs the teen reader's first load as one IO job. startLoading starts the job, which fetches the
 * comic and then the chapter's picture list, and loadComicResult awaits it. startLoading must come
 * first, and each job can be awaited only once, because loadDeferred is cleared after the await.
 */
package com.qq.ac.android.reader.comic.repository

import com.qq.ac.android.reader.comic.data.ChapterPictureParams
import com.qq.ac.android.reader.comic.data.ComicLoadParams
import com.qq.ac.android.reader.comic.viewmodel.ComicReaderViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Loader of the teen-mode reader: the comic, then its chapter (the repository asks the teen
 * endpoints), in one job; there is no pay step.
 */
class ComicTeenDataLoader(viewModel: ComicReaderViewModel) : ComicDataBaseLoader(viewModel) {
    private var loadDeferred: Deferred<ComicLoadResult>? = null

    override suspend fun loadComicResult(): ComicLoadResult {
        // With no pending job, because startLoading was not called or the job was already awaited,
        // this throws NullPointerException.
        val deferred = loadDeferred ?: throw NullPointerException()
        try {
            return deferred.await()
        } finally {
            loadDeferred = null
        }
    }

    override fun startLoading(coroutineScope: CoroutineScope, comicLoadParams: ComicLoadParams) {
        synchronized(this) {
            // A new start cancels the job still running, under the lock, so only the latest job
            // stays stored.
            loadDeferred?.cancel()
            loadDeferred = coroutineScope.async(Dispatchers.IO) {
                val result = ComicLoadResult()
                loadResult = result
                val comic = loadComic(comicLoadParams.comicId).comic
                result.comic = comic
                // Uses postValue because this runs on an IO thread, not the main thread.
                viewModel.comicLiveData.postValue(comic)
                result.data = loadPictureList(ChapterPictureParams(comicLoadParams.comicId, 1).apply {
                    pictureUrl = comicLoadParams.loadChapterId
                    backupPictureUrl = comicLoadParams.loadChapterSeqNo
                })
                result
            }
        }
    }
}
