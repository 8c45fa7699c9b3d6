/*
 * Builds the audience "more" button and its popup menu, and keeps the menu's items in step with
 * room state. onInflateComponent inflates the icon from a ViewStub and builds the PopupComponent.
 * onEnterRoom then subscribes to admin-change events and queries admin status, again after each
 * room re-login, to add or remove the supervise item. It also sets the current video-level wording
 * and drops the level-switch item when there is none. VideoRateChangeEvent refreshes that wording,
 * and menu clicks post share, supervision-history, video-rate or clear-screen events, some with
 * data reports.
 */
package com.tencent.ilive.audiencepages.room.bizmodule;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.login.LoginObserver;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilive.audience.R;
import com.tencent.ilive.audiencepages.room.events.AudAdminEvent;
import com.tencent.ilive.audiencepages.room.events.OpenShareDialogEvent;
import com.tencent.ilive.audiencepages.room.events.ScreenSwipeClickEvent;
import com.tencent.ilive.audiencepages.room.events.ShowVideoRateEvent;
import com.tencent.ilive.audiencepages.room.events.VideoRateChangeEvent;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.ShowSupervisionHistoryEvent;
import com.tencent.ilive.popupcomponent_interface.ItemData;
import com.tencent.ilive.popupcomponent_interface.OnClickItemListener;
import com.tencent.ilive.popupcomponent_interface.PopupComponent;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;
import com.tencent.ilivesdk.roomservice_interface.model.streaminfo.ServiceFrameInfo;
import com.tencent.ilivesdk.roomservice_interface.model.streaminfo.ServiceStreamInfo;
import com.tencent.ilivesdk.supervisionservice_interface.RoomAdminInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;

import java.util.ArrayList;

/**
 * 底部操作区弹框
 */
public class AudOptMoreModule extends RoomBizModule {

    private static final String TAG = "AudOptMoreModule";
    private PopupComponent popupComponent;
    /**
     * Last level passed to getVideoLevelWording; sent as zt_int1 in the report when the more icon
     * is clicked.
     */
    private int mCurVideoRateLevel;
    /**
     * Stays null until initView runs; the admin callbacks check it to skip menu updates before the
     * view exists.
     */
    private ImageView ivOperateMoreIcon;

    /**
     * Records the level as a side effect, then returns the first space-separated token of the word
     * of the first frame whose level matches, for example a word "HD 720p" gives "HD"; it returns
     * an empty string when there is no stream info, no frame list, or no matching frame with a
     * non-empty word.
     */
    private String getVideoLevelWording(int level) {
        RoomServiceInterface roomService = getRoomEngine().getService(RoomServiceInterface.class);
        LiveInfo info = roomService.getLiveInfo();
        getLog().i(TAG, "getVideoLevelWording " + level);
        mCurVideoRateLevel = level;
        ServiceStreamInfo serviceStreamInfo = info.watchMediaInfo.serviceStreamInfo;
        if (null == serviceStreamInfo) {
            return "";
        }
        ArrayList<ServiceFrameInfo> frames = serviceStreamInfo.frames;
        if (frames == null) {
            return "";
        }
        for (ServiceFrameInfo frame : frames) {
            if (level == frame.level && !TextUtils.isEmpty(frame.word)) {
                String[] words = frame.word.split(" ");
                return words[0];
            }
        }
        return "";
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    @Override
    public void onEnterRoom(boolean recoverable) {
        super.onEnterRoom(recoverable);
        //监听管理员身份变更事件
        listenAudAdminEvent();
        // Checks admin status now; the re-login observer below repeats it, because admin status is
        // queried for the logged-in uid.
        initSupervise();
        getRoomEngine().getService(LoginServiceInterface.class).addRoomReLoginObserver(new LoginObserver() {
            @Override
            public void onLoginSuccess() {
                initSupervise();
            }

            @Override
            public void onLoginFail() {
            }
        });
        // Relies on popupComponent already built in onInflateComponent.
        initComponentData();
    }

    @Override
    public void onInflateComponent() {
        initView();
        initComponent();
    }

    /**
     * 监听更多里的视频状态清晰度更新
     */
    @Override
    public void onInitComponentEvent() {
        getEvent().observe(VideoRateChangeEvent.class, new Observer<VideoRateChangeEvent>() {
            @Override
            public void onChanged(@Nullable VideoRateChangeEvent rate) {
                // The level from the event also becomes mCurVideoRateLevel through
                // getVideoLevelWording.
                popupComponent.setCurVideoLevel(getVideoLevelWording(rate.curLevel));
            }
        });

    }

    private void initComponentData() {
        // An empty wording for the current level removes the switch item; the wording is then set
        // anyway, possibly empty.
        int level = getRoomEngine().getService(RoomServiceInterface.class).getLiveInfo().watchMediaInfo.mLevel;
        if (TextUtils.isEmpty(getVideoLevelWording(level))) {   //当前清晰度没有文案时隐藏清晰度切换项
            popupComponent.removeLevelSwitchItem();
        }
        popupComponent.setCurVideoLevel(getVideoLevelWording(level));
    }

    private void initSupervise() {
        SupervisionServiceInterface supervisionServiceInterface = getRoomEngine().getService(SupervisionServiceInterface.class);
        LoginServiceInterface loginServiceInterface = getRoomEngine().getService(LoginServiceInterface.class);
        // Stays 0 when no login info exists, so the query is then made for uid 0.
        long myUid = 0L;
        if (loginServiceInterface.getLoginInfo() != null) {
            myUid = loginServiceInterface.getLoginInfo().uid;
        }
        supervisionServiceInterface.getRoomAdminInterface().isAdmin(getRoomBizContext().mLiveInfo.anchorInfo.uid, getRoomBizContext().getRoomInfo().roomId, myUid, new RoomAdminInterface.QueryIsAdminCallback() {
            @Override
            public void onSuccess(long l, boolean b) {
                if (null == ivOperateMoreIcon) {
                    return;
                }
                if (b) {
                    popupComponent.addSuperviseItem();
                } else {
                    popupComponent.removeSuperviseItem();
                }
            }
            @Override
            public void onFail(boolean isTimeOut, int i, String s) {}
        });
    }

    private void initView() {
        ViewStub ivSuperviseSlot = getRootView().findViewById(R.id.operate_admin_more_slot);
        ivSuperviseSlot.setLayoutResource(R.layout.operate_more_audience_icon);
        // The stub can be inflated only once, so initView must run only once per root view.
        View inflateView = ivSuperviseSlot.inflate();
        ivOperateMoreIcon = (ImageView) inflateView;
        ivOperateMoreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is shown anchored to the icon, and each opening sends a definition
                // exposure report carrying the last recorded level.
                popupComponent.showMoreOperateView(ivOperateMoreIcon);
                getRoomEngine()
                        .getService(DataReportInterface.class)
                        .newTask()
                        .setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("definition")
                        .setModuleDesc("清晰度")
                        .setActType("view")
                        .setActTypeDesc("曝光")
                        .addKeyValue("zt_int1", mCurVideoRateLevel)
                        .send();
            }
        });
    }

    private void initComponent() {
        popupComponent = (PopupComponent) getComponentFactory()
                .getComponent(PopupComponent.class)
                .setRootView(getRootView())
                .build();
        popupComponent.addOnItemClickListener(new OnClickItemListener() {
            @Override
            public void onClick(int index, ItemData itemData) {
                // Item ids 1 to 4 map to share, supervision history, video rate and clear screen;
                // any other id only closes the popup.
                switch (itemData.dataId) {
                    case 1:
                        reportShareClicked();
                        getEvent().post(new OpenShareDialogEvent());
                        break;
                    case 2:
                        reportHistoryClicked();
                        getEvent().post(new ShowSupervisionHistoryEvent());
                        break;
                    case 3:
                        getEvent().post(new ShowVideoRateEvent());
                        break;
                    case 4:
                        ScreenSwipeClickEvent screenSwipeClickEvent = new ScreenSwipeClickEvent();
                        // swiped is set true so receivers treat this as a clear-screen request.
                        screenSwipeClickEvent.swiped = true;
                        getEvent().post(screenSwipeClickEvent);
                        reportCleanEvent();
                        break;
                    default:
                        break;
                }
                popupComponent.dismissPopup();
            }
        });
    }

    private void listenAudAdminEvent() {
        getEvent().observe(AudAdminEvent.class, new Observer<AudAdminEvent>() {
            @Override
            public void onChanged(@Nullable AudAdminEvent event) {
                // Events before the icon is inflated are dropped; initSupervise later sets the
                // item from the admin query.
                if (event == null || null == ivOperateMoreIcon) {
                    return;
                }
                if (event.isAdmin()) {
                    popupComponent.addSuperviseItem();
                } else {
                    // The popup is closed before the supervise item is removed, so an open menu
                    // does not keep showing it.
                    popupComponent.dismissPopup();
                    popupComponent.removeSuperviseItem();
                }
            }
        });
    }

    /**
     * Report of a management-history click, tagged with the room type and room_mode 0.
     */
    private void reportHistoryClicked() {
        getRoomEngine()
                .getService(DataReportInterface.class)
                .newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("manager_history")
                .setModuleDesc("管理历史")
                .setActType("click")
                .setActTypeDesc("管理历史按钮点击一次")
                .addKeyValue("room_type", roomBizContext.mLiveInfo.roomInfo.roomType)
                .addKeyValue("room_mode", 0)
                .send();
    }

    /**
     * Share-click report, flagged for real-time upload.
     */
    private void reportShareClicked() {
        getRoomEngine()
                .getService(DataReportInterface.class)
                .newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("share")
                .setModuleDesc("分享")
                .setActType("click")
                .setActTypeDesc("点击分享按钮")
                .setRealTimeUpload(true)
                .send();
    }

    /**
     * Clear-screen click report, with the current wall-clock time in milliseconds as timelong.
     */
    private void reportCleanEvent() {
        getRoomEngine()
                .getService(DataReportInterface.class)
                .newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("clean")
                .setModuleDesc("清屏按钮")
                .setActType("click")
                .setActTypeDesc("清屏按钮点击")
                .addKeyValue("timelong", System.currentTimeMillis())
                .send();
    }

}
