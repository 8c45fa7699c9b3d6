/*
 * Wires the room's audience-list UI component into the room page and turns its callbacks into room
 * events. onCreate builds the component and installs its list-data, click and enter/exit filter
 * hooks. onEnterRoom then hands it the anchor uid and room id read from the room's live info. A
 * click on a user posts a ClickUserHeadEvent carrying that user's ids, and a list-data request
 * posts an AudLoadUiEvent. The anchor uid kept in userId is shared with the enter/exit filter, so
 * the filter can pick out the anchor only after onEnterRoom has run.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.tencent.falco.base.libapi.hostproxy.ClickEventInterface;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.live_base.R;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.datamodel.UidInfo;
import com.tencent.ilive.pages.room.events.AudLoadUiEvent;
import com.tencent.ilive.pages.room.events.ClickUserHeadEvent;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom;
import com.tencent.ilive.uicomponent.roomswitchui_interface.AudienceClickAdapter;
import com.tencent.ilive.uicomponent.roomswitchui_interface.IModule;
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceUIInterface;
import com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;

/**
 * 用户列表
 */

public class RoomAudienceModule extends RoomBizModule {

    /**
     * Built in initView; every later call on it, including the one in onEnterRoom, relies on
     * onCreate having completed that step.
     */
    public RoomAudienceUIInterface uiComponent;
    private long currentRoomID;
    /**
     * Anchor uid, set in onEnterRoom and read by the enter/exit filter; it stays 0 until then.
     */
    public long userId;



    private void initView() {
        // The component is mounted into the member_list_slot view of this module's root view.
        uiComponent = (RoomAudienceUIInterface) getComponentFactory()
                .getComponent(RoomAudienceUIInterface.class)
                .setRootView(getRootView().findViewById(R.id.member_list_slot))
                .build();

        uiComponent.setListDataReceiver(new RoomAudienceUIInterface.ListDataReceiver() {
            @Override
            public void onReceive() {
                // Each time the component asks for list data, an AudLoadUiEvent built with type
                // value 4 is posted on the room event bus.
                AudLoadUiEvent event = new AudLoadUiEvent((short) 4);
                getEvent().post(event);
            }
        });

        uiComponent.initListPanView(getRootView().findViewById(R.id.member_list_pan));
        uiComponent.setAudienceClickListener(new AudienceClickAdapter() {
            @Override
            public void onClick(int clickType, View view) {
                // Every click on the audience strip first hides the soft keyboard, which is
                // possible only when the inherited context is an Activity.
                if (context instanceof Activity) {
                    KeyboardUtil.hideKeyboard((Activity) context);
                }
                // Only click type 0 opens the full list; any other type does nothing here beyond
                // hiding the keyboard.
                if (clickType == 0) {

                    ClickEventInterface clickEventInterface = BizEngineMgr.getInstance().getLiveEngine().getService(HostProxyInterface.class).getClickEventInterface();

                    // 观众列表回调
                    boolean clickCallback = clickEventInterface != null && clickEventInterface.onClickRoomAudienceList(view.getContext());

                    // A host handler that exists and returns true has consumed the click, so the
                    // panel is not opened; a null handler falls through.
                    if (clickCallback) {
                        return;
                    }

                    // In landscape only a toast is shown, and the panel stays closed.
                    if(landscape) {
                        Toast.makeText(context, "横屏不展示弹框列表", Toast.LENGTH_SHORT).show();
                        return;
                    }


                    // 展开列表面板
                    uiComponent.showUserListPan(new AudienceClickAdapter() {
                        @Override
                        public void onUserClick(UserUI userUI, View view, boolean debug, boolean isMainLinkUser) {
                            // In debug mode the click only toasts the user's uin; otherwise the
                            // user's ids are posted so the mini card can open.
                            if (debug) {
                                Toast.makeText(context, "Userc click: " + userUI.uin, Toast.LENGTH_SHORT).show();
                            } else {
                                //如果不是调试，点击查看用户资料
                                UidInfo uidInfo = new UidInfo();
                                uidInfo.uid = userUI.uin;
                                uidInfo.businessUid = userUI.businessUid;
                                // The client type here comes from userUI.clientType, while the
                                // direct click path below copies initialClientType.
                                uidInfo.initialClientType = userUI.clientType;
                                // Main-link users report the bottom click origin, and all other
                                // users report the top one.
                                getEvent().post(new ClickUserHeadEvent(uidInfo, isMainLinkUser ? MiniCardClickFrom.ROOM_AUDIENCE_BOTTOM : MiniCardClickFrom.ROOM_AUDIENCE_TOP));
                            }
                        }
                    });

                }
            }

            // Handles a click on a user shown directly in the strip, outside the panel, and always
            // posts the head-click event with no debug branch.
            @Override
            public void onUserClick(UserUI userUI, View view, boolean debug, boolean isMainLink) {
                UidInfo uidInfo = new UidInfo();
                uidInfo.uid = userUI.uin;
                uidInfo.businessUid = userUI.businessUid;
                uidInfo.initialClientType = userUI.initialClientType;
                getEvent().post(new ClickUserHeadEvent(uidInfo,isMainLink? MiniCardClickFrom.ROOM_AUDIENCE_BOTTOM: MiniCardClickFrom.ROOM_AUDIENCE_TOP));
            }
        });
    }

    public void initModule() {
        uiComponent.initIModule(new IModule() {
            @Override
            public boolean userEnterOrExitValid(UserUI userUI) {
                // Returns false only for the anchor, so anchor entries and exits are hidden;
                // before onEnterRoom userId is 0, so every user passes.
                if (userUI.uin != userId) {//主播进入或者退出，不展示
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // Both setup steps share one try block, so if initView throws, initModule is skipped and
        // the exception is only printed.
        try {
            initView();
            initModule();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEnterRoom(boolean success) {
        super.onEnterRoom(success);
        // The ids come from the room context's live info; the success flag is passed only to the
        // superclass.
        LiveInfo liveInfo = getRoomBizContext().mLiveInfo;
        currentRoomID = liveInfo.roomInfo.roomId;
        userId = liveInfo.anchorInfo.uid;
        uiComponent.onEnterRoom(liveInfo.anchorInfo.uid,liveInfo.roomInfo.roomId);
    }
}
