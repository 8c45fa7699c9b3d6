/*
 * Decodes response bodies with CryptUtils in two cases: one fixed URL path, whatever its status,
 * and any host in UriConfig.apiHosts that answered 200. The body is read in full, decoded and put
 * back as a new in-memory body; other responses are returned as they came.
 */
package com.network;

import com.qq.ac.android.core.constant.UriConfig;
import com.qq.ac.android.utils.CryptUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 对 getVips 接口及 API 域名下返回200的响应进行解密
 */
public class CryptInterceptor implements Interceptor{
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String host = request.url().host();
        if(request.url().toString().contains("m.ac.qq.com/Ajax/getVips")
                ||(UriConfig.apiHosts.contains(host)&&response.code()==200)){
            // bytes() reads the original body to the end and closes it, so it cannot be read again
            // after this line.
            byte[] resStr =  CryptUtils.decodeHttpRequest(response.body().bytes());
            ResponseBody responseBody  = ResponseBody.create(null,resStr);
            response = response.newBuilder().body(responseBody).build();
        }
        return response;
    }
}
