package com.tencent.ilive.commonpages.room.basemodule;

// Stand-in for the live SDK's class PopularityModule (not in the first commit).
public class PopularityModule {
    public android.view.View getStubRootView() { return null; }
    public android.view.View getRootView() { return null; }
    public void onEnterRoom(boolean enterRoom) {}
    public com.youzan.androidsdk.event.Event getEvent() { return null; }
}
