/*
 * Landscape version of the share module. It uses the landscape share slot, passes the inverted
 * lock state to setShareEnable after entering the room, and removes the lock observer on destroy.
 */
package com.tencent.ilive.audiencepages.room.bizmodule;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tencent.ilive.audience.R;
import com.tencent.ilive.audiencepages.room.events.LockScreenEvent;
import com.tencent.ilive.commonpages.room.basemodule.BaseShareModule;

public class LandAudShareModule extends BaseShareModule {

    @Override
    public View getRootStubView() {
        return getRootView().findViewById(R.id.land_share_slot);
    }

    @Override
    public void onEnterRoom(boolean isReplay) {
        super.onEnterRoom(isReplay);

        getEvent().observe(LockScreenEvent.class, lockScreenObserver);
    }

    private Observer lockScreenObserver = new Observer<LockScreenEvent>() {
        @Override
        public void onChanged(@Nullable LockScreenEvent event) {
            if (event == null) return;
            boolean lockScreenFlag = !event.isLock;
            // The share component may be null, so the lock state is applied only when it exists.
            if (component != null) {
                component.setShareEnable(lockScreenFlag);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the lock observer that onEnterRoom registered.
        getEvent().removeObserver(LockScreenEvent.class, lockScreenObserver);
    }
}
