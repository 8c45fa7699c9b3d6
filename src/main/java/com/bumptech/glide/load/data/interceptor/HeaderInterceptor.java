/*
 * Rewrites each outgoing OkHttp request before it continues down the interceptor chain. intercept
 * copies the request into a builder, addRefererHeader adds one header only when the URL host
 * matches one of two fixed image hosts, and the rebuilt request is sent on. Requests to other
 * hosts pass through with their headers unchanged.
 */
package com.bumptech.glide.load.data.interceptor;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络前置拦截器类
 */
public final class HeaderInterceptor implements Interceptor {
    /**
     * Header name used by addRefererHeader; the field is public and mutable, so a change affects
     * requests built after it.
     */
    public String headerName = "referer";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        Intrinsics.checkNotNullExpressionValue(requestBuilder, "requestBuilder");
        Intrinsics.checkNotNullExpressionValue(request, "request");
        addRefererHeader(requestBuilder, request);
        Response response = chain.proceed(requestBuilder.build());
        Intrinsics.checkNotNullExpressionValue(response, "chain.proceed(request)");
        return response;
    }

    /**
     * 对指定的图片域名，在请求头添加 referer
     */
    public final void addRefererHeader(Request.Builder requestBuilder, Request request) {
        String host = request.url().host();
        if (Intrinsics.areEqual(host, "images-a.example") || Intrinsics.areEqual(host, "images-b.example")) {
            requestBuilder.addHeader(headerName, "web.example");
        }
    }
}
