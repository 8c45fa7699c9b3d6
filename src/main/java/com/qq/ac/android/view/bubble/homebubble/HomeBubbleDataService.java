/*
 * Retrofit service for the home bubble, a suspend GET that puts channel, local app version and
 * last special time into the URL path and yields Response wrapping DynamicViewData.
 */
package com.qq.ac.android.view.bubble.homebubble;

import com.qq.ac.android.network.Response;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface HomeBubbleDataService {
    @GET("Home/bubble/user_channel/{channel}/user_local_version/{appVersion}/last_special_time/{specialTime}")
    Object fetchHomeBubble(@Path("channel") String channel, @Path("appVersion") String appVersion, @Path("specialTime") String specialTime, Continuation<? super Response<DynamicViewData>> continuation);
}
