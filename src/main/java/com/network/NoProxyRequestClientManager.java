/*
 * Holds a process-wide OkHttpClient that initClient builds once. Call getInstance first, then
 * initClient; until then the static client field stays null.
 */
package com.network;

import com.facebook.stetho.Stetho;
import com.qq.ac.android.ComicApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * okhttp client 封装类
 */

public class NoProxyRequestClientManager {
    public boolean initialized = false;
    public static NoProxyRequestClientManager instance;
    public static OkHttpClient client;

    private NoProxyRequestClientManager() {
    }

    public static synchronized NoProxyRequestClientManager getInstance() {
        if (instance == null) {
            instance = new NoProxyRequestClientManager();
        }

        return instance;
    }

    public void initClient() {
        if(!initialized) {
            initialized = true;
            // Application interceptors see the request in the order added and the response in
            // reverse. So BadImageInterceptor checks the raw response first, and CryptInterceptor
            // decodes it before LogInterceptor logs it.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(new LoginInterceptor())
                    .addInterceptor(new CmsReportInterceptor())
                    .addInterceptor(new VerifyInterceptor())
                    .addInterceptor(new LogInterceptor())
                    .addInterceptor(new CryptInterceptor())
                    .addInterceptor(new BadImageInterceptor());
            //设置链接超时间
            client = builder
                    .readTimeout(20, TimeUnit.SECONDS)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .build();
            // Raises the per-host limit to the dispatcher's overall limit, so requests to a single
            // host can use every concurrent slot.
            client.dispatcher().setMaxRequestsPerHost(client.dispatcher().getMaxRequests());
            Stetho.initializeWithDefaults(ComicApplication.getInstance().getBaseContext());
        }

    }

}
