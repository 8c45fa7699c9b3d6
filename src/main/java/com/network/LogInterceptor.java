/*
 * Logs API traffic after each call returns. Fields of the request and response, the protocol and
 * the elapsed time are gathered into a RequestLog and written as one debug message. Only three
 * kinds of host are logged: those in UriConfig.apiHosts, one fixed host, and any host containing a
 * fixed domain substring. Every response is returned unchanged.
 */
package com.network;

import com.qq.ac.android.bean.RequestLog;
import com.qq.ac.android.core.constant.UriConfig;
import com.qq.ac.android.utils.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

/**
 * 记录请求日志
 */
public class LogInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Taken before proceed, so consumeTime covers the whole rest of the chain, including the
        // network round trip.
        long requestTime = System.currentTimeMillis();
        Request request = chain.request();
        Response response = chain.proceed(request);
        if(UriConfig.apiHosts.contains(request.url().host())||request.url().host().equals("m.ac.qq.com")||request.url().host().contains("qq.com")){
            RequestLog requestLog = new RequestLog();
            requestLog.setUrl(request.url().toString());
            requestLog.setHttpCode(response.code());
            //获取请求的实体
            Buffer buffer = new Buffer();
            if(request.body()!=null) {
                // Multipart bodies are not written, so their post field is logged as an empty
                // string.
                if (!(request.body() instanceof MultipartBody)) {
                    request.body().writeTo(buffer);
                }
                requestLog.setPost(buffer.readUtf8());
                buffer.close();
            }
            // Collapses the headers onto one line: "A: b\nC: d\n" becomes "A\b\C\d\".
            requestLog.setHeader(request.headers().toString().replace("\n","\\").replace(": ","\\"));
            Buffer responseBuffer = response.body().source().buffer();
            Charset charset = Charset.forName("utf-8");
            // Reading a clone leaves the source buffer intact for whoever consumes the body later.
            // Only bytes the source has already buffered are included.
            String bodyString = responseBuffer.clone().readString(charset);
            requestLog.setBody(bodyString);
            long consumeTime = System.currentTimeMillis() - requestTime;
            String protocol = (response != null && response.protocol() != null) ? response.protocol().toString() : "unknown";
            LogUtil.debugWithTag("LogInterceptor", new StringBuffer("[okHttpRequest:]").append("\n")
                    .append("url: ").append(requestLog.getUrl()).append("\n")
                    .append("post: ").append(requestLog.getPost()).append("\n")
                    .append("consumeTime: ").append(consumeTime + " ms").append("\n")
                    .append("header: ").append(requestLog.getHeader()).append("\n")
                    .append("code: ").append(requestLog.getHttpCode()).append("\n")
                    .append("responseProtocol: ").append(protocol).append("\n")
                    .append("response: ").append(requestLog.getResponseBody()).toString());
        }
        return response;
    }
}
