/*
 * Downloads a URL to a file on a pool thread, checks the file's MD5 against an expected value and
 * reports the outcome through IFileDownLoadCallback. Interceptors added with addInterceptor run as
 * a chain in the order they were added, each one receiving the result returned by the one before
 * it. The last interceptor's result is what success receives. Any failure deletes the file and
 * calls error: a missing url or path, a failed download, an expected MD5 that is null or does not
 * match, or an exception or null from the chain. Both callbacks run on the pool thread.
 */
package com.qq.ac.android.library.manager.filedownload

import com.qq.ac.android.common.DownloadFile
import com.qq.ac.android.library.manager.ThreadManager
import com.qq.ac.android.utils.FileUtil
import com.qq.ac.android.utils.Md5Utils
import java.io.File
import java.io.IOException

class FileDownLoad {
    private var url: String? = null
    private var filePath: String? = null
    private var md5: String? = null

    /**
     * The list order is the order of the chain: interceptor 0 runs first.
     */
    private var interceptors = ArrayList<Interceptor>()

    interface Interceptor {
        fun intercept(result: FileDownLoadResult): FileDownLoadResult
    }

    interface IFileDownLoadCallback {
        fun success(result: FileDownLoadResult)
        fun error()
    }

    fun addInterceptor(interceptor: Interceptor): FileDownLoad {
        this.interceptors.add(interceptor)
        return this
    }

    /**
     * Recursion builds the chain from the bottom up. For example, with three interceptors
     * proceed(2) calls proceed(1), which calls proceed(0). proceed(0) builds a fresh result from
     * the url, filePath and md5 fields, and each later interceptor transforms the previous result.
     * The list must not be empty.
     */
    private fun proceed(i: Int): FileDownLoadResult {
        if (i < 1) {
            val fileDownLoadResult = FileDownLoadResult()
            fileDownLoadResult.url = url
            fileDownLoadResult.filePath = filePath
            fileDownLoadResult.md5 = md5
            return interceptors[0].intercept(fileDownLoadResult)
        }
        val lastResult = proceed(i - 1)
        return interceptors[i].intercept(lastResult)
    }

    @Throws(IOException::class)
    private fun ensureFile(file: File) {
        if (!file.exists()) {
            if (!file.parentFile.exists()) {
                if (file.parentFile.mkdirs()) {
                    file.createNewFile()
                }
            } else {
                file.createNewFile()
            }
        }
    }

    private fun downloadToFile(url: String, filePath: String): Boolean {
        val file = File(filePath)
        var success = false
        try {
            ensureFile(file)
        } catch (e: IOException) {
            return success
        }
        if (file.exists()) {
            success = DownloadFile.downloadFile(url, filePath)
        }
        return success
    }

    fun download(url: String?, filePath: String?, md5: String?, callback: IFileDownLoadCallback) {
        ThreadManager.getThreadPool().execute {
            if (url != null && filePath != null) {
                if (downloadToFile(url, filePath)) {
                    this.url = url
                    this.filePath = filePath
                    // The fields are set before the chain runs, because proceed(0) seeds its
                    // result from them. The md5 field holds the computed hash, while the md5
                    // parameter keeps the expected hash.
                    this.md5 = Md5Utils.getFileMd5Upper(File(filePath).absolutePath)
                    if (interceptors.size > 0) {
                        // 如果有拦截器的话，需要等拦截器处理完才算完成
                        try {
                            if (isMd5Match(md5, filePath)) {
                                val result: FileDownLoadResult? = proceed(interceptors.size - 1)
                                // A null result from the chain is turned into an exception so that
                                // the catch below deletes the file and reports an error.
                                if (result == null) throw IOException()
                                callback.success(result)
                                return@execute
                            } else {
                                deleteAndError(filePath, callback)
                                return@execute
                            }
                        } catch (e: Exception) {
                            deleteAndError(filePath, callback)
                            return@execute
                        }

                    } else {
                        if (isMd5Match(md5, filePath)) {
                            val fileDownLoadResult = FileDownLoadResult()
                            fileDownLoadResult.url = url
                            fileDownLoadResult.filePath = filePath
                            fileDownLoadResult.md5 = Md5Utils.getFileMd5Upper(File(filePath).absolutePath)
                            callback.success(fileDownLoadResult)
                            return@execute
                        } else {
                            deleteAndError(filePath, callback)
                            return@execute
                        }
                    }
                } else {
                    deleteAndError(filePath, callback)
                    return@execute
                }
            } else {
                deleteAndError(filePath, callback)
                return@execute
            }
        }
    }

    /**
     * The comparison ignores case. An expected MD5 of null always counts as a mismatch, so the
     * download fails.
     */
    private fun isMd5Match(md5: String?, filePath: String?): Boolean {
        if (md5 != null) {
            return Md5Utils.getFileMd5Upper(File(filePath).absolutePath)?.lowercase() == md5.lowercase()
        }
        return false
    }

    private fun deleteAndError(filePath: String?, callback: IFileDownLoadCallback) {
        FileUtil.deleteFile(filePath)
        callback.error()
    }
}
