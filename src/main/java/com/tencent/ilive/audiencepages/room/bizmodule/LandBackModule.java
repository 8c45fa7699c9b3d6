/*
 * Wires the landscape room's back button and screen-switch button to the page event bus. onCreate
 * builds both components into their slot views. A click on either one posts TurnToPortraitEvent
 * and sends a click report. LockScreenEvent enables or disables both buttons, and LandScapeEvent
 * shows or hides them. View reports for both buttons are sent at creation and again each time
 * onSwitchScreen reports landscape.
 */
package com.tencent.ilive.audiencepages.room.bizmodule;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.ilive.audience.R;
import com.tencent.ilive.audiencepages.room.events.LandScapeEvent;
import com.tencent.ilive.audiencepages.room.events.LockScreenEvent;
import com.tencent.ilive.audiencepages.room.events.TurnToPortraitEvent;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.landbackcomponent_interface.LandBackComponent;
import com.tencent.ilive.landbackcomponent_interface.OnBackClickListener;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.screenswitchcomponent_interface.ScreenSwitchComponent;
import com.tencent.ilive.screenswitchcomponent_interface.ScreenSwitchListener;
import com.tencent.ilive.screenswitchcomponent_interface.SwitchButtonStyle;

/**
 * 横屏界面的返回模块
 */
public class LandBackModule extends RoomBizModule {

    /**
     * Both fields are assigned in onCreate, and the observers registered there dereference both,
     * so they must exist before any event arrives.
     */
    public LandBackComponent landBackComponent;
    public ScreenSwitchComponent screenSwitchComponent;


    /**
     * onCreate looks this id up under the root view, so the layout must contain this slot for the
     * back component to get a root.
     */
    public int getBackViewSlotId() {
        return R.id.land_back_slot;
    }

    public int getScreenSwitchSlotId() {
        return R.id.land_portait_switch_slot;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // The component is built before its listener is set; setListener on a null field would
        // fail.
        landBackComponent = (LandBackComponent) getComponentFactory().getComponent(LandBackComponent.class)
                .setRootView(getRootView().findViewById(getBackViewSlotId()))
                .build();
        // Pressing back here leaves landscape rather than the page: it posts TurnToPortraitEvent,
        // then reports a click under module "back".
        landBackComponent.setListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                getEvent().post(new TurnToPortraitEvent());
                BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class)
                        .newTask()
                        .setPage("full_screen")
                        .setPageDesc("全屏模式直播间")
                        .setModule("back")
                        .setModuleDesc("横屏观看")
                        .setActType("click")
                        .setActTypeDesc("横屏全屏模式下返回按钮点击")
                        .send();
            }
        });


        screenSwitchComponent = (ScreenSwitchComponent) getComponentFactory().getComponent(ScreenSwitchComponent.class).setRootView(getRootView().findViewById(getScreenSwitchSlotId()))
                .build();
        // The shrink button behaves like back: it posts the same TurnToPortraitEvent but reports
        // under module "return".
        screenSwitchComponent.setSwitchListener(new ScreenSwitchListener() {
            @Override
            public void onSwitchClick() {
                getEvent().post(new TurnToPortraitEvent());
                BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class)
                        .newTask()
                        .setPage("full_screen")
                        .setPageDesc("全屏模式直播间")
                        .setModule("return")
                        .setModuleDesc("横屏观看")
                        .setActType("click")
                        .setActTypeDesc("横屏全屏模式下缩小按钮点击")
                        .send();
            }
        });
        // The style is applied once: visible, zero top and end offsets, icon drawn inside. Later
        // changes go through setSwitchButtonShow and setSwitchButtonEnable only.
        SwitchButtonStyle switchButtonStyle = new SwitchButtonStyle();
        switchButtonStyle.show = true;
        switchButtonStyle.top = 0;
        switchButtonStyle.end = 0;
        switchButtonStyle.iconStyle = SwitchButtonStyle.IconStyle.ICON_IN;
        screenSwitchComponent.showSwitchButton(switchButtonStyle);

        // Observers are registered after both components exist, because each callback touches both
        // fields.
        getEvent().observe(LockScreenEvent.class, lockScreenObserver);
        getEvent().observe(LandScapeEvent.class, new Observer<LandScapeEvent>() {

            @Override
            public void onChanged(@Nullable LandScapeEvent landScapeEvent) {
                // One show flag drives both buttons, so they always appear or hide together.
                landBackComponent.setSwitchButtonShow(landScapeEvent.show);
                screenSwitchComponent.setSwitchButtonShow(landScapeEvent.show);
            }
        });

        // Creation counts as the first landscape display, so the exposure is reported here as well
        // as in onSwitchScreen.
        reportView();
    }

    @Override
    public void onSwitchScreen(boolean isLandscape) {
        super.onSwitchScreen(isLandscape);
        // Only entries into landscape report exposure; returning to portrait sends nothing.
        if (isLandscape) {
            reportView();
        }
    }

    /**
     * Sends two view reports, one per button, with the same page and module names as the matching
     * click reports.
     */
    private void reportView() {
        BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class)
                .newTask()
                .setPage("full_screen")
                .setPageDesc("全屏模式直播间")
                .setModule("return")
                .setModuleDesc("横屏观看")
                .setActType("view")
                .setActTypeDesc("横屏全屏模式下缩小按钮曝光")
                .send();

        BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class)
                .newTask()
                .setPage("full_screen")
                .setPageDesc("全屏模式直播间")
                .setModule("back")
                .setModuleDesc("横屏观看")
                .setActType("view")
                .setActTypeDesc("横屏全屏模式下返回按钮曝光")
                .send();
    }

    /**
     * 锁屏时禁用返回按钮和切换按钮
     */
    private Observer lockScreenObserver = new Observer<LockScreenEvent>() {
        @Override
        public void onChanged(@Nullable LockScreenEvent lockScreenEvent) {
            if (lockScreenEvent != null) {
                // The buttons are enabled exactly when the screen is not locked; a null event
                // leaves the current state unchanged.
                boolean enable = !lockScreenEvent.isLock;
                landBackComponent.setSwitchButtonEnable(enable);
                screenSwitchComponent.setSwitchButtonEnable(enable);
            }
        }
    };
}
