/*
 * Glide data fetcher that downloads a url synchronously, on the thread Glide calls loadData from,
 * with OkHttpProgressManager's client. It gives Glide the body's byte stream or the failure.
 */
package com.bumptech.glide.load.progressglide

import android.os.Handler
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.data.DataFetcher
import okhttp3.Call
import okhttp3.Request
import okhttp3.ResponseBody
import java.io.InputStream
import java.lang.ref.WeakReference

/**
 * Loads a url through OkHttpProgressManager's client, so the handler gets the download progress.
 */
class ProgressDataFetcher(private val url: String, private val handler: WeakReference<Handler>?) : DataFetcher<InputStream> {
    @Volatile
    private var call: Call? = null
    private var body: ResponseBody? = null

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        // The handler rides on the request as an OkHttpProgress tag keyed by that class, where
        // code that sees the request can read it.
        val request = Request.Builder().url(url).tag(OkHttpProgress::class.java, OkHttpProgress(handler)).build()
        try {
            // call is stored before execute blocks, so a cancel from another thread can abort the
            // running request.
            val response = OkHttpProgressManager.getClient().newCall(request).also { call = it }.execute()
            // Kept so cleanup closes the body after a successful or a failed status alike.
            body = response.body()
            val stream = body?.byteStream()
            if (response.isSuccessful && stream != null) {
                callback.onDataReady(stream)
            } else {
                callback.onLoadFailed(HttpException(response.message(), response.code()))
            }
        } catch (e: Exception) {
            callback.onLoadFailed(e)
        }
    }

    override fun cleanup() {
        body?.close()
    }

    override fun cancel() {
        call?.cancel()
    }

    override fun getDataClass(): Class<InputStream> = InputStream::class.java

    override fun getDataSource(): DataSource = DataSource.REMOTE
}
