/*
 * Places the lock button for landscape viewing and reports its use. Each click flips isLockScreen,
 * pushes the new state to the component, broadcasts it to other modules as a LockScreenEvent, and
 * then sends a click report. An exposure report is sent on creation and again on every switch to
 * landscape.
 */
package com.tencent.ilive.audiencepages.room.bizmodule;

import android.content.Context;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.ilive.audience.R;
import com.tencent.ilive.audiencepages.room.events.LockScreenEvent;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.lockscreencomponent_interface.LockScreenComponent;
import com.tencent.ilive.lockscreencomponent_interface.LockScreenListener;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;

/**
 * 横屏锁屏按钮模块
 */
public class LockScreenModule extends RoomBizModule {

    public LockScreenComponent lockScreenComponent; // 锁屏组件

    /**
     * Starts unlocked and changes only when the lock button is clicked.
     */
    private boolean isLockScreen = false;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        lockScreenComponent =
                (LockScreenComponent) getComponentFactory().getComponent(LockScreenComponent.class)
                        .setRootView(getRootView().findViewById(R.id.room_lock_screen_slot))
                        .build();
        lockScreenComponent.setLockListener(new LockScreenListener() {
            @Override
            public void onLockClick() {
                // The state is flipped before it is used, so the component, the event and the
                // report all see the new value.
                isLockScreen = !isLockScreen;
                onLockScreen(isLockScreen);
                // zt_str1 reports the state after the click: 1 when the click just locked the
                // screen, 2 when it just unlocked it.
                BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class)
                        .newTask()
                        .setPage("full_screen")
                        .setPageDesc("全屏模式直播间")
                        .setModule("lock")
                        .setModuleDesc("横屏观看")
                        .setActType("click")
                        .setActTypeDesc("横屏全屏模式下锁屏按钮点击")
                        .addKeyValue("zt_str1", !isLockScreen ? 2 : 1)
                        .send();
            }
        });
        reportLockView();
    }

    @Override
    public void onSwitchScreen(boolean landscape) {
        super.onSwitchScreen(landscape);
        // Exposure is reported again each time the screen turns landscape, in addition to the
        // report sent from onCreate.
        if(landscape) {
            reportLockView();
        }
    }


    private void onLockScreen(boolean isLocked) {
        lockScreenComponent.setLock(isLocked); // 设置锁屏组件锁屏状态
        LockScreenEvent lockScreenEvent = new LockScreenEvent(); //发送锁屏事件给其他组件
        lockScreenEvent.isLock = isLocked;
        getEvent().post(lockScreenEvent);
    }

    private void reportLockView() {
        BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class)
                .newTask()
                .setPage("full_screen")
                .setPageDesc("全屏模式直播间")
                .setModule("lock")
                .setModuleDesc("横屏观看")
                .setActType("view")
                .setActTypeDesc("横屏全屏模式下锁屏按钮曝光")
                .send();
    }

}
