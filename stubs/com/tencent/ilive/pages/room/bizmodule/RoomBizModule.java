package com.tencent.ilive.pages.room.bizmodule;

// Stand-in for the live SDK's class RoomBizModule (not in the first commit).
public class RoomBizModule {
    public void onCreate(android.content.Context context) {}
    public com.youzan.androidsdk.event.Event getEvent() { return null; }
    public void onDestroy() {}
    public com.tencent.falco.base.libapi.log.LogInterface getLog() { return null; }
    public void onEnterRoom(boolean isOutEnterRoom) {}
    public com.tencent.livesdk.roomengine.RoomEngine getRoomEngine() { return null; }
    public void onExitRoom(boolean outEnterRoom) {}
    public void onSwitchRoom(com.tencent.ilivesdk.roomswitchservice_interface.SwitchRoomInfo info) {}
    public boolean isUserVisibleHint;
    public android.content.Context context;
    public void onSwitchScreen(boolean isLandscape) {}
    public void onPlayOver() {}
    public void onVisibleToUser(boolean isVisibleToUser) {}
    public com.tencent.ilive.pages.room.RoomBizContext roomBizContext;
    public android.view.View getRootView() { return null; }
    public void onActivityStart(androidx.lifecycle.LifecycleOwner owner) {}
    public void onActivityStop(androidx.lifecycle.LifecycleOwner owner) {}
    public int getAudienceRoomPager() { return 0; }
    public void onExtActive() {}
    public androidx.lifecycle.LifecycleOwner mLifecycleOwner;
    public void onExtDeActive() {}
    public void onExtOnStart() {}
    public void onExtOnStop() {}
    public java.lang.Object/*?*/ getComponentFactory() { return null; }
    public com.tencent.ilive.pages.room.RoomBizContext getRoomBizContext() { return null; }
    public void onFloatHeartReceive(java.util.ArrayList<com.tencent.ilivesdk.floatheartservice_interface.model.FloatHeartMessage> msg) {}
    public void onGetRoomLikeTotalCount(long count) {}
    public void onInflateComponent() {}
    public void onInitComponentEvent() {}
    public void onActivityPause(androidx.lifecycle.LifecycleOwner owner) {}
    public void onFirstFrame() {}
    public android.view.View rootView;
    public java.lang.Object/*?*/ LiveManager;
    public boolean onBackPressed() { return false; }
    public void onCreateView() {}
    public void onDestroyView() {}
    public void onActivityDestroy(androidx.lifecycle.LifecycleOwner lifecycleOwner) {}
    public void onActivityResume(androidx.lifecycle.LifecycleOwner lifecycleOwner) {}
}
