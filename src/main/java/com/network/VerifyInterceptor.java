/*
 * Looks at each 200 response after the rest of the chain has run, and sets the stored need-verify
 * flag when the JSON body's error_code is -126. This interceptor only ever sets the flag, and it
 * returns the response unchanged.
 */
package com.network;

import com.qq.ac.android.utils.SharedPreferencesUtil;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 接口返回 -126（需绑定手机）时记下标记，发弹幕等操作前据此提示验证手机
 */
public class VerifyInterceptor implements Interceptor {
    private static final int CODE_NEED_VERIFY_PHONE = -126;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() == 200) {
            try {
                // peekBody copies at most 64 KiB without consuming the body, so the caller can
                // still read it; a longer body is cut off, fails to parse and is ignored.
                String body = response.peekBody(64 * 1024).string();
                if (body.startsWith("{") && new JSONObject(body).optInt("error_code") == CODE_NEED_VERIFY_PHONE) {
                    SharedPreferencesUtil.setNeedVerifyPhone(true);
                }
            } catch (Exception ignored) {
                // Bodies that are no JSON object carry no error code.
            }
        }
        return response;
    }
}
