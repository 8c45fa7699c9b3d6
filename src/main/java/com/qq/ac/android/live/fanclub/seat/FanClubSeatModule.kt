/*
 * Drives a live room's fan-club seat strip and its dialog. Seat data is fetched when the module is
 * created, after a successful re-login and on each tap of the strip; the latest response is cached
 * and pushed into the dialog and the strip's tip. Room info decides whether the strip is visible,
 * and a room push receiver refreshes the strip when a seat changes. The strip and dialog are
 * created only later, so updates made before then are skipped by the null-safe calls, and the
 * room-info callback and re-login observer are removed in onDestroy.
 */
package com.qq.ac.android.live.fanclub.seat

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.qq.ac.android.live.LiveManager
import com.qq.ac.android.live.R
import com.qq.ac.android.live.ShowGiftPanelEvent
import com.qq.ac.android.live.proto.LiveProto
import com.qq.ac.android.live.request.LiveRequestModel
import com.qq.ac.android.live.request.bean.GetFanClubSeatResponse
import com.qq.ac.android.live.request.bean.GetRoomInfoResponse
import com.qq.ac.android.live.roominfo.RoomInfoService
import com.qq.ac.android.network.Callback
import com.qq.ac.android.network.Response
import com.tencent.falco.base.libapi.channel.PushCallback
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo
import com.tencent.falco.base.libapi.login.LoginServiceInterface
import com.tencent.falco.base.libapi.login.NoLoginObserver
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface
import java.io.Serializable

class FanClubSeatModule : RoomBizModule(), RoomInfoService.LoadRoomInfoCallback {

    private var roomInfoService: RoomInfoService? = null
    private var fanClubSeatComponent: FanClubSeatComponent? = null
    private var fanClubSeatDialog: FanClubSeatDialog? = null
    /**
     * Latest seat data from loadSeatInfo, null until the first success. The dialog reads it when
     * it opens, so it shows cached seats before the fresh fetch returns.
     */
    private var seatResponse: GetFanClubSeatResponse? = null

    private val liveRequestModel = LiveRequestModel()
    private val gson = Gson()
    private var loginService: LoginServiceInterface? = null

    /**
     * Handed to the dialog: the primary action posts an event asking for the gift panel, and the
     * login button reports the click and passes a guest no-login reason to the login service.
     */
    private val dialogElementListener: FanClubSeatDialog.OnElementClickListener =
        object : FanClubSeatDialog.OnElementClickListener {
            override fun onPrimaryAction() {
                event.post(ShowGiftPanelEvent())
            }

            override fun onLoginClick() {
                LiveManager.reportButtonClick("seats", "login")
                loginService?.notifyNoLogin(NoLoginObserver.NoLoginReason.GUEST)
            }
        }

    override fun onCreate(context: Context) {
        super.onCreate(context)
        // The callback lets onRoomInfoLoaded toggle the strip's visibility; if the service is
        // absent, visibility is never changed here.
        roomInfoService = roomEngine.getService(RoomInfoService::class.java)?.apply {
            addRoomInfoCallback(this@FanClubSeatModule)
        }
        loginService =
            userEngine.getService(LoginServiceInterface::class.java)


        // If the strip or dialog does not exist yet when this response arrives, only seatResponse
        // keeps the data until the dialog is opened.
        loadSeatInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        roomInfoService?.removeRoomInfoCallback(this)
        loginService?.removeRoomReLoginObserver(reLoginObserver)
    }

    override fun onEnterRoom(isEnter: Boolean) {
        super.onEnterRoom(isEnter)
        // Each push is parsed as ExtData. Only inner cmd 7, while the module is visible to the
        // user and with action user_seat_update, refreshes the strip; a non-empty head from the
        // message also becomes the tip.
        roomEngine?.getService(RoomPushServiceInterface::class.java)
            ?.createRoomPushReceiver()?.init(214,
            object : PushCallback {
                override fun onRecv(cmd: Int, data: ByteArray?, info: MsgExtInfo) {
                    try {
                        val extData: LiveProto.ExtData = LiveProto.ExtData.parseFrom(data)
                        val jsonStr = extData.getData().toStringUtf8()
                        if (extData.getCmd() == 7) {
                            if (isUserVisibleHint) {
                                gson.fromJson(jsonStr, SeatChangeMsg::class.java).run {
                                    // 有人上下线
                                    if (action == "user_seat_update") {
                                        fanClubSeatComponent?.refresh()
                                        if (!TextUtils.isEmpty(this.qqHeader))
                                            fanClubSeatComponent?.setTips(this.qqHeader!!)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Bad protobuf bytes, null data or malformed JSON land here, and the push
                        // is dropped after logging.
                        Log.e("FanClubSeatModule", e.message)
                    }
                }
            })

        // One observer for the module, so entering again does not add another.
        loginService?.removeRoomReLoginObserver(reLoginObserver)
        loginService?.addRoomReLoginObserver(reLoginObserver)
    }

    /**
     * Only a successful login reloads the seats so the dialog reflects the new user; a failed
     * login leaves the cached data as it was.
     */
    private val reLoginObserver = object : com.tencent.falco.base.libapi.login.LoginObserver {
        override fun onLoginFail() {
        }

        override fun onLoginSuccess() {
            loadSeatInfo()
        }
    }


    override fun onInflateComponent() {
        super.onInflateComponent()
        fanClubSeatComponent =
            (componentFactory.getComponent(FanClubSeatComponent::class.java)
                .setRootView(rootView.findViewById(R.id.fan_club_seat))
                .build() as FanClubSeatComponent?)
                ?.apply {
                    // Tap handler: the dialog is created on the first tap and reused afterwards.
                    // It is shown only if not already visible, so repeated taps do not stack it,
                    // and it needs the module's context to be a FragmentActivity. The fetch that
                    // follows updates the open dialog in place through onSuccess.
                    init(this@FanClubSeatModule.imageLoader) {
                        if (fanClubSeatDialog == null) {
                            fanClubSeatDialog = FanClubSeatDialog(
                                this@FanClubSeatModule.imageLoader,
                                loginService,
                                dialogElementListener
                            )
                        }
                        fanClubSeatDialog?.updateSeatInfo(seatResponse)
                        fanClubSeatDialog?.run {
                            if (!isVisible) {
                                show(
                                    (this@FanClubSeatModule.context as FragmentActivity).supportFragmentManager,
                                    "FanClubSeatDialog"
                                )
                            }
                        }
                        loadSeatInfo()
                        LiveManager.reportButtonClick("seats", "fans_group")
                        LiveManager.reportModuleShow("seats")
                    }
                }
    }

    /**
     * On success the response is cached and given to the dialog. The tip becomes the first seat's
     * qqHead, or an empty string when that is null; an empty or null seat list leaves the tip
     * unchanged. A failure keeps the old cache.
     */
    private fun loadSeatInfo() {
        liveRequestModel.getFanClubSeatInfo(
            roomBizContext.enterRoomInfo.roomId,
            object : Callback<GetFanClubSeatResponse> {
                override fun onSuccess(response: Response<GetFanClubSeatResponse>) {
                    seatResponse = response.data
                    seatResponse?.let {
                        fanClubSeatDialog?.updateSeatInfo(it)
                        if (it.seatInfo?.isNotEmpty() == true) {
                            fanClubSeatComponent?.setTips(it.seatInfo!![0]?.qqHead?:"")
                        }
                    }

                }

                override fun onFailure(response: Response<GetFanClubSeatResponse>, e: Throwable) {

                }
            })
    }

    /**
     * The strip is shown only when the room reports a fan club.
     */
    override fun onRoomInfoLoaded(response: GetRoomInfoResponse) {
        fanClubSeatComponent?.setSeatVisible(response.hasClub())
    }

    /**
     * Gson shape of the seat push JSON. For example,
     * {"user_action":"user_seat_update","user_info":{"qq_head":"h"}} gives action
     * "user_seat_update" and qqHeader "h"; any missing object makes its getter return null.
     */
    @Suppress("unused")
    data class SeatChangeMsg(
        @SerializedName("user_info") private val userInfo: UserInfo?,
        @SerializedName("notice_info") private val noticeInfo: NoticeInfo?,
        @SerializedName("user_action") private val userAction: String?
    ) : Serializable {
        val action: String?
            get() = userAction
        val qqHeader: String?
            get() = userInfo?.qqHead
        val roomId: Long?
            get() = noticeInfo?.roomId

        data class UserInfo(
            @SerializedName("qq_head") val qqHead: String?
        ) : Serializable

        data class NoticeInfo(
            @SerializedName("room_id") val roomId: Long?
        ) : Serializable
    }

    companion object
}
