/*
 * Checks teen mode on every request. When it is on and the encoded path contains one of the listed
 * segments, a locally built 403 response with a JSON error body is returned instead of calling
 * chain.proceed, so nothing further down the chain runs.
 */
package com.network;

import com.qq.ac.android.teen.manager.TeenManager;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;

/**
 * 青少年模式下拦截付费类接口：请求不发出，直接以 403 作答
 */
public class TeenBlackListInterceptor implements Interceptor {
    private static final String[] BLACK_LIST = {"/Pay/", "/Recharge/", "/Gift/", "/MonthTicket/", "/NovelPay/"};

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (TeenManager.INSTANCE.isTeenModeEnabled()) {
            String path = request.url().encodedPath();
            for (String blocked : BLACK_LIST) {
                // Matching is a case-sensitive substring test, so /api/Pay/order is caught but
                // /api/pay/order is not.
                if (path.contains(blocked)) {
                    return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(403)
                            .message("teen mode").body(ResponseBody.create(MediaType.parse("application/json"),
                                    "{\"error_code\":-1,\"msg\":\"teen mode\"}")).build();
                }
            }
        }
        return chain.proceed(request);
    }
}
