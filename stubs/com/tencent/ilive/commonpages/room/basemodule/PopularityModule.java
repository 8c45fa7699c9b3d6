package com.tencent.ilive.commonpages.room.basemodule;

// Stand-in for the live SDK's class PopularityModule (not in the first commit).
public class PopularityModule extends com.tencent.ilive.pages.room.bizmodule.RoomBizModule {
    public android.view.View getStubRootView() { return null; }
}
