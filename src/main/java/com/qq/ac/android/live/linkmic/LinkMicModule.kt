/*
 * Drives the audience-side link-mic and PK overlay by turning three inputs into layout, score,
 * anchor-card and mask updates on LinkMicComponent: the link-mic service's state listener,
 * RoomInfoService callbacks and room push messages. onCreate must run first, because it fetches
 * the services, seeds default layout tiles and builds the component that every later handler uses.
 * onCreateView and onDestroyView pair the EventBus and room-info callback registrations.
 * anchorMicLinking, isActivityStarted and linkMicAnchorInfo are shared state that gate mask
 * handling and the follow and visit actions.
 */
package com.qq.ac.android.live.linkmic

import android.content.Context
import android.util.Log
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.qq.ac.android.live.LiveManager
import com.qq.ac.android.live.ShowLiveAdEvent
import com.qq.ac.android.live.ShowVisitAnchorMiniCardEvent
import com.qq.ac.android.live.eventbus.FollowStateChangeEvent
import com.qq.ac.android.live.proto.LiveProto
import com.qq.ac.android.live.request.LiveRequestModel
import com.qq.ac.android.live.request.bean.GetRoomInfoResponse
import com.qq.ac.android.live.request.bean.LinkMicAnchorInfo
import com.qq.ac.android.live.roominfo.RoomInfoService
import com.tencent.falco.base.libapi.channel.PushCallback
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo
import com.tencent.falco.base.libapi.login.LoginServiceInterface
import com.tencent.ilive.audience.R
import com.tencent.ilive.audiencepages.room.events.LinkMicMaskStatusEvent
import com.tencent.ilive.audiencepages.room.events.ShowAnchorStateEvent
import com.tencent.ilive.commonpages.room.basemodule.BaseLinkMicAVModule
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicBizServiceInterface
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicLinkingState
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicLocationInfoNative
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicStateListener
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicUserStatus
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LinkMicModule : BaseLinkMicAVModule(), LinkMicStateListener {
    companion object {
        private const val TAG = "LinkMicModule"
    }

    private var linkMicBizService: LinkMicBizServiceInterface? = null
    private var loginService: LoginServiceInterface? = null
    private var roomService: RoomServiceInterface? = null

    /**
     * Set only in parseLinkMicInfo from the service's linking state; recoverAnchorStatus and the
     * ShowAnchorStateEvent observer act only while it is true.
     */
    private var anchorMicLinking = false// 是否连麦中
    /**
     * Holds the default built in initData until the first parsed push replaces it with that push's
     * micLocationInfo, which may be null.
     */
    private var micLocationInfoNative: LinkMicLocationInfoNative? = null

    /**
     * Tiles for the room's own anchor and the other anchor; a push whose map lacks one side leaves
     * the previous tile in place, and the two are compared by height to pick the layout.
     */
    private var selfLocationItem: LinkMicLocationInfoNative.LocationItem? = null
    private var otherLocationItem: LinkMicLocationInfoNative.LocationItem? = null

    private var linkMicComponent: LinkMicComponent? = null
    private var roomInfoService: RoomInfoService? = null
    private var videoView: View? = null
    /**
     * The other anchor taken from room info, cleared when room info reports no link-mic state;
     * follow, visit and follow-event matching read its businessUin and fall back to an empty
     * string.
     */
    private var linkMicAnchorInfo: LinkMicAnchorInfo? = null

    /**
     * Mirrors activity start and stop; the anchor-state observer ignores events while it is false.
     */
    private var isActivityStarted = false

    private val linkMicHttpRepository = LiveRequestModel()

    /**
     * Registered only between onCreateView and onDestroyView. Link-mic data is applied before PK
     * data, so progress visibility is set before PK values or results; a PK link-mic that is
     * neither PKing nor finished changes nothing more.
     */
    private val roomInfoCallback = object : RoomInfoService.LoadRoomInfoCallback {

        override fun onRoomInfoLoaded(roomInfo: GetRoomInfoResponse) {
            if (roomInfo.isLinkMicState) {
                applyLinkMicState(roomInfo)
            } else {
                linkMicAnchorInfo = null
            }

            if (roomInfo.isPKLinkMic) {
                when {
                    roomInfo.isPKingState -> {
                        applyPkStart(roomInfo)
                    }
                    roomInfo.isPKFinishState -> {
                        applyPkResult(roomInfo)
                    }
                }
            }

            // The ad event takes its room id from the room context rather than the response.
            if (!roomInfo.adImgUrl.isNullOrEmpty()) {
                event.post(ShowLiveAdEvent(roomBizContext.roomInfo.roomId, roomInfo.adImgUrl!!, roomInfo.adAction))
            }
        }
    }

    /**
     * Seeds a layout before any push arrives: a 368 x 640 border with two 184 x 212.8 tiles at y
     * 117.44, self at x 0 and other at x 184, so the two tiles together span the full 368 width.
     */
    fun initData() {
        micLocationInfoNative = LinkMicLocationInfoNative()
        micLocationInfoNative?.borderWidth = 368.0
        micLocationInfoNative?.borderHeight = 640.0

        selfLocationItem = LinkMicLocationInfoNative.LocationItem()
        selfLocationItem?.width = 184.0
        selfLocationItem?.height = 212.8
        selfLocationItem?.x = 0.0
        selfLocationItem?.y = 117.44

        otherLocationItem = LinkMicLocationInfoNative.LocationItem()
        otherLocationItem?.width = 184.0
        otherLocationItem?.height = 212.8
        otherLocationItem?.x = 184.0
        otherLocationItem?.y = 117.44
    }

    override fun onActivityStart(owner: LifecycleOwner) {
        super.onActivityStart(owner)
        isActivityStarted = true
    }

    override fun onActivityStop(owner: LifecycleOwner) {
        super.onActivityStop(owner)
        isActivityStarted = false
    }

    /**
     * Looks up the services, registers this module as link-mic state listener and seeds the
     * default tiles, then builds the component over the audience mask view; the video view is kept
     * because its height is passed to setLayout.
     */
    override fun onCreate(context: Context) {
        super.onCreate(context)
        linkMicBizService = roomEngine.getService(LinkMicBizServiceInterface::class.java)
        loginService = roomEngine.getService(LoginServiceInterface::class.java)
        roomService = roomEngine.getService(RoomServiceInterface::class.java)
        roomInfoService = roomEngine.getService(RoomInfoService::class.java)
        linkMicBizService?.addLinkMicStateListener(this)
        initData()

        videoView = rootView.findViewById(R.id.ilive_video_view)
        linkMicComponent = componentFactory.getComponent(LinkMicComponent::class.java)
            .setRootView(rootView.findViewById(R.id.link_mic_audience_mask)).build()
        linkMicComponent?.setClickListener(object : LinkMicComponent.ClickListener {
            override fun onFollowVisitAnchorBtnClick() {
                LiveManager.reportButtonClick("pk", "follow")
                // Checks the other anchor's resolved QQ; setAnchorVisible(true) is called only
                // when the check reports true.
                LiveManager.checkUinState(LiveManager.resolveQQ(linkMicAnchorInfo?.businessUin ?: ""), true) {
                    if (it) {
                        linkMicComponent?.setAnchorVisible(true)
                    }
                }
            }

            override fun onVisitClick() {
                // With no linked anchor the event carries 0 for both ids and resolveQQ of an empty
                // string.
                event.post(
                    ShowVisitAnchorMiniCardEvent(
                        linkMicAnchorInfo?.roomId ?: 0L,
                        linkMicAnchorInfo?.uid ?: 0L,
                        LiveManager.resolveQQ(linkMicAnchorInfo?.businessUin ?: "")
                    )
                )
            }

        })

    }

    override fun onCreateView() {
        super.onCreateView()
        // Both registrations are undone in onDestroyView, so the EventBus subscriber and room-info
        // callback live only while the view exists.
        EventBus.getDefault().register(this)
        roomInfoService?.addRoomInfoCallback(roomInfoCallback)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        roomInfoService?.removeRoomInfoCallback(roomInfoCallback)
    }


    /**
     * Asks the service for the room anchor's link-mic state, which comes back through
     * onStateChange, loads room info, which comes back through roomInfoCallback, and registers a
     * push receiver; the room-info and push paths feed the same apply methods.
     */
    override fun onEnterRoom(isFirstEnter: Boolean) {
        Log.d(TAG, "onEnterRoom")
        linkMicBizService!!.requestLinkMicState(roomBizContext.anchorInfo.uid)
        roomInfoService?.loadRoomInfo(roomBizContext.enterRoomInfo.roomId)
        // Payloads are ExtData protos; only cmd 3 is read, its data is UTF-8 JSON shaped like
        // GetRoomInfoResponse, and msgType values other than 3, 6, 7 and 8 are ignored.
        roomEngine.getService(RoomPushServiceInterface::class.java).createRoomPushReceiver().init(214, object :
            PushCallback {
            override fun onRecv(i: Int, bytes: ByteArray, msgExtInfo: MsgExtInfo) {
                try {
                    val extData = LiveProto.ExtData.parseFrom(bytes)
                    if (extData.cmd == 3) {
                        val json = extData.data.toStringUtf8()
                        val roomInfo = Gson().fromJson(json, GetRoomInfoResponse::class.java)
                        when (roomInfo.msgType) {
                            3, 6 -> { //连麦状态变化
                                applyLinkMicState(roomInfo)
                            }
                            7 -> { //PK开始
                                applyPkStart(roomInfo)
                            }
                            8 -> { //PK结束比赛结果
                                applyPkResult(roomInfo)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any parse or apply failure is only logged, so that push is dropped without
                    // changing the display.
                    Log.e(TAG, e.message)
                }
            }
        })
    }

    /**
     * Compares the follow change with the other anchor's resolved QQ; with no linked anchor the
     * compared value is resolveQQ of an empty string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowStateChange(event: FollowStateChangeEvent) {
        if (event.uin == LiveManager.resolveQQ(linkMicAnchorInfo?.businessUin ?: "")) {
            linkMicComponent?.setAnchorVisible(event.isFollow)
        }
    }

    override fun onInitComponentEvent() {
        super.onInitComponentEvent()
        event.observe(ShowAnchorStateEvent::class.java, object : Observer<ShowAnchorStateEvent> {
            override fun onChanged(showAnchorStateEvent: ShowAnchorStateEvent) {
                log.i(TAG, "CurrentLinkMicType:" + linkMicBizService!!.currentLinkMicType + ";isAnchorMicLinking="
                        + anchorMicLinking + "showAnchorStateEvent.anchorState = " + showAnchorStateEvent.anchorState)
                // Mask changes apply only while the page is visible to the user, the activity is
                // started, the link-mic type is 0, linking is on and a location info exists.
                if (isUserVisibleHint && isActivityStarted && linkMicBizService!!.currentLinkMicType == 0 &&
                    anchorMicLinking && micLocationInfoNative != null
                ) {
                    // A PAUSE from the room's own anchor shows the mask and a PAUSE from anyone
                    // else hides it; a RECOVER makes PK active only when the recovering uin is the
                    // room's anchor.
                    if (showAnchorStateEvent.anchorState == ShowAnchorStateEvent.AnchorState.PAUSE) {
                        if (showAnchorStateEvent.uin == roomBizContext.anchorInfo.uid) {
                            showLinkMicMask()
                        } else {
                            hideLinkMicMask()
                        }
                    } else if (showAnchorStateEvent.anchorState == ShowAnchorStateEvent.AnchorState.RECOVER) {
                        linkMicComponent!!.setPkActive(showAnchorStateEvent.uin == roomBizContext.anchorInfo.uid)
                    }
                }
            }
        })
    }

    // recovering = true 时才读取 userStatusMap
    override fun onStateChange(recovering: Boolean, info: LinkMicStateListener.LinkMicChangePushInfo) {
        // When recovering, both layout and pause state are rebuilt; otherwise
        // LINK_MIC_STATE_CHANGED is skipped and every other type re-parses the layout.
        log.i(TAG, "onStateChange onStateChange:" + info.type)
        if (recovering) {
            parseLinkMicInfo(info)
            recoverAnchorStatus(info)
        } else {
            if (info.type != LinkMicStateListener.LinkMicEventType.LINK_MIC_STATE_CHANGED.ordinal) {
                parseLinkMicInfo(info)
            }
        }
    }

    /**
     * A missing or non-positive winner uid shows showPKResult(0), a winner equal to the first
     * anchor from getAnchorInfo shows 1 and one equal to the second shows -1; a winner matching
     * neither shows nothing. Example: winner uid equal to item1.uid gives showPKResult(1, true).
     */
    fun applyPkResult(roomInfo: GetRoomInfoResponse) {//PK结果显示
        updatePkValues(roomInfo)
        val (item1, item2) = roomInfo.getAnchorInfo(roomBizContext.anchorInfo.uid)
        if ((roomInfo.getPKWinnerUid() ?: 0L) <= 0L) {
            linkMicComponent?.showPKResult(0)
        } else if (roomInfo.getPKWinnerUid() == item1?.uid) {
            linkMicComponent?.showPKResult(1, true)
        } else if (roomInfo.getPKWinnerUid() == item2?.uid) {
            linkMicComponent?.showPKResult(-1, true)
        }
    }

    /**
     * 解析出连麦信息
     *
     * @param linkMicChangePushInfo 连麦信息
     */
    fun parseLinkMicInfo(linkMicChangePushInfo: LinkMicStateListener.LinkMicChangePushInfo) {
        // The linking flag comes from the service, not from the push.
        anchorMicLinking = linkMicBizService!!.linkingState == LinkMicLinkingState.LINGKING
        log.i(TAG, "onStateChange onStateChange isAnchorMicLinking:$anchorMicLinking")
        micLocationInfoNative = linkMicChangePushInfo.micLocationInfo
        if (micLocationInfoNative != null && !micLocationInfoNative!!.userLocations.isEmpty()) {
            // The key equal to the room anchor's uid fills selfLocationItem and every other key
            // fills otherLocationItem, so with more than two users the last other key in iteration
            // order wins.
            for (keyUin in micLocationInfoNative!!.userLocations.keys) {
                if (roomBizContext.anchorInfo == null) {
                    log.e(TAG, "on parseLinkMicInfo, but AnchorInfo is null")
                    return
                }
                if (keyUin != null && keyUin == roomBizContext.anchorInfo.uid) {
                    selfLocationItem = micLocationInfoNative!!.userLocations[keyUin]
                } else {
                    otherLocationItem = micLocationInfoNative!!.userLocations[keyUin]
                }
            }
            // The taller tile drives the layout, and a tie keeps self. Example: self 212.8 against
            // other 300 passes other's width, height and y, plus the border height and the video
            // view's pixel height.
            var useLocation = selfLocationItem
            if (selfLocationItem!!.height < otherLocationItem!!.height) {
                useLocation = otherLocationItem
            }
            linkMicComponent?.setLayout(
                useLocation!!.width.toInt(),
                useLocation.height.toInt(),
                useLocation.y.toInt(),
                micLocationInfoNative!!.borderHeight.toInt(),
                videoView!!.height
            )
        }

        log.i(TAG, "linkAnchorLocation = " + videoView?.width + " " + videoView?.height)

        // When not linking, the component is reset and INVISIBLE is posted even if tiles were just
        // laid out.
        if (!anchorMicLinking) {
            if (linkMicComponent != null) {
                linkMicComponent?.reset()
                event.post(LinkMicMaskStatusEvent(LinkMicMaskStatusEvent.Status.INVISIBLE))
            }
        }

    }

    /**
     * Progress visibility follows the PK flags. While PKing, setScore receives getPKLeftTime, or 0
     * when it is absent.
     */
    private fun applyLinkMicState(roomResponse: GetRoomInfoResponse) {
        linkMicComponent?.setProgressVisible(roomResponse.isPKLinkMic, roomResponse.isPKingState)
        if (roomResponse.isPKingState) {
            linkMicComponent?.setScore(roomResponse.getPKLeftTime() ?: 0)
        }
        // The second entry from getAnchorInfo becomes linkMicAnchorInfo and is shown with empty or
        // zero fallbacks; the last argument is isHostUin of its resolved QQ.
        val (anchorInfo1, anchorInfo2) = roomResponse.getAnchorInfo(roomBizContext.anchorInfo.uid)
        linkMicAnchorInfo = anchorInfo2
        linkMicComponent?.showAnchorInfo(
            anchorInfo2?.headImg ?: "",
            anchorInfo2?.nickName ?: "",
            anchorInfo2?.uid ?: 0L,
            LiveManager.isHostUin(LiveManager.resolveQQ(anchorInfo2?.businessUin ?: ""))
        )
    }

    /**
     * PK start only refreshes the progress values; the result display is left to applyPkResult.
     */
    private fun applyPkStart(roomResponse: GetRoomInfoResponse) {
        updatePkValues(roomResponse)
    }

    /**
     * Acts only while linking with type 0 and a non-empty status map. Only PAUSE entries act: each
     * shows the mask if it is the room anchor and hides it otherwise, so with several paused users
     * the last one in iteration order decides.
     */
    fun recoverAnchorStatus(linkMicChangePushInfo: LinkMicStateListener.LinkMicChangePushInfo) {
        if (anchorMicLinking && linkMicBizService!!.currentLinkMicType == 0 && linkMicChangePushInfo.micStatusInfo != null && !linkMicChangePushInfo.micStatusInfo.userStatusMap.isEmpty()) {
            log.i(TAG, "onStateChange userStatusMap:" + linkMicChangePushInfo.micStatusInfo.userStatusMap)
            for (keyUin in linkMicChangePushInfo.micStatusInfo.userStatusMap.keys) {
                if (linkMicChangePushInfo.micStatusInfo.userStatusMap[keyUin] == LinkMicUserStatus.PAUSE) {
                    if (roomBizContext.anchorInfo == null) {
                        log.e(TAG, "on recoverAnchorStatus, but AnchorInfo is null")
                        return
                    }
                    if (keyUin != null && keyUin == roomBizContext.anchorInfo.uid) {
                        showLinkMicMask()
                    } else {
                        hideLinkMicMask()
                    }
                }
            }
        }
    }

    /**
     * Clears existing masks before turning the mask on; the !! calls require onCreate to have
     * built the component.
     */
    private fun showLinkMicMask() {
        event.post(LinkMicMaskStatusEvent(LinkMicMaskStatusEvent.Status.VISIBLE))
        linkMicComponent!!.removeAllMask()
        linkMicComponent!!.setMaskVisible(true)
    }

    /**
     * Posts a mask status event, then turns the component mask off.
     */
    private fun hideLinkMicMask() {
        event.post(LinkMicMaskStatusEvent(LinkMicMaskStatusEvent.Status.VISIBLE))
        linkMicComponent!!.setMaskVisible(false)
    }

    /**
     * Passes the pair from getAnchorPKValue, keyed by the room anchor's uid, straight to
     * setProgress in the same order.
     */
    private fun updatePkValues(roomInfo: GetRoomInfoResponse) {
        val (one, two) = roomInfo.getAnchorPKValue(roomBizContext.anchorInfo.uid)
        linkMicComponent?.setProgress(one, two)
    }
}
