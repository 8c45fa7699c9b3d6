/*
 * Shows the portrait-mode button that switches the room to landscape, and performs the switch when
 * it is clicked. The button component is built in onInflateComponent and the player service is
 * fetched in onEnterRoom. initSwitchButton places the button once both enter room and first frame
 * have arrived, in either order. Placement uses the player's display rect, skips portrait videos
 * and reports an exposure, and each return to portrait reports another. A click sends a report,
 * requests landscape through the room page action, closes the keyboard and posts a
 * SwitchScreenEvent.
 */
package com.tencent.ilive.audiencepages.room.bizmodule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.inputmethod.InputMethodManager;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.audience.R;
import com.tencent.ilive.audiencepages.room.events.SwitchScreenEvent;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.screenswitchcomponent_interface.ScreenSwitchComponent;
import com.tencent.ilive.screenswitchcomponent_interface.ScreenSwitchListener;
import com.tencent.ilive.screenswitchcomponent_interface.SwitchButtonStyle;
import com.tencent.ilivesdk.avplayerbuilderservice_interface.AVPlayerBuilderServiceInterface;

/**
 * 横竖屏切换按钮模块
 * <p>
 * 约定：
 * I. 控制直播间横竖屏切换
 * II. 管理横竖屏切换按钮显示时机
 */
public class SwitchScreenModule extends RoomBizModule {

    private static String TAG = "SwitchScreenModule";

    public ScreenSwitchComponent screenSwitchComponent; // 切换组件

    /**
     * Set before the checks below, so a portrait video or a missing display rect is never retried.
     * It is reset in onDestroy.
     */
    private boolean initSwitchButtonInit = false; // 标志按钮是否已初始化
    /**
     * Together with hasFirstFrame this gates initSwitchButton: each callback sets its own flag and
     * calls init only if the other flag is already set.
     */
    private boolean hasEnterRoom = false;   //标识是否enterroom
    private boolean hasFirstFrame = false;  //标识是否收到第一帧

    public AVPlayerBuilderServiceInterface avPlayerService;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flags are cleared so a later room must again see both enter room and first frame.
        hasEnterRoom = false;
        hasFirstFrame = false;
        initSwitchButtonInit = false;
    }

    @Override
    public void onEnterRoom(boolean success) {
        super.onEnterRoom(success);
        // initSwitchButton reads this service, so it is fetched here before the call below, and
        // before onFirstFrame can trigger init.
        avPlayerService = getRoomEngine().getService(AVPlayerBuilderServiceInterface.class);
        getLog().i(TAG,"onEnterRoom--hasFirstFrame="+hasFirstFrame);
        hasEnterRoom = true;
        if(hasFirstFrame) {
            initSwitchButton();
        }
    }

    @Override
    public void onFirstFrame() {
        super.onFirstFrame();

        getLog().i(TAG,"onFirstFrame--hasEnterRoom="+hasEnterRoom);
        hasFirstFrame = true;
        if(hasEnterRoom) {
            initSwitchButton();
        }
    }

    // 初始化切换按钮，显示在播放区域右下角
    private void initSwitchButton() {
        if (initSwitchButtonInit) {
            return;
        }

        initSwitchButtonInit = true;

        // 竖屏视频不显示全屏按钮
        if (avPlayerService.getVideoHeight() > avPlayerService.getVideoWidth()) {
            return;
        }
        // 获取显示区域
        Rect rect = avPlayerService.getDisplayViewRect();
        if (rect == null) {
            return;
        }
        // 6 dp serves as both the end margin and the gap above the rect's bottom edge.
        int leftRightDistance = UIUtil.dp2px(context,6);

        // Puts the button's top 42 dp above the display rect's bottom edge. Example at 3 px per
        // dp, with rect top 200 px and height 600 px: 200 + 600 - 18 - 108 = 674 px.
        int marginTop = rect.top + rect.height() - leftRightDistance - UIUtil.dp2px(context,36);
        int marginEnd= leftRightDistance;

        SwitchButtonStyle style = new SwitchButtonStyle();
        style.show = true;
        style.top = marginTop;
        style.end = marginEnd;
        style.iconStyle = SwitchButtonStyle.IconStyle.ICON_OUT;
        screenSwitchComponent.showSwitchButton(style);

        // Exposure is reported only when the button is actually shown, not for portrait videos or
        // a missing rect.
        reportView();
    }


    @Override
    public void onSwitchScreen(boolean landscape) {
        super.onSwitchScreen(landscape);
        // Each return to portrait sends another exposure report, besides the one sent from
        // initSwitchButton.
        if(!landscape) {
            //上报竖屏全屏查看按钮曝光
            reportView();
        }
    }

    private void reportView() {
        BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class)
                .newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("full_button")
                .setModuleDesc("横屏观看")
                .setActType("view")
                .setActTypeDesc("竖屏模式下全屏观看按钮曝光")
                .send();
    }

    @Override
    public void onInflateComponent() {
        super.onInflateComponent();
        // Built here, before the button is positioned, because initSwitchButton calls
        // showSwitchButton on this component.
        screenSwitchComponent =
                (ScreenSwitchComponent) getComponentFactory().getComponent(ScreenSwitchComponent.class)
                        .setRootView(getRootView().findViewById(R.id.screen_swicth_button_slot))
                        .build();
        screenSwitchComponent.setSwitchListener(new ScreenSwitchListener() {
            @Override
            public void onSwitchClick() {
                //上报竖屏全屏查看按钮点击
                BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class)
                        .newTask()
                        .setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("full_button")
                        .setModuleDesc("横屏观看")
                        .setActType("click")
                        .setActTypeDesc("竖屏模式下全屏观看按钮点击")
                        .send();
                // The click is reported before the orientation changes.
                setLandscape(true);
            }
        });
    }

    // 强行旋转屏幕，改变直播间横竖屏状态，触发横竖屏切换
    @SuppressLint("SourceLockedOrientationActivity")
    private void setLandscape(boolean landscape) {
        // Raised before the orientation request, matching LandscapeModule.turnToPortrait, which
        // sets the same flag on the way back.
        roomBizContext.getRoomState().isSwitchRoom = true;
        getAudienceRoomPager().getRoomPageAction().setRequestedOrientation(landscape);

        // 切屏时收起键盘
        Activity activity = (Activity) context;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both checks are needed: the window token comes from the focused view, and there may be
        // no focused view.
        if (imm != null && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }

        SwitchScreenEvent switchScreenEvent = new SwitchScreenEvent(); //发送切屏事件给其他组件
        switchScreenEvent.isLandscape = landscape;
        // Posted after the orientation request and the keyboard close, and it carries the
        // requested orientation.
        getEvent().post(switchScreenEvent);
    }
}
