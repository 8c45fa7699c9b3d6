/*
 * Runs a suspend request on the main dispatcher in GlobalScope and routes the outcome to an
 * optional Callback. A null response fails with a NullPointerException. An error code equal to
 * RetrofitConfig.getRetryCount() counts as success. Otherwise a RequestErrorHandler registered for
 * that code may take over, and if none does, onFailure receives the response.
 */
package com.qq.ac.android.network

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object RetrofitExecutor {
    /** Some callers reach the executor as RetrofitExecutor.shared. */
    val shared: RetrofitExecutor get() = this

    fun <T> execute(method: suspend () -> Response<T>?, callback: Callback<T>?, canRetry: Boolean = true) {
        // Exceptions thrown inside the coroutine, including by method, reach the callback here
        // with a null response.
        val handler = CoroutineExceptionHandler { _, exception ->
            callback?.onFailure(null, exception)
        }

        GlobalScope.launch(handler + Dispatchers.Main) {
            val response = method()
            if (response == null) {
                callback?.onFailure(null, NullPointerException("null"))
                return@launch
            }

            if (response.errorCode == RetrofitConfig.getRetryCount()) {
                callback?.onSuccess(response)
                return@launch
            }

            // true when a registered handler has dealt with the error code
            val result = handleErrorCode(method, response, callback, canRetry)
            if (result) {
                return@launch
            }

            callback?.onFailure(response, null)
        }

    }

    suspend fun <T> handleErrorCode(method: suspend () -> Response<T>?, response: Response<T>, callback: Callback<T>?, canRetry: Boolean): Boolean {
        // The as? cast yields null for a missing handler or one of another type. The handler
        // receives method and canRetry, so it can re-run the request.
        val handler = RetrofitConfig.getHandler(response.errorCode) as? RequestErrorHandler<T>
        if (handler == null) {
            return false
        }

        return handler.handleError(method, response, callback, canRetry)
    }
}
