/*
 * Shows a live-room ad when a ShowLiveAdEvent for the current room arrives. It also sends the
 * stored ad data to LiveManager as an "ad" module event while the module is visible. The event
 * observer caches the ad, draws it in the component, then tries to send. onVisibleToUser tries the
 * send again, so an ad received while hidden is sent once the module becomes visible.
 */
package com.qq.ac.android.live.ad;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.google.gson.JsonObject;
import com.qq.ac.android.live.LiveManager;
import com.qq.ac.android.live.R;
import com.qq.ac.android.live.ShowLiveAdEvent;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;

public final class LiveAdModule extends RoomBizModule {

    public LiveAdComponent adComponent;
    public String adId;
    public JsonObject adData;

    /**
     * Sends only when the user-visible flag is set and adId is non-empty, so nothing goes out
     * before the first matching event.
     */
    public final void showAdIfVisible() {
        if (this.isUserVisibleHint) {
            if (!TextUtils.isEmpty(this.adId)) {
                LiveManager.INSTANCE.sendModuleEvent("ad", this.adData, null);
            }
        }
    }

    public void onInflateComponent() {
        super.onInflateComponent();
        // The room's root view must contain R.id.room_ad_view, which becomes the component's root.
        this.adComponent = (LiveAdComponent) getComponentFactory().getComponent(LiveAdComponent.class).setRootView(
                this.getRootView().findViewById(R.id.room_ad_view)).build();
    }

    public void onInitComponentEvent() {
        super.onInitComponentEvent();
        getEvent().observe(ShowLiveAdEvent.class, new Observer<ShowLiveAdEvent>() {
            public final void onChanged(ShowLiveAdEvent event) {
                long id = event.getAdId();
                RoomBizContext context = roomBizContext;
                // An event whose ad id differs from this room's roomId is ignored.
                if (id == context.getRoomInfo().roomId) {
                    // adId holds the event's picture URL; its emptiness is what showAdIfVisible
                    // checks.
                    adId = event.getPicUrl();
                    adData = event.getExtra();
                    LiveAdComponent component = adComponent;
                    // adComponent stays null until onInflateComponent has built it.
                    if (component != null) {
                        component.showAd(event.getPicUrl(), event.getExtra());
                    }
                    showAdIfVisible();
                }
            }
        });
    }

    public void onVisibleToUser(boolean isVisibleToUser) {
        super.onVisibleToUser(isVisibleToUser);
        showAdIfVisible();
    }
}
