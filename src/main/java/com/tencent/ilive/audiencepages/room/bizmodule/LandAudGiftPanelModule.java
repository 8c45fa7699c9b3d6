/*
 * Landscape version of the gift module. It inflates the gift icon into the landscape slot, hides
 * it while the screen is locked, closes the panel when leaving landscape, and stops observing lock
 * events on destroy.
 */
package com.tencent.ilive.audiencepages.room.bizmodule;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tencent.ilive.audience.R;
import com.tencent.ilive.audiencepages.room.events.LockScreenEvent;

public class LandAudGiftPanelModule extends GiftPanelModule {
    private static final String TAG = "LandAudGiftPanelModule";

    private Observer lockScreenObserver = new Observer<LockScreenEvent>() {
        @Override
        public void onChanged(@Nullable LockScreenEvent event) {
            if (event == null) return;
            boolean lockScreenFlag = !event.isLock;
            if (mGiftView != null) {
                // INVISIBLE rather than GONE keeps the icon's space in the layout while the screen
                // is locked.
                mGiftView.setVisibility(lockScreenFlag ? View.VISIBLE : View.INVISIBLE);
            }
        }
    };

    @Override
    public View getStubRootView() {
        // initView in GiftPanelModule inflates the landscape gift icon through this slot.
        return getRootView().findViewById(R.id.land_operate_gift_slot);
    }

    @Override
    public void onSwitchScreen(boolean isLandscape) {
        if (!isLandscape) {
            if (null != mGiftPanelComponent) {
                // Only a switch to portrait closes the panel here; the base onSwitchScreen then
                // calls dismissGiftPanelDialog for every switch.
                mGiftPanelComponent.closeGiftPanel();
            }
        }
        super.onSwitchScreen(isLandscape);
    }

    @Override
    public void onEnterRoom(boolean enterRoom) {
        super.onEnterRoom(enterRoom);
        getEvent().observe(LockScreenEvent.class, lockScreenObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the lock observer that onEnterRoom registered.
        getEvent().removeObserver(LockScreenEvent.class, lockScreenObserver);
    }
}
