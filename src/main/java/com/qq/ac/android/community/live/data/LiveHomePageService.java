/*
 * Retrofit service that fetches the live home page data with a suspend-style GET.
 */
package com.qq.ac.android.community.live.data;

import com.qq.ac.android.network.Response;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;

public interface LiveHomePageService {
    @GET("ILive/homePage")
    Object fetchHomePage(Continuation<? super Response<LiveHomePageData>> continuation);
}
