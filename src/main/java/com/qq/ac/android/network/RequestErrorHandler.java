package com.qq.ac.android.network;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * 网络请求错误处理回调
 *
 */

public interface RequestErrorHandler<T> {
    /**
     * handler error
     * @param retryApi 发起请求
     * @param errorResponse error response body
     * @param errorCallback error callback
     * @param continuation coroutine continuation
     */
    Object handleError(Function1<? super Continuation<? super Response<T>>, ? extends Object> retryApi,
                     Response<T> errorResponse, Callback<T> errorCallback,boolean showUI, Continuation<? super Boolean> continuation);
}
