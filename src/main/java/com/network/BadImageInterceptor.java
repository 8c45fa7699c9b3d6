/*
 * Fails image requests whose server response carries an X-ErrNo header. The call proceeds first,
 * and only responses from three fixed image hosts are checked; every other response passes through
 * untouched.
 */
package com.network;

import com.qq.ac.android.utils.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拦截返回 X-ErrNo 头的图片请求
 */
public class BadImageInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String host = request.url().host();
        if (host.equals("ugc.qpic.cn") || host.equals("manhua.qpic.cn") || host.equals("manhua.acimg.cn")) {
            LogUtil.info("[okHttp : image] " + request.url().toString());
            // Closing before the throw releases the connection, since no caller will ever receive
            // this response to close it. The IOException then goes up the chain, so the caller
            // sees a failure instead of an image body.
            if (response != null && response.headers().names().contains("X-ErrNo")) {
                String errNo = response.header("X-ErrNo");
                LogUtil.info("[okHttp : ErrNo] " + errNo);
                response.close();
                throw new IOException("image error " + errNo);
            }
        }
        return response;
    }
}
