package com.qq.ac.android.network;

import h.v.c_2;
import h.y.b.l_2;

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
    Object handleError(l_2<? super c_2<? super Response<T>>, ? extends Object> retryApi,
                     Response<T> errorResponse, Callback<T> errorCallback,boolean showUI, c_2<? super Boolean> continuation);
}
