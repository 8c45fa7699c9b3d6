/*
 * Wires a MiniCardComponentImpl to the live SDK through an adapter object. Its getters look
 * services up on each call: login from userAccessor, room and supervision from roomAccessor, and
 * the rest from liveAccessor. Card data flows from queryMiniCardInfo through the app's user info
 * request into a MiniCardUIModelEx. Follow status and follow actions go through LiveManager.
 */
package com.qq.ac.android.live.minicard.component

import com.qq.ac.android.live.LiveManager
import com.qq.ac.android.live.minicard.bean.MiniCardUIModelEx
import com.qq.ac.android.live.request.LiveRequestModel
import com.qq.ac.android.live.request.bean.GetUserInfoResponse
import com.qq.ac.android.network.Callback
import com.qq.ac.android.network.Response
import com.tencent.falco.base.libapi.datareport.DataReportInterface
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService
import com.tencent.falco.base.libapi.log.LogInterface
import com.tencent.falco.base.libapi.login.LoginServiceInterface
import com.tencent.falco.base.libapi.toast.ToastInterface
import com.tencent.ilive.base.component.BaseComponentBuilder
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardAdapter
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUidInfo
import com.tencent.ilive.uicomponent.minicardcomponent_interface.UIMiniCardReqModel
import com.tencent.ilive.uicomponent.minicardcomponent_interface.UIOnQueryMiniCardInfoCallback
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UIOnFollowUserCallback
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UIOnQueryFollowCallback
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface

/**
 * Builds the mini card of a user in the room. The card's data comes from the app's own user info
 * request, and following goes through the app's follow.
 */
class MiniCardCreateBuilder : BaseComponentBuilder() {
    /**
     * Created once per builder, so the adapters from repeated build calls all send requests
     * through this same model.
     */
    private val requestModel = LiveRequestModel()

    /**
     * init gets the adapter before the component is returned, so a caller never receives a
     * component without one.
     */
    override fun build(): Any {
        val component = MiniCardComponentImpl()
        component.init(object : MiniCardAdapter {
            // Each getter casts to a non-null Kotlin type. If the accessor returns null for a
            // service, the cast throws rather than handing null to the component.
            override fun getLoginService() = userAccessor.getService(LoginServiceInterface::class.java) as LoginServiceInterface

            override fun getAppInfo() = liveAccessor.getService(AppGeneralInfoService::class.java) as AppGeneralInfoService

            override fun getLogger() = liveAccessor.getService(LogInterface::class.java) as LogInterface

            override fun getDataReporter() = liveAccessor.getService(DataReportInterface::class.java) as DataReportInterface

            override fun getToastUtil() = liveAccessor.getService(ToastInterface::class.java) as ToastInterface

            override fun getRoomService() = roomAccessor.getService(RoomServiceInterface::class.java) as RoomServiceInterface

            override fun getSupervisionService() =
                roomAccessor.getService(SupervisionServiceInterface::class.java) as SupervisionServiceInterface

            override fun queryMiniCardInfo(req: UIMiniCardReqModel, callback: UIOnQueryMiniCardInfoCallback) {
                // Uses room id 0 when the room service has no live info or room info yet.
                val roomId = getRoomService().liveInfo?.roomInfo?.roomId ?: 0L
                requestModel.getUserInfo(req.toUid.businessUid, roomId, object : Callback<GetUserInfoResponse> {
                    override fun onSuccess(response: Response<GetUserInfoResponse>) {
                        // A reply whose data is null becomes a failure with the text "empty", and
                        // onSuccess returns without building a card.
                        val info = response.data ?: return callback.onFetchMiniCardFail("empty")
                        // The noble level, noble state and fan club info go into the constructor.
                        // The follow flag, nick, fan count, watch count (as totalFollows) and head
                        // image are set afterwards in apply, with both counts widened to Long.
                        callback.onFetchMiniCardSuccess(MiniCardUIModelEx(info.getNobleLevel(), info.getNobleState(), info.getFanClubInfo()).apply {
                            isFollowed = info.isFollowed()
                            userNick = info.getNickName()
                            totalFans = info.getFansCount().toLong()
                            totalFollows = info.getWatchCount().toLong()
                            logoUrl = info.getQQHead()
                        })
                    }

                    override fun onFailure(response: Response<GetUserInfoResponse>?, throwable: Throwable?) {
                        // The response is ignored. The failure text is the throwable's message, or
                        // an empty string when the throwable or its message is null.
                        callback.onFetchMiniCardFail(throwable?.message ?: "")
                    }
                })
            }

            override fun queryFollowStatus(clickedUid: MiniCardUidInfo, myUid: MiniCardUidInfo?, callback: UIOnQueryFollowCallback) {
                // Answered synchronously from the clicked user's businessUid alone, via
                // LiveManager.isHostUin. This path never reports a failure.
                callback.onQueryFollowSuccess(LiveManager.isHostUin(clickedUid.businessUid))
            }

            override fun performFollowUser(isFollow: Boolean, clickedUid: MiniCardUidInfo, callback: UIOnFollowUserCallback) {
                // checkUinState hands a boolean to the lambda. True becomes onFollowUserSuccess
                // and false becomes onFollowUserFail with a fixed text, for both following and
                // unfollowing.
                LiveManager.checkUinState(clickedUid.businessUid, isFollow) {
                    if (it) callback.onFollowUserSuccess() else callback.onFollowUserFail("关注失败")
                }
            }
        })
        return component
    }
}
