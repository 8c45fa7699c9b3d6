/*
 * Process-wide network settings kept in static fields: a map from error code to handler, filled by
 * registerHandler and read by getHandler, and a retry count that defaults to 2.
 */
package com.qq.ac.android.network;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * 网络请求配置项、及错误处理
 *
 */

public final class RetrofitConfig {

    public static final RetrofitConfig INSTANCE = new RetrofitConfig();

    /**
     * A later registration for the same code replaces the earlier handler.
     */
    public static HashMap<Integer, RequestErrorHandler<? extends Object>> handlers = new HashMap<>();

    public static int retryCount = 2;

    private RetrofitConfig() {
    }

    public static void registerHandler(int code, RequestErrorHandler<? extends Object> handler) {
        Intrinsics.checkNotNullParameter(handler, "handler");
        handlers.put(code, handler);
    }

    /**
     * 请求错误回调
     */
    public static RequestErrorHandler<? extends Object> getHandler(int code) {
        // Returns null when no handler is registered for the code.
        return handlers.get(code);
    }

    public static int getRetryCount() {
        return retryCount;
    }

}
