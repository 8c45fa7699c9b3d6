/*
 * Runs the audience-side room member list: it builds the member list component, sends its clicks
 * out as room events and tells it which room and anchor to show. onCreate calls initView, which
 * builds the component and wires its callbacks, and then initModule, which adds a filter for who
 * entering or leaving counts. onEnterRoom later supplies roomId and anchorUid. The filter reads
 * anchorUid on each call, so it only excludes the real anchor once onEnterRoom has run. Clicks on
 * users become ClickUserHeadEvent, a gift click becomes ShowGiftPanelEvent, and a click on the
 * list itself may open the pop-up member list.
 */
package com.qq.ac.android.live.roomaudience

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast
import com.qq.ac.android.live.R
import com.qq.ac.android.live.ShowGiftPanelEvent
import com.tencent.falco.base.libapi.hostproxy.ClickEventInterface
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface
import com.tencent.falco.utils.KeyboardUtil
import com.tencent.ilive.enginemanager.BizEngineMgr
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule
import com.tencent.ilive.pages.room.datamodel.UidInfo
import com.tencent.ilive.pages.room.events.AudLoadUiEvent
import com.tencent.ilive.pages.room.events.ClickUserHeadEvent
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom
import com.tencent.ilive.uicomponent.roomswitchui_interface.AudienceClickAdapter
import com.tencent.ilive.uicomponent.roomswitchui_interface.IModule
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceUIInterface
import com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo

/**
 * 观众房间内成员业务模块实现
 */
public class RoomAudienceModuleImpl : RoomBizModule() {
    /**
     * Null until initView builds it; it also stays null if the build fails, because onCreate
     * swallows the exception.
     */
    private var audienceComponent: RoomAudienceComponent? = null
    private var roomId = 0L
    /**
     * Stays 0 until onEnterRoom copies the anchor uid from the room's live info.
     */
    private var anchorUid = 0L

    /**
     * Must run after initView, since the ?. call does nothing while audienceComponent is null.
     */
    public fun initModule() {
        audienceComponent?.initIModule(object : IModule {
            // Returns false only when the uin equals anchorUid; before onEnterRoom that value is
            // 0.
            public override fun userEnterOrExitValid(user: UserUI): Boolean {
                // 主播本人的进出不计入观众变动
                if (user.uin == anchorUid) {
                    return false
                }
                return true
            }
        })
    }


    public fun initView() {
        // The built component is cast to a nullable RoomAudienceComponent, so the later ?. calls
        // skip their work when the cast yields null.
        audienceComponent = getComponentFactory().getComponent(RoomAudienceComponent::class.java).setRootView(
            getRootView().findViewById(R.id.member_list_slot)).build() as RoomAudienceComponent?
        audienceComponent?.setListDataReceiver(object : RoomAudienceUIInterface.ListDataReceiver {
            public override fun onReceive() {
                // Each time the list reports new data, an AudLoadUiEvent is posted with the value
                // 4 passed as a Short.
                val event: AudLoadUiEvent = AudLoadUiEvent(4.toShort())
                getEvent().post(event)
            }
        })
        audienceComponent?.initListPanView(getRootView().findViewById(R.id.member_list_pan))
        audienceComponent?.setClickListener(object : RoomAudienceClickListener {
            // Copies uin, businessUid and initialClientType into a UidInfo; isList true tags the
            // click as ROOM_AUDIENCE_BOTTOM, false as ROOM_AUDIENCE_TOP.
            public override fun onUserClick(user: UserUI, view: View, callbackToast: Boolean, isList: Boolean) {
                val uidInfo: UidInfo = UidInfo()
                uidInfo.uid = user.uin
                uidInfo.businessUid = user.businessUid
                uidInfo.initialClientType = user.initialClientType
                getEvent().post(ClickUserHeadEvent(uidInfo, (when (isList) {
                    true ->                         MiniCardClickFrom.ROOM_AUDIENCE_BOTTOM
                    else ->                         MiniCardClickFrom.ROOM_AUDIENCE_TOP
                })))
            }

            public override fun onGiftPanelClick() {
                getEvent().post(ShowGiftPanelEvent())
            }

            // Hides the soft keyboard first, but only when the context is an Activity; after that,
            // only a mickCount of 0 leads on to the list.
            public override fun onClick(mickCount: Int, view: View) {
                if (context is Activity) {
                    KeyboardUtil.hideKeyboard(context as Activity)
                }
                if (mickCount == 0) {
                    val clickEventInterface: ClickEventInterface? = BizEngineMgr.getInstance().getLiveEngine().getService(
                        HostProxyInterface::class.java).getClickEventInterface()
                    // If the host click interface exists and returns true, the host has handled
                    // the click and no pop-up is shown.
                    if (clickEventInterface != null && clickEventInterface.onClickRoomAudienceList(view.getContext())) {
                        return
                    }
                    // In landscape only a toast appears and the pop-up list is never opened.
                    if (landscape) {
                        Toast.makeText(context, "横屏不展示弹框列表", Toast.LENGTH_SHORT).show()
                        return
                    }
                    audienceComponent?.showUserListPan(object : AudienceClickAdapter() {
                        public override fun onUserClick(user: UserUI, view: View, callbackToast: Boolean, isList: Boolean) {
                            // When callbackToast is true, a toast with the uin is shown instead of
                            // posting a mini-card event; this copy takes clientType for
                            // initialClientType.
                            if (callbackToast) {
                                Toast.makeText(context, "Userc click: " + user.uin, Toast.LENGTH_SHORT).show()
                            } else {
                                val uidInfo: UidInfo = UidInfo()
                                uidInfo.uid = user.uin
                                uidInfo.businessUid = user.businessUid
                                uidInfo.initialClientType = user.clientType
                                getEvent().post(ClickUserHeadEvent(uidInfo, (when (isList) {
                                    true ->                                             MiniCardClickFrom.ROOM_AUDIENCE_BOTTOM
                                    else ->                                             MiniCardClickFrom.ROOM_AUDIENCE_TOP
                                })))
                            }
                        }
                    })
                }
            }
        })
    }



    /**
     * initView must come before initModule. Any exception from either is printed and dropped, so
     * the page goes on with a possibly missing list.
     */
    public override fun onCreate(context: Context) {
        super.onCreate(context)
        try {
            initView()
            initModule()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    public override fun onEnterRoom(createIfAbsent: Boolean) {
        super.onEnterRoom(createIfAbsent)
        val liveInfo: LiveInfo = getRoomBizContext().mLiveInfo
        roomId = liveInfo.roomInfo.roomId
        anchorUid = liveInfo.anchorInfo.uid
        // The !! throws if onCreate failed to build the component.
        audienceComponent!!.onEnterRoom(anchorUid, roomId)
    }
}
