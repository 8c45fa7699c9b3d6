/*
 * Sends a one-way report on how a recommended comic was read: its trace id, the number of chapters
 * read and the duration. The request goes through a Retrofit service, and the result is only
 * logged.
 */
package com.qq.ac.android.reader.comic.viewmodel

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import androidx.lifecycle.ViewModel

import com.qq.ac.android.network.Callback
import com.qq.ac.android.network.Response
import com.qq.ac.android.network.RetrofitExecutor
import com.qq.ac.android.reader.comic.data.api.ReportRecommendReadService
import com.qq.ac.android.retrofit.RetrofitManager
import com.qq.ac.android.utils.LogUtil

class SecondaryViewModel : ViewModel() {

    companion object {
        private const val TAG: String = "SecondaryViewModel"
    }

    fun reportRecommendRead(
        comicId: String,
        traceId: String,
        readChapterCount: Int,
        duration: Long
    ) {
        val service = RetrofitManager.getRetrofit()
            .create(ReportRecommendReadService::class.java)
        RetrofitExecutor.execute({
            // Passes the current continuation to the service method as its last argument, so a
            // suspend Retrofit method can be called from inside this block. The block returns the
            // method's result or its suspension marker.
            suspendCoroutineUninterceptedOrReturn<Response<Any>?> {
                service.reportRecommendRead(comicId, traceId, readChapterCount, duration, it)
            }
        }, object : Callback<Any> {
            // Success and failure are both only logged; nothing is retried or passed back to the
            // caller.
            override fun onSuccess(response: Response<Any>) {
                LogUtil.infoWithTag(TAG, "onSuccess: $response")
            }

            override fun onFailure(response: Response<Any>?, throwable: Throwable?) {
                LogUtil.infoWithTag(TAG, "onFailed: $throwable")
            }
        })
    }
}
