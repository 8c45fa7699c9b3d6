/*
 * Supplies one lazily built OkHttp client that reports download progress. Its network interceptor
 * wraps each response body in a ProgressResponseBody tied to the shared progressListener. The
 * listener reads the request's OkHttpProgress tag and posts progress messages to that tag's
 * handler. Callers reach the client only through getClient, which builds it on first use.
 */
package com.bumptech.glide.load.progressglide

import com.qq.ac.android.thirdlibs.okhttp.ProgressResponseBody
import com.qq.ac.android.thirdlibs.okhttp.ResponseProgressListener
import okhttp3.Interceptor
import okhttp3.OkHttpClient

object OkHttpProgressManager {

    /**
     * The lazy block runs on the first getClient call, after the object has initialised
     * progressListener, so the interceptor never captures a null listener.
     */
    @get:JvmName("clientLazy")
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .apply {
                /**
                 * 配合 okhttp 使用的拦截器
                 */
                addNetworkInterceptor(Interceptor { chain ->
                    val originalResponse = chain.proceed(chain.request())
                    originalResponse.newBuilder().body(
                        ProgressResponseBody(
                            chain.request(),
                            originalResponse.body(),
                            progressListener
                        )
                    ).build()
                })
            }.build()
    }

    /**
     * 请求响应进度监听器
     */
    private val progressListener: ResponseProgressListener =
        ResponseProgressListener { request, bytesRead, contentLength, _ ->
            val tag = request.tag(OkHttpProgress::class.java)
            // No message is sent when the request has no OkHttpProgress tag or its handler
            // reference yields null.
            tag?.progressHandler()?.get()?.apply {
                val message = obtainMessage()
                message.what = 1
                // toInt keeps only the low 32 bits, so byte counts above Int.MAX_VALUE come out
                // wrapped or negative.
                message.arg1 = bytesRead.toInt()
                message.arg2 = contentLength.toInt()
                sendMessage(message)
            }
        }

    fun getClient() = client
}
