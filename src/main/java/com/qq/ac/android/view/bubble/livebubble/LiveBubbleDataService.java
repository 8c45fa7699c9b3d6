/*
 * Retrofit service with one parameterless suspend GET that returns live bubble data as Response
 * wrapping DynamicViewData.
 */
package com.qq.ac.android.view.bubble.livebubble;

import com.qq.ac.android.network.Response;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;

public interface LiveBubbleDataService {
    @GET("ILive/bubble")
    Object fetchLiveBubble(Continuation<? super Response<DynamicViewData>> continuation);
}
