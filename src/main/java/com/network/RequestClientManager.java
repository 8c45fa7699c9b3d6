/*
 * Owns the app's main OkHttpClient, built when Companion.getInstance first runs, and exposes it
 * with its dispatcher and the shared Retrofit. The client is assembled in two passes. The first
 * adds interceptors, the event listener and timeouts; the second adds a Stetho network interceptor
 * and a ServerApiDns resolver. The resolver is then handed the finished client.
 */
package com.network;

import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.retrofit.RetrofitManager;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * 请求方式封装类
 */

 public    final class RequestClientManager    {

    public    static    RequestClientManager    instance;

    public    static    final    Companion    Companion    =    new    Companion();

    public    OkHttpClient    okClient;

    public    static    final    RequestClientManager    getInstance()    {
        return    instance;
    }

    public    static    final    void    setInstance(RequestClientManager    instance)    {
        RequestClientManager.instance    =    instance;
    }

    public    final    Dispatcher    getDispatcher()    {
        return    okClient.dispatcher();
    }

    public    final    OkHttpClient    getOkClient()    {
        return    Objects.requireNonNull(okClient);
    }

    public    final    Retrofit    getRetrofit()        {
        return    RetrofitManager.INSTANCE.getRetrofit();
    }

    public    final    void    resetConnectionPool()    {
        // newBuilder keeps every setting but swaps in a fresh ConnectionPool, so later calls open
        // new connections. A null client stays null.
        okClient    =    okClient    !=    null    ?    okClient.newBuilder().connectionPool(new    ConnectionPool()).build()    :    null;
    }

    private    RequestClientManager()    {
        okClient    =    new    OkHttpClient.Builder().addInterceptor(new    LoginInterceptor()).addInterceptor(new    TeenBlackListInterceptor()).addInterceptor(new    CmsReportInterceptor()).addInterceptor(new    VerifyInterceptor()).addInterceptor(new    LogInterceptor()).addInterceptor(new    CryptInterceptor()).addInterceptor(new    BadImageInterceptor()).addInterceptor(new    CopyrightInterceptor()).eventListenerFactory(OKHttpEventListener.companion.getFactory()).readTimeout(20,    TimeUnit.SECONDS).connectTimeout(20,    TimeUnit.SECONDS).build();
        Stetho.initializeWithDefaults(ComicApplication.getInstance().getBaseContext());

        ServerApiDns    serverApiDns    =    new    ServerApiDns();
        // newBuilder on a built client shares its dispatcher and connection pool, so this second
        // client reuses what the first one created.
        okClient    =    okClient.newBuilder().addNetworkInterceptor(new    StethoInterceptor()).dns(serverApiDns).build();
        serverApiDns.initIpRace(okClient);
    }

    public    static    final    class    Companion    {

                private    Companion()    {
        }

        /**
         * Synchronized on the Companion object so that concurrent first calls construct only one
         * RequestClientManager.
         */
        public    final    synchronized    RequestClientManager    getInstance()    {
            if    (RequestClientManager.getInstance()    ==    null)        {
                RequestClientManager.setInstance(new    RequestClientManager());
            }
            RequestClientManager    requestClientManager    =    RequestClientManager.getInstance();
            return    requestClientManager;
        }
    }

}
