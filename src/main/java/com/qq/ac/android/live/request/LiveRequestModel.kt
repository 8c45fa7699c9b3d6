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

/**
 * Each method builds its service from whatever LiveManager.getRetrofit() returns at call time and
 * hands the result to the given callback through RetrofitExecutor.shared.
 */
class LiveRequestModel {
    fun getAnchorRoomList(callback: Callback<GetAnchorListResponse>) {
        val service = LiveManager.getRetrofit().create(LiveRequestService::class.java)
        // The request is wrapped in a lambda, so the service method is invoked when the executor
        // runs it, not here.
        RetrofitExecutor.shared.execute({service.getAnchorList()}, callback)
    }

    fun getFanClubSeatInfo(roomId: Long,callback: Callback<GetFanClubSeatResponse>) {
        val service = LiveManager.getRetrofit().create(LiveRequestService::class.java)
        RetrofitExecutor.shared.execute({service.getFanClubSeatInfo(roomId)}, callback)
    }

    /**
     * Unlike the other room calls, this one takes the room id as a String and passes it through
     * unchanged.
     */
    fun getFansRank(roomId: String, callback: Callback<GetFansRankResponse>) {
        val service = LiveManager.getRetrofit().create(LiveRequestService::class.java)
        RetrofitExecutor.shared.execute({service.getFansRank(roomId)}, callback)
    }

    fun getLiveConfig(refer: String, modId: String, contextId: String, callback: Callback<GetLivePayConfResponse>) {
        val service = LiveManager.getRetrofit().create(LiveRequestService::class.java)
        RetrofitExecutor.shared.execute({service.getLivePayConf(refer, modId, contextId)}, callback)
    }

    fun getNobleInfo(callback: Callback<GetNobleInfoResponse>) {
        val service = LiveManager.getRetrofit().create(LiveRequestService::class.java)
        RetrofitExecutor.shared.execute({service.getNobleInfo()}, callback)
    }

    fun getRoomInfo(roomId: Long, callback: Callback<GetRoomInfoResponse>) {
        val service = LiveManager.getRetrofit().create(LiveRequestService::class.java)
        RetrofitExecutor.shared.execute({service.getRoomInfo(roomId)}, callback)
    }

    fun getTopFansList(roomId: Long, callback: Callback<GetTopFansResponse>) {
        val service = LiveManager.getRetrofit().create(LiveRequestService::class.java)
        RetrofitExecutor.shared.execute({service.getTopFans(roomId)}, callback)
    }

    fun getUserInfo(uin: String, roomId: Long, callback: Callback<GetUserInfoResponse>) {
        val service = LiveManager.getRetrofit().create(LiveRequestService::class.java)
        // The uin goes through LiveManager.resolveQQ inside the lambda, so it is resolved only
        // when the executor runs the request.
        RetrofitExecutor.shared.execute({ service.getUserInfo(LiveManager.resolveQQ(uin), roomId) }, callback)
    }

    /**
     * Despite the name, this calls sendVitalityStone with the room and anchor uin.
     */
    fun getVitalityStoneReward(roomId: Long, liveUin: Long, callback: Callback<GetVitalityStoneRewardResponse>) {
        val service = LiveManager.getRetrofit().create(LiveRequestService::class.java)
        RetrofitExecutor.shared.execute({ service.sendVitalityStone(roomId, liveUin) }, callback)
    }
}
