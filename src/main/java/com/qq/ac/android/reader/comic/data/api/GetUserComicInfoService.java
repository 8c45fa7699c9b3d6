/*
 * Retrofit endpoint that fetches the user's info for one comic as a suspending call. The comicId
 * argument fills the {comicId} path segment, and the result arrives through the continuation.
 */
package com.qq.ac.android.reader.comic.data.api;

import com.qq.ac.android.bean.httpresponse.UserComicInfoResponse;
import com.qq.ac.android.network.Response;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GetUserComicInfoService {

    @GET("Comic/getUserComicInfo/comic_id/{comicId}")
    Object getUserComicInfo(@Path("comicId") String comicId, Continuation<? super Response<UserComicInfoResponse.UserComicInfo>> continuation);
}
