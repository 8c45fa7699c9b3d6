/*
 * Landscape version of the popularity module. It inflates into the landscape popularity slot and,
 * after entering the room, passes the inverted lock state to setPopularityEnable on each
 * LockScreenEvent.
 */
package com.tencent.ilive.audiencepages.room.bizmodule;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tencent.ilive.audience.R;
import com.tencent.ilive.audiencepages.room.events.LockScreenEvent;
import com.tencent.ilive.commonpages.room.basemodule.PopularityModule;

public class LandAudPopularityModule extends PopularityModule {

    @Override
    public View getStubRootView() {
        return getRootView().findViewById(R.id.land_anchor_popularity_slot);
    }

    private Observer lockScreenObserver = new Observer<LockScreenEvent>() {
        @Override
        public void onChanged(@Nullable LockScreenEvent event) {
            if (event == null) return;
            // A locked screen gives false, so the popularity view is disabled while locked.
            boolean lockScreenFlag = !event.isLock;
            component.setPopularityEnable(lockScreenFlag);
        }
    };

    @Override
    public void onEnterRoom(boolean enterRoom) {
        super.onEnterRoom(enterRoom);

        getEvent().observe(LockScreenEvent.class, lockScreenObserver);
    }

}
