/*
 * Runs on each outgoing OkHttp request. Only requests whose host is in UriConfig.apiHosts get a
 * Cookie header, rebuilt from the login parameters, which are read afresh for each request.
 */
package com.network;

import com.qq.ac.android.core.constant.UriConfig;
import com.qq.ac.android.library.manager.login.LoginManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给 API 域名下的请求带上登录态（LoginManager.getLoginParams），以 Cookie 传给服务端
 */
public class LoginInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Other hosts never see the sign-in state.
        if (!UriConfig.apiHosts.contains(request.url().host())) {
            return chain.proceed(request);
        }
        StringBuilder cookie = new StringBuilder();
        for (Map.Entry<String, String> entry : LoginManager.INSTANCE.getLoginParams().entrySet()) {
            if (entry.getValue() != null) {
                // The separator is added only once something has been written, so entries a=1,
                // b=null, c=2 give "a=1; c=2".
                cookie.append(cookie.length() == 0 ? "" : "; ").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        // header() replaces any Cookie the request already had; with no non-null parameters the
        // header is sent empty.
        return chain.proceed(request.newBuilder().header("Cookie", cookie.toString()).build());
    }
}
