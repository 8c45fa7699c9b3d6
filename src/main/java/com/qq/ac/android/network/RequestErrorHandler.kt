package com.qq.ac.android.network

/**
 * 网络请求错误处理回调
 *
 */

interface RequestErrorHandler<T> {
    /**
     * handler error
     * @param retryApi 发起请求
     * @param errorResponse error response body
     * @param errorCallback error callback
     */
    suspend fun handleError(retryApi: suspend () -> Response<T>?,
                            errorResponse: Response<T>?, errorCallback: Callback<T>?, showUI: Boolean): Boolean
}
