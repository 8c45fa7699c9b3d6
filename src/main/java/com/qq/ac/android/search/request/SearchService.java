/*
 * Retrofit service that fetches the search guide page, placing the recommend_info argument into
 * the URL path. Its Continuation parameter lets Kotlin coroutines call it as a suspending
 * function.
 */
package com.qq.ac.android.search.request;

import com.qq.ac.android.network.Response;
import com.qq.ac.android.search.bean.SearchGuidePageRespone;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface SearchService {
    @GET("Search/getSearchGuidePage/recommend_info/{recommend_info}")
    Object getSearchGuidePage(@Path("recommend_info") String str, Continuation<? super Response<SearchGuidePageRespone>> continuation);
}
