package com.qq.ac.android.reader.comic.repository

import com.qq.ac.android.reader.comic.data.CoroutineHelper

/**
 * Declares the suspending first load of the reader, so that the Java ComicDataBaseLoader and its
 * Kotlin loaders share one suspend signature.
 */
abstract class ComicResultLoader : CoroutineHelper() {
    abstract suspend fun loadComicResult(): ComicLoadResult
}
