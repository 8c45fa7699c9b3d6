/*
 * Sends a pay-action report made of a token and a type through a Retrofit service, and ignores the
 * outcome.
 */
package com.qq.ac.android.midas.request

import com.qq.ac.android.bean.httpresponse.BaseResponse
import com.qq.ac.android.network.Callback
import com.qq.ac.android.network.Response
import com.qq.ac.android.network.RetrofitExecutor
import com.qq.ac.android.retrofit.RetrofitManager
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

fun reportPayAction(token: String?, type: String?) {
    try {
        // Returns without a request when either argument is null or empty; exceptions thrown while
        // building or starting the request are printed, not passed on.
        if (token.isNullOrEmpty() || type.isNullOrEmpty()) return

        val midasRequestService = RetrofitManager.getRetrofit().create(MidasRequestService::class.java)
        // Turns the callback-style service call into a suspending block for the executor; both
        // callbacks are empty.
        RetrofitExecutor.execute(
            { suspendCoroutineUninterceptedOrReturn<Response<BaseResponse>?> { midasRequestService.reportPayAction(token, type, it) } },
            object : Callback<BaseResponse> {
                override fun onSuccess(response: Response<BaseResponse>) {
                }

                override fun onFailure(response: Response<BaseResponse>?, throwable: Throwable?) {
                }
            })
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
