/*
 * Declares the live-room HTTP endpoints as a Retrofit interface, each a GET under the "ILive/"
 * path whose arguments fill the matching "{...}" placeholders in the URL. Every method ends with a
 * Continuation parameter and returns Object, which is how a Kotlin suspend function looks from
 * Java. Callers from Kotlin suspend on the call and receive the server body wrapped in
 * Response<T>. The placeholder name inside the braces must equal the @Path value, not the Java
 * parameter name; for example, getRoomInfo binds "{roomId}" while getUserInfo binds "{room_id}".
 */
package com.qq.ac.android.live.request;

import com.qq.ac.android.live.request.bean.GetAnchorListResponse;
import com.qq.ac.android.live.request.bean.GetFanClubSeatResponse;
import com.qq.ac.android.live.request.bean.GetFansRankResponse;
import com.qq.ac.android.live.request.bean.GetLivePayConfResponse;
import com.qq.ac.android.live.request.bean.GetNobleInfoResponse;
import com.qq.ac.android.live.request.bean.GetRoomInfoResponse;
import com.qq.ac.android.live.request.bean.GetTopFansResponse;
import com.qq.ac.android.live.request.bean.GetUserInfoResponse;
import com.qq.ac.android.live.request.bean.GetVitalityStoneRewardResponse;
import com.qq.ac.android.network.Response;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface LiveRequestService {
    //用户房间信息
    @GET("ILive/getUserInfo/host_qq/{host_qq}/room_id/{room_id}")
    Object getUserInfo(@Path("host_qq") String hostQq, @Path("room_id") long roomId, Continuation<? super Response<GetUserInfoResponse>> continuation);

    //返回当前在线主播、推荐主播
    @GET("ILive/getAnchorList")
    Object getAnchorList(Continuation<? super Response<GetAnchorListResponse>> continuation);



    //请求贵族特权
    @GET("ILive/getNobelInfo")
    Object getNobleInfo(Continuation<? super Response<GetNobleInfoResponse>> continuation);


    //房间信息（状态）
    @GET("ILive/getRoomInfo/room_id/{roomId}")
    Object getRoomInfo(@Path("roomId") long roomId, Continuation<? super Response<GetRoomInfoResponse>> continuation);

    /**
     * Fills three string path segments; Retrofit URL-encodes path values by default, so a value
     * containing "/" stays inside its one segment.
     */
    @GET("ILive/getPayConf/refer/{refer}/mod_id/{modId}/context_id/{contextId}")
    Object getPayConf(@Path("refer") String refer, @Path("modId") String modId, @Path("contextId") String contextId, Continuation<? super Response<GetLivePayConfResponse>> continuation);

    //直播排行榜
    @GET("ILive/getFansRank/room_id/{room_id}")
   Object getFansRank(@Path("room_id") String roomId, Continuation<? super Response<GetFansRankResponse>> continuation);

    //粉丝团席位
    @GET("ILive/getFansClubSeatInfo/room_id/{roomId}")
    Object getFansClubSeatInfo(@Path("roomId") long roomId, Continuation<? super Response<GetFanClubSeatResponse>> continuation);

    /**
     * Room id is the only path argument, so the result depends on the room alone and not on the
     * current viewer.
     */
    @GET("ILive/getTopFans/room_id/{roomId}")
    Object getTopFans(@Path("roomId") long roomId, Continuation<? super Response<GetTopFansResponse>> continuation);

    /**
     * Both the room id and the user id travel as path segments, and the body comes back as a
     * GetVitalityStoneRewardResponse.
     */
    @GET("ILive/sendVitalityStone/room_id/{roomId}/uid/{uid}")
    Object sendVitalityStone(@Path("roomId") long roomId, @Path("uid") long uid, Continuation<? super Response<GetVitalityStoneRewardResponse>> continuation);
}
