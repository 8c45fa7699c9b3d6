/*
 * Exposes the live-room endpoints of LiveRequestService as callback-style calls. Each public
 * method takes request parameters plus a Callback. It creates a LiveRequestService proxy and
 * passes RetrofitExecutor a suspend lambda that invokes the matching service method with its own
 * continuation. The class keeps no state, so its methods can be called in any order and from
 * separate places. Only getUserInfo changes an argument before sending it.
 */
package com.qq.ac.android.live.request

import com.qq.ac.android.live.LiveManager
import com.qq.ac.android.live.request.bean.GetAnchorListResponse
import com.qq.ac.android.live.request.bean.GetFanClubSeatResponse
import com.qq.ac.android.live.request.bean.GetFansRankResponse
import com.qq.ac.android.live.request.bean.GetLivePayConfResponse
import com.qq.ac.android.live.request.bean.GetNobleInfoResponse
import com.qq.ac.android.live.request.bean.GetRoomInfoResponse
import com.qq.ac.android.live.request.bean.GetTopFansResponse
import com.qq.ac.android.live.request.bean.GetUserInfoResponse
import com.qq.ac.android.live.request.bean.GetVitalityStoneRewardResponse
import com.qq.ac.android.network.Callback
import com.qq.ac.android.network.RetrofitExecutor
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Each method builds its service from whatever LiveManager.getRetrofit() returns at call time and
 * hands the result to the given callback through RetrofitExecutor.
 */
class LiveRequestModel {
    fun getAnchorRoomList(callback: Callback<GetAnchorListResponse>) {
        // The proxy is built afresh on each call rather than cached in a field.
        val service = LiveManager.getRetrofit().create(LiveRequestService::class.java)
        // suspendCoroutineUninterceptedOrReturn gives the lambda's continuation to getAnchorList
        // as its trailing argument. The service either returns a value at once or returns
        // COROUTINE_SUSPENDED and resumes that continuation later. Every method below repeats this
        // pattern.
        RetrofitExecutor.execute({ suspendCoroutineUninterceptedOrReturn { service.getAnchorList(it) } }, callback)
    }

    fun getFanClubSeatInfo(roomId: Long,callback: Callback<GetFanClubSeatResponse>) {
        val service = LiveManager.getRetrofit().create(LiveRequestService::class.java)
        // roomId is passed to getFansClubSeatInfo as a Long, unchanged.
        RetrofitExecutor.execute({ suspendCoroutineUninterceptedOrReturn { service.getFansClubSeatInfo(roomId, it) } }, callback)
    }

    /**
     * Unlike the other room calls, roomId is a String here.
     */
    fun getFansRank(roomId: String, callback: Callback<GetFansRankResponse>) {
        val service = LiveManager.getRetrofit().create(LiveRequestService::class.java)
        RetrofitExecutor.execute({ suspendCoroutineUninterceptedOrReturn { service.getFansRank(roomId, it) } }, callback)
    }

    fun getLiveConfig(refer: String, modId: String, contextId: String, callback: Callback<GetLivePayConfResponse>) {
        val service = LiveManager.getRetrofit().create(LiveRequestService::class.java)
        // The three strings reach getPayConf in the same order they arrive: refer, modId,
        // contextId.
        RetrofitExecutor.execute({ suspendCoroutineUninterceptedOrReturn { service.getPayConf(refer, modId, contextId, it) } }, callback)
    }

    fun getNobleInfo(callback: Callback<GetNobleInfoResponse>) {
        val service = LiveManager.getRetrofit().create(LiveRequestService::class.java)
        RetrofitExecutor.execute({ suspendCoroutineUninterceptedOrReturn { service.getNobleInfo(it) } }, callback)
    }

    fun getRoomInfo(roomId: Long, callback: Callback<GetRoomInfoResponse>) {
        val service = LiveManager.getRetrofit().create(LiveRequestService::class.java)
        RetrofitExecutor.execute({ suspendCoroutineUninterceptedOrReturn { service.getRoomInfo(roomId, it) } }, callback)
    }

    fun getTopFansList(roomId: Long, callback: Callback<GetTopFansResponse>) {
        val service = LiveManager.getRetrofit().create(LiveRequestService::class.java)
        RetrofitExecutor.execute({ suspendCoroutineUninterceptedOrReturn { service.getTopFans(roomId, it) } }, callback)
    }

    fun getUserInfo(uin: String, roomId: Long, callback: Callback<GetUserInfoResponse>) {
        val service = LiveManager.getRetrofit().create(LiveRequestService::class.java)
        // uin goes through LiveManager.resolveQQ before the request is built, while roomId is sent
        // unchanged.
        RetrofitExecutor.execute({ suspendCoroutineUninterceptedOrReturn { service.getUserInfo(LiveManager.resolveQQ(uin), roomId, it) } }, callback)
    }

    fun getVitalityStoneReward(roomId: Long, liveUin: Long, callback: Callback<GetVitalityStoneRewardResponse>) {
        val service = LiveManager.getRetrofit().create(LiveRequestService::class.java)
        // This method sends rather than reads: it calls sendVitalityStone with roomId and liveUin.
        RetrofitExecutor.execute({ suspendCoroutineUninterceptedOrReturn { service.sendVitalityStone(roomId, liveUin, it) } }, callback)
    }
}
