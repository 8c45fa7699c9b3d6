/*
 * Landscape version of the e-commerce module. It uses the landscape commodity and
 * recommended-goods slots, and after entering the room it passes the inverted lock state to
 * setECommerceEnable on each LockScreenEvent.
 */
package com.tencent.ilive.audiencepages.room.bizmodule;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tencent.ilive.audience.R;
import com.tencent.ilive.audiencepages.room.events.LockScreenEvent;

public class LandAudECommerceModule extends AudECommerceModule {

    public static final String TAG = "LandAudECommerceModule";

    private Observer lockScreenObserver = new Observer<LockScreenEvent>() {
        @Override
        public void onChanged(@Nullable LockScreenEvent event) {
            if (event == null) return;
            boolean lockScreenFlag = !event.isLock;
            // isLock true passes false here, so the commerce entry is disabled while the screen is
            // locked.
            mECommerceComponent.setECommerceEnable(lockScreenFlag);
        }
    };

    @Override
    public View getStubRootView() {
        // The base module inflates into this landscape slot instead of its default one.
        return getRootView().findViewById(R.id.land_operate_commodity_slot);
    }


    @Override
    public View getRecommendGoodsStubView() {
        return getRootView().findViewById(R.id.land_recommend_goods);
    }

    @Override
    public void onEnterRoom(boolean useCache) {
        super.onEnterRoom(useCache);
        getEvent().observe(LockScreenEvent.class, lockScreenObserver);
    }


}
