/*
 * Implements the live SDK's mini-card service by answering follow-status, follow and mini-card
 * queries through LiveManager and LiveRequestModel.getUserInfo, and reporting results through the
 * SDK callback interfaces. onCreate creates the request model, so queryMiniCardInfo does nothing
 * before onCreate has run. The service keeps one update listener, and each call to
 * addUserInfoUpdateListener replaces the previous one. A null request returns at once, and no
 * callback is invoked.
 */
package com.qq.ac.android.live.minicard

import android.content.Context
import com.qq.ac.android.live.LiveManager
import com.qq.ac.android.live.minicard.bean.MiniCardRspModelEx
import com.qq.ac.android.live.request.LiveRequestModel
import com.qq.ac.android.live.request.bean.GetUserInfoResponse
import com.qq.ac.android.network.Callback
import com.qq.ac.android.network.Response
import com.tencent.ilivesdk.minicardservice_interface.MiniCardServiceAdapter
import com.tencent.ilivesdk.minicardservice_interface.MiniCardServiceInterface
import com.tencent.ilivesdk.minicardservice_interface.OnFollowUserCallback
import com.tencent.ilivesdk.minicardservice_interface.OnQueryFollowCallback
import com.tencent.ilivesdk.minicardservice_interface.OnQueryMiniCardInfoCallback
import com.tencent.ilivesdk.minicardservice_interface.OnUserInfoUpdateCallback
import com.tencent.ilivesdk.minicardservice_interface.model.FollowUserReqModel
import com.tencent.ilivesdk.minicardservice_interface.model.FollowUserRspModel
import com.tencent.ilivesdk.minicardservice_interface.model.MiniCardReqModel
import com.tencent.ilivesdk.minicardservice_interface.model.QueryFollowReqModel
import com.tencent.ilivesdk.minicardservice_interface.model.QueryFollowRspModel
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface

class MiniCardServiceImpl(private val roomService: RoomServiceInterface?) : MiniCardServiceInterface {
    private var updateCallback: OnUserInfoUpdateCallback? = null
    /**
     * Stays null until onCreate runs; the safe call in queryMiniCardInfo turns an earlier query
     * into a silent no-op.
     */
    private var requestModel: LiveRequestModel? = null

    private val followCallback = callback@{ isFollowed: Boolean, uin: String ->
        updateCallback?.onFollowUpdate(isFollowed)
    }

    override fun init(adapter: MiniCardServiceAdapter?) {
    }

    override fun addUserInfoUpdateListener(callback: OnUserInfoUpdateCallback?) {
        updateCallback = callback
    }

    override fun onDestroy() {
    }

    override fun clearEventOutput() {
    }

    override fun queryFollowStatus(req: QueryFollowReqModel?, callback: OnQueryFollowCallback?) {
        if (req == null) {
            return
        }
        val rsp = QueryFollowRspModel()
        // The answer is computed locally from LiveManager.isHostUin on the target's businessUid;
        // no request is made, and success is always reported.
        rsp.isFans = LiveManager.isHostUin(req.targetUin.businessUid)
        callback?.onQueryFollowSuccess(rsp)
    }

    override fun followUser(req: FollowUserReqModel?, callback: OnFollowUserCallback?) {
        if (req == null) {
            return
        }
        // The boolean passed to the lambda decides the outcome: true reports success, and false
        // reports a fixed failure message.
        LiveManager.checkUinState(req.userUid.businessUid, req.isFollow) {
            if (it) {
                val rsp = FollowUserRspModel()
                // Echoes the requested state, so a successful unfollow (isFollow false) reports
                // isFans false.
                rsp.isFans = req.isFollow
                callback?.onFollowUserSuccess(rsp)
            } else {
                callback?.onFollowUserFail("关注失败")
            }
        }
    }

    override fun queryMiniCardInfo(req: MiniCardReqModel?, callback: OnQueryMiniCardInfoCallback?) {
        if (req == null) {
            return
        }
        // If the room service, its live info or its room info is null, room id 0 is sent.
        requestModel?.getUserInfo(req.toUid.businessUid, roomService?.liveInfo?.roomInfo?.roomId
                ?: 0, object : Callback<GetUserInfoResponse> {
            override fun onSuccess(response: Response<GetUserInfoResponse>) {
                val userInfo = response.data
                // A response without data invokes no callback at all, just like a failed request.
                if (userInfo != null) {
                    var rsp = MiniCardRspModelEx()
                    // The SDK model stores follow state as an int, so true maps to 1 and false
                    // maps to 0.
                    rsp.isFollowed = if (userInfo.isFollowed()) 1 else 0
                    rsp.userNick = userInfo.getNickName()
                    rsp.totalFans = userInfo.getFansCount()
                    rsp.totalFollows = userInfo.getWatchCount()
                    rsp.logoUrl = userInfo.getQQHead()
                    rsp.nobleLevel = userInfo.getNobleLevel()
                    rsp.nobleState = userInfo.getNobleState()
                    var fanClubInfo = userInfo.getFanClubInfo()
                    rsp.fanClubInfo = fanClubInfo
                    callback?.onFetchMiniCardSuccess(rsp)
                }
            }

            override fun onFailure(response: Response<GetUserInfoResponse>, e: Throwable) {
            }
        })
    }

    override fun onCreate(context: Context?) {
        requestModel = LiveRequestModel()
    }
}
