/*
 * Retrofit service that fetches an anchor ranking with a suspend-style GET.
 */
package com.qq.ac.android.community.live.data;

import com.qq.ac.android.network.Response;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GetAnchorRankService {
    /**
     * Retrofit fills both path segments from the type and anchor_uin arguments and URL-encodes
     * each one.
     */
    @GET("ILive/getAnchorRank/type/{type}/anchor_uin/{anchor_uin}")
    Object fetchAnchorRank(@Path("type") String type, @Path("anchor_uin") String anchor_uin, Continuation<? super Response<GetAnchorRankData>> continuation);
}
