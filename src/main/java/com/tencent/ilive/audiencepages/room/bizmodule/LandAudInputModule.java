/*
 * Landscape version of the chat input module. It points the base module at the landscape slots for
 * the input entry, input cover, input field and bottom container, and after entering the room it
 * passes the inverted lock state to setInputEnable on each LockScreenEvent.
 */
package com.tencent.ilive.audiencepages.room.bizmodule;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tencent.ilive.audience.R;
import com.tencent.ilive.audiencepages.room.events.LockScreenEvent;

public class LandAudInputModule extends AudInputModule {

    private Observer lockScreenObserver = new Observer<LockScreenEvent>() {
        @Override
        public void onChanged(@Nullable LockScreenEvent event) {
            if (event == null) return;
            // isLock true gives false, so the input bar is disabled while locked.
            boolean lockScreenFlag = !event.isLock;
            // 全屏锁屏时，底部条要消失
            component.setInputEnable(lockScreenFlag);
        }
    };

    @Override
    public View getStubRootView() {
        // Each of these overrides returns a landscape view ID in place of the base module's
        // default view.
        return getRootView().findViewById(R.id.land_operate_input_slot);
    }

    @Override
    public View getInputCoverView() {
        return getRootView().findViewById(R.id.land_chat_input_cover);
    }

    @Override
    public View getInputStubView() {
        return getRootView().findViewById(R.id.land_chat_input_slot);
    }

    @Override
    public View getOperateContainerView() {
        return getRootView().findViewById(R.id.llLandBottomContainer);
    }

    @Override
    public void onEnterRoom(boolean isReplay) {
        super.onEnterRoom(isReplay);

        // Registered after super.onEnterRoom so that component has been set up by then.
        getEvent().observe(LockScreenEvent.class, lockScreenObserver);

    }
}
