package com.tencent.ilive.audiencepages.room.bizmodule;

import android.view.View;

import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.uicomponent.ecommercecomponent_interface.ECommerceComponent;

// Stand-in for the live SDK's audience shop module: holds the shop component and the views it sits on (the shop
// needs the live server, so nothing is built here).
public class AudECommerceModule extends RoomBizModule {
    public ECommerceComponent mECommerceComponent;

    public View getStubRootView() {
        return null;
    }

    public View getRecommendGoodsStubView() {
        return null;
    }
}
