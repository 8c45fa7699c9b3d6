/*
 * Landscape version of the anchor info module. It builds the anchor info component in the
 * landscape slot with empty callbacks and a visible name layout, passes the inverted lock state to
 * the component on each LockScreenEvent, and posts CloseMiniCardEvent when the screen switches
 * back to portrait.
 */
package com.tencent.ilive.audiencepages.room.bizmodule;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tencent.ilive.audience.R;
import com.tencent.ilive.audiencepages.room.events.LockScreenEvent;
import com.tencent.ilive.pages.room.events.CloseMiniCardEvent;
import com.tencent.ilive.uicomponent.anchorinfocomponentinterface.AnchorInfoCallback;
import com.tencent.ilive.uicomponent.anchorinfocomponentinterface.AnchorInfoComponent;

public class LandAudAnchorInfoModule extends AudAnchorInfoModule {

    @Override
    public void onInflateComponent() {

        // anchorInfoComponent is inherited; this override builds it in the landscape slot from
        // getStubRootView.
        anchorInfoComponent = (AnchorInfoComponent) getComponentFactory().getComponent(AnchorInfoComponent.class).
                setRootView(getStubRootView()).build();
        // All three callbacks are empty, so taps on the data area, the head and the follow button
        // do nothing in landscape.
        anchorInfoComponent.setCallback(new AnchorInfoCallback() {
            @Override
            public void onDataShowAreaClick() {

            }

            @Override
            public void onClickUserHead() {

            }

            @Override
            public void onFollowClick() {

            }


        });

        anchorInfoComponent.setAnchorNameLayoutVisibility(View.VISIBLE);
    }

    private Observer lockScreenObserver = new Observer<LockScreenEvent>() {
        @Override
        public void onChanged(@Nullable LockScreenEvent event) {
            if (event == null) return;
            // A locked screen gives false, so the anchor info is disabled while locked.
            boolean lockScreenFlag = !event.isLock;
            anchorInfoComponent.setAnchorInfoEnable(lockScreenFlag);
        }
    };

    @Override
    public View getStubRootView() {
        return getRootView().findViewById(R.id.land_anchor_info_slot);
    }

    @Override
    public void onSwitchScreen(boolean isLandscape) {
        if (!isLandscape) {
            // Leaving landscape closes any open mini card before the base class handles the
            // switch.
            CloseMiniCardEvent event = new CloseMiniCardEvent();
            getEvent().post(event);
        }
        super.onSwitchScreen(isLandscape);
    }

    @Override
    public void onEnterRoom(boolean playBackStatus) {
        super.onEnterRoom(playBackStatus);
        // Observation starts only after entering the room, once anchorInfoComponent has been set
        // up.
        getEvent().observe(LockScreenEvent.class, lockScreenObserver);
    }
}
