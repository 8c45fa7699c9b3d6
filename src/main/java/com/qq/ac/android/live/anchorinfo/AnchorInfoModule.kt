/*
 * Runs the anchor info strip in a live room. It mounts a CustomAnchorInfoComponent into the
 * anchor_info_slot view, fills it with anchor data fetched on room entry, and keeps a follow and
 * fan-club level flag on it current. That flag can change through several routes: the room
 * user-info callback, a follow request started from the strip, EventBus FollowStateChangeEvent
 * posts and room FollowEvent posts. Each route ends in updateFollowState. Room pushes update
 * popularity and rank, or show a fan-club tip and ask RoomInfoService to refresh. The code expects
 * services from onCreate, use cases from onCreateCases and the component from onInflateComponent
 * to be in place before onEnterRoom and the clicks use them.
 */
package com.qq.ac.android.live.anchorinfo

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.qq.ac.android.live.LiveManager
import com.qq.ac.android.live.R
import com.qq.ac.android.live.ShowGiftPanelEvent
import com.qq.ac.android.live.eventbus.FollowStateChangeEvent
import com.qq.ac.android.live.gift.WebDialog
import com.qq.ac.android.live.proto.LiveProto
import com.qq.ac.android.live.roominfo.RoomInfoService
import com.tencent.falco.base.libapi.channel.PushCallback
import com.tencent.falco.base.libapi.datareport.DataReportInterface
import com.tencent.falco.base.libapi.log.LogInterface
import com.tencent.falco.base.libapi.login.LoginServiceInterface
import com.tencent.falco.base.libapi.toast.ToastInterface
import com.tencent.ilive.enginemanager.BizEngineMgr
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule
import com.tencent.ilive.pages.room.datamodel.UidInfo
import com.tencent.ilive.pages.room.events.AudLoadUiEvent
import com.tencent.ilive.pages.room.events.ClickUserHeadEvent
import com.tencent.ilive.pages.room.events.FollowEvent
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom
import com.tencent.ilivesdk.domain.factory.BaseObserver
import com.tencent.ilivesdk.domain.factory.LiveCaseType
import com.tencent.ilivesdk.domain.factory.LiveUseCase
import com.tencent.ilivesdk.domain.usecase.RequestFollowCase
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface
import com.tencent.ilivesdk.roomservice_interface.model.LiveAnchorInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.io.Serializable

open class AnchorInfoModule : RoomBizModule() {
    private var logService : LogInterface? = null
    private var toastService: ToastInterface? = null
    private var roomInfoService : RoomInfoService? = null
    /**
     * The type arguments give each case's result and request types: anchor info is requested by a
     * Long room id, and the follow request takes a Boolean.
     */
    private var anchorInfoUseCase: LiveUseCase<LiveAnchorInfo, Long>? = null
    private var followStateUseCase: LiveUseCase<Boolean, Any>? = null
    private var requestFollowUseCase: LiveUseCase<RequestFollowCase.ResponseValue, Boolean>? = null

    private var anchorInfoComponent: CustomAnchorInfoComponent? = null
    /**
     * Copied from the anchor info response and null until it arrives, so head clicks, FollowEvent
     * matching and the report's anchor uid fall back until then.
     */
    private var uidInfo: UidInfo? = null
    //是否已经关注
    private var isFollowed: Boolean = false

    //小窗
    private var webDialog: WebDialog? = null

    /**
     * One parser shared by all fan-club push payloads.
     */
    private val gson = Gson()

    companion object

    fun getStubRootView(): View {
        return rootView.findViewById(R.id.anchor_info_slot)
    }

    override fun onCreateView() {
        super.onCreateView()
        // Pairs with the unregister in onDestroyView, so onFollowStateChange only receives events
        // while the view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Requires onCreateCases to have set all three use cases, since each !! throws on null.
        anchorInfoUseCase!!.onDestroy()
        followStateUseCase!!.onDestroy()
        requestFollowUseCase!!.onDestroy()
    }

    override fun onCreate(context: Context) {
        super.onCreate(context)
        logService = roomEngine.getService(LogInterface::class.java) as LogInterface
        toastService = roomEngine.getService(ToastInterface::class.java)
        roomInfoService = roomEngine.getService(RoomInfoService::class.java)
        // Each time room user info finishes loading, the follow flag is rebuilt from
        // RoomInfoService; a null service counts as not followed, giving flag -2.
        roomInfoService?.addRoomUserInfoCallback(object : RoomInfoService.LoadRoomUserInfoCallback {
            override fun onFinish() {
                //用户信息加载完成后刷新关注状态
                updateFollowState(roomInfoService != null && roomInfoService!!.isFollowAnchor)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateCases() {
        super.onCreateCases()
        // Casts the factory's untyped cases to the result and parameter types declared on the
        // fields.
        anchorInfoUseCase = liveCaseFactory.getCase(LiveCaseType.GET_ANCHOR_INFO) as LiveUseCase<LiveAnchorInfo, Long>?
        followStateUseCase = liveCaseFactory.getCase(LiveCaseType.GET_FOLLOW_STATE) as LiveUseCase<Boolean, Any>?
        requestFollowUseCase = liveCaseFactory.getCase(LiveCaseType.REQUEST_FOLLOW) as LiveUseCase<RequestFollowCase.ResponseValue, Boolean>?
    }

    override fun onEnterRoom(isFirstEnter: Boolean) {
        super.onEnterRoom(isFirstEnter)
        // 请求主播信息: 头像连接、用户名、用户id等等
        anchorInfoUseCase!!.roomExecute(roomEngine, mLifecycleOwner, roomBizContext.enterRoomInfo.roomId, object : BaseObserver<LiveAnchorInfo>() {
            override fun onChanged(liveAnchorInfo: LiveAnchorInfo) {
                updateAnchorInfo(liveAnchorInfo)
                uidInfo = UidInfo()
                uidInfo!!.uid = liveAnchorInfo.uid
                uidInfo!!.businessUid = liveAnchorInfo.businessUid
                uidInfo!!.initialClientType = liveAnchorInfo.initialClientType
            }
        })
        // 注册房间推送回调
        roomEngine.getService(RoomPushServiceInterface::class.java).createRoomPushReceiver()
            .init(214, PushCallback { cmd, bytes, msgExtInfo ->
                try {
                    val extData = LiveProto.ExtData.parseFrom(bytes)
                    // 刷新人气值和能量排名
                    if (extData.getCmd() == 1) {
                        // Both keys must be present as ints, else getInt throws into the catch;
                        // the values are skipped if the component was never inflated.
                        val data = JSONObject(extData.getData().toStringUtf8())
                        val fansCount = data.getInt("popularity")
                        val followState = data.getInt("energy_rank")
                        val component: CustomAnchorInfoComponent? = anchorInfoComponent
                        if (component != null) {
                            component.setFansCount(fansCount)
                            component.setFollowState(followState)
                        }
                    }
                    //粉丝团数据
                    else if (extData.getCmd() == 6) {
                        // Handled by handleFanClubPush, whose exceptions also land in the catch
                        // below.
                        val json = extData.getData().toStringUtf8()
                        handleFanClubPush(json)
                    }
                } catch (e: Exception) {
                    Log.e("AnchorInfoModule", e.message)
                }
            })
        // Sets the name from the room context's businessUid; updateAnchorInfo writes the nickname
        // through its own fillAnchorName call.
        anchorInfoComponent?.setAnchorName(roomBizContext.anchorInfo.businessUid)

        // The component's click action opens the gift panel through the room event bus.
        anchorInfoComponent?.setOnClickAction()
        {
            var openGiftPanelEvent = ShowGiftPanelEvent();
            event.post(openGiftPanelEvent)
        }
        Log.i("AudienceTime", "anchorinfo -- show")
    }

    override fun onInflateComponent() {
        // Every later !! use of anchorInfoComponent depends on this build having succeeded.
        anchorInfoComponent = componentFactory.getComponent(CustomAnchorInfoComponent::class.java)
            .setRootView(getStubRootView())
            .build() as CustomAnchorInfoComponent?

        anchorInfoComponent?.setCallback(object : CustomAnchorInfoComponent.AnchorInfoCallbackExtend {
            override fun onDataShowAreaClick() {}
            // If anchor info has not loaded yet, uidInfo is null and the tap does nothing.
            override fun onClickUserHead() {
                val userHeadEvent: ClickUserHeadEvent
                if (uidInfo != null) {
                    userHeadEvent = ClickUserHeadEvent(uidInfo!!, MiniCardClickFrom.ANCHOR)

                    event.post(userHeadEvent)
                }
            }

            override fun onFollowClick() {
                handleFollowClick()
            }

            override fun onFanClubClick() {
                // Reports the click before the dialog is shown.
                LiveManager.reportButtonClick("tools", "fans_group")
                //点击粉丝按钮，显示小窗
                showWebDialog()
            }

            override fun onAnchorInfoClick() {
                LiveManager.reportButtonClick("tools", "follow_group")
                val giftPanelEvent = ShowGiftPanelEvent()
                event.post(giftPanelEvent)
            }
        })
    }

    /**
     * Prefixes explicitId, so explicitId 12345 shows as "ID:12345"; the AudLoadUiEvent is posted
     * only after all three fields are filled.
     */
    fun updateAnchorInfo(info: LiveAnchorInfo) {
        val id: String = "ID:" + info.explicitId
        anchorInfoComponent!!.fillAnchorExtInfo(id)
        anchorInfoComponent!!.fillAnchorHeadImg(info.headUrl)
        anchorInfoComponent!!.fillAnchorName(info.nickName)
        val avLoadUiEvent = AudLoadUiEvent(3.toShort())
        event.post(avLoadUiEvent)
    }

    /**
     * Turns follow and club state into one flag. Not followed gives -2, followed with no club
     * gives -1, and a club the user is not in gives 0. A member gets fansLevel, or 0 if the
     * service is gone. For example, followed, club present, member at level 5 gives 5.
     */
    fun updateFollowState(isFollowed: Boolean) {
        var flag: Int
        this.isFollowed = isFollowed
        if (isFollowed) {
            flag = if (roomInfoService == null || !roomInfoService!!.hasClub()) {
                -1 //未加入粉丝团
            } else if (roomInfoService == null || !roomInfoService!!.isFanClubMember) {
                0 // 是否是粉丝团成员
            } else {
                roomInfoService?.fansLevel ?: 0
            }
        } else {
            flag = -2 // 未关注
        }
        anchorInfoComponent!!.setAnchorLevel(flag)
    }

    /**
     * Only follows and never unfollows: once isFollowed is true the click is ignored. The request
     * passes false, and a null response is dropped. An error shows a retry toast. Otherwise the
     * returned isFollow both sets the flag and is reported.
     */
    fun handleFollowClick() {
        if (isFollowed) {
            return
        }
        requestFollowUseCase?.roomExecute(roomEngine, mLifecycleOwner, false, object :
            BaseObserver<RequestFollowCase.ResponseValue?>() {
            override fun onChanged(response: RequestFollowCase.ResponseValue?) {
                if (response == null) {
                    return
                }
                if (response.isError) {
                    toastService!!.showToast("关注失败，请重试", 1)
                    return
                }
                updateFollowState(response.isFollow)
                reportFollowed(response.isFollow)
            }
        })
    }

    /**
     * Runs on the main thread and acts only when the event's businessUid matches this room's
     * anchor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowStateChange(event: FollowStateChangeEvent) {
        if (event.businessUid == roomBizContext.mLiveInfo.anchorInfo.businessUid) {
            updateFollowState(event.isFollowed)
        }
    }

    /**
     * Reloads the same dialog with the current room id each time it is shown.
     */
    fun showWebDialog() {
        if (webDialog == null) {
            webDialog = WebDialog()
        }
        webDialog?.showSafely(context)
        webDialog?.loadRoom(roomBizContext.enterRoomInfo.roomId.toString())
    }

    /**
     * Sends a real-time click record. zt_str1 is 1 when followed and 2 otherwise, zt_str2 is the
     * viewer's uid and zt_str3 is the anchor's uid; each uid is 0 when unknown.
     */
    fun reportFollowed(follow: Boolean) {
        val uid = roomEngine.getService(LoginServiceInterface::class.java).loginInfo?.uid
        BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface::class.java)
            .newTask()
            .setPage("room_page")
            .setPageDesc("直播间")
            .setModule("fans")
            .setModuleDesc("关注")
            .setActType("click")
            .setActTypeDesc("直播间左上角关注按钮点击")
            .addKeyValue("zt_str1", if (follow) 1 else 2)
            .addKeyValue("zt_str2", uid ?: 0L)
            .addKeyValue("zt_str3", uidInfo?.uid ?: 0L)
            .setRealTimeUpload(true)
            .send()
    }

    override fun onInitComponentEvent() {
        super.onInitComponentEvent()
        // Matches the room-level event by anchor uid rather than by businessUid as
        // onFollowStateChange does.
        event.observe(FollowEvent::class.java, object : Observer<FollowEvent> {
            override fun onChanged(followEvent: FollowEvent) {
                if (uidInfo != null && followEvent.uid == uidInfo!!.uid) {
                    updateFollowState(followEvent.followed)
                }
            }
        })

    }

    /**
     * Gson target for fan-club pushes; any field is null when its key is absent from the JSON.
     */
    data class FanClubPushData(@SerializedName("user_info") val userInfo: UserInfo?,
                               @SerializedName("user_action") val userAction: String?
    ) : Serializable {
        companion object {
            /**
             * Only these two userAction values trigger handling in handleFanClubPush.
             */
            const val ACTION_JOIN_CLUB = "join_fans_club"
            const val ACTION_FAN_LEVEL_UP = "fans_club_level_up"
        }

        fun getTips(): String? {
            return userInfo?.tips
        }

        data class UserInfo(val tips: String?,
                            @SerializedName("fans_club_level") val level: Int?) : Serializable
    }

    /**
     * Any other userAction is ignored. For the two handled actions, the tip is toasted only when
     * it is non-empty and the module is visible to the user. The user-info refresh runs whether or
     * not a tip was shown.
     */
    fun handleFanClubPush(json: String) {
        val pushData = gson.fromJson(json, FanClubPushData::class.java)
        if (pushData.userAction == FanClubPushData.ACTION_JOIN_CLUB
            || pushData.userAction == FanClubPushData.ACTION_FAN_LEVEL_UP
        ) {
            //加入粉丝团或升级时推送
            //推送提示语
            val tips = pushData.getTips()
            if (!TextUtils.isEmpty(tips) && isUserVisibleHint) {
                toastService?.showToast(tips, 2)
            }
            //刷新粉丝团信息
            val roomInfoService = roomEngine.getService(RoomInfoService::class.java)
            roomInfoService?.refreshUserInfo()
        }
    }
}
