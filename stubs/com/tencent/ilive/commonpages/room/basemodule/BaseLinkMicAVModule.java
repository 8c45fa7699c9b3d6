package com.tencent.ilive.commonpages.room.basemodule;

// Stand-in for the live SDK's class BaseLinkMicAVModule (not in the first commit).
public class BaseLinkMicAVModule {
    public void onCreate(android.content.Context context) {}
    public com.tencent.livesdk.roomengine.RoomEngine getRoomEngine() { return null; }
    public android.view.View getRootView() { return null; }
    public java.lang.Object/*?*/ getComponentFactory() { return null; }
    public void onEnterRoom(boolean recoverable) {}
    public com.tencent.ilive.pages.room.RoomBizContext roomBizContext;
    public void onInitComponentEvent() {}
    public com.tencent.falco.base.libapi.log.LogInterface getLog() { return null; }
    public com.youzan.androidsdk.event.Event getEvent() { return null; }
    public void onActivityStart(androidx.lifecycle.LifecycleOwner owner) {}
    public void onActivityStop(androidx.lifecycle.LifecycleOwner owner) {}
    public void onStateChange(boolean recoverable, com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicStateListener.LinkMicChangePushInfo info) {}
}
