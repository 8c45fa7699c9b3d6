/*
 * Turns HTTP 403 responses into a body the app's response parsers can read. The code and message
 * are wrapped in a BaseResponse, serialized to JSON and swapped in as the body. The status code
 * and headers stay as they were, because newBuilder copies them, and any other status passes
 * through unchanged.
 */
package com.network;

import com.qq.ac.android.aclog.ACLogs;
import com.qq.ac.android.bean.httpresponse.ApiResponse;
import com.qq.ac.android.bean.httpresponse.BaseResponse;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.StringUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 将返回403的响应统一转换为服务器返回的正常结构
 */
public class CopyrightInterceptor implements Interceptor{

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        if (response != null && response.code() == 403) {
            ACLogs.INSTANCE.debug("CopyrightInterceptor", "intercept " + request.url().toString());
            //接口无权限
            ApiResponse apiResponse = new BaseResponse();
            apiResponse.setErrorCode(response.code());
            apiResponse.msg = response.message();
            // Starts empty, so a serialization failure fails the blank check below and the
            // original 403 response is returned unchanged.
            String json = "";
            try {
                json = GsonUtil.toJson(apiResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!StringUtil.isBlank(json)) {
                ResponseBody responseBody = ResponseBody.create(null, json);
                ResponseBody originalBody = response.body();
                if (originalBody != null) {
                    // The replaced body is closed so its connection is released, since nothing
                    // else holds it after the swap.
                    originalBody.close();
                }
                response = response.newBuilder().body(responseBody).build();
            }
        }
        return response;
    }
}
