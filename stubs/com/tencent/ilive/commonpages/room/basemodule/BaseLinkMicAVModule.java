package com.tencent.ilive.commonpages.room.basemodule;

// Stand-in for the live SDK's class BaseLinkMicAVModule (not in the first commit).
public class BaseLinkMicAVModule {
    public void onCreate(android.content.Context context) {}
    public com.tencent.livesdk.roomengine.RoomEngine getRoomEngine() { return null; }
    public java.lang.Object/*?*/ getRootView() { return null; }
    public java.lang.Object/*?*/ getComponentFactory() { return null; }
    public void onEnterRoom(boolean recoverable) {}
    public java.lang.Object/*?*/ roomBizContext;
    public void onInitComponentEvent() {}
    public com.tencent.falco.base.libapi.log.LogInterface getLog() { return null; }
    public java.lang.Object/*?*/ getEvent() { return null; }
    public void onActivityStart(androidx.lifecycle.LifecycleOwner owner) {}
    public void onActivityStop(androidx.lifecycle.LifecycleOwner owner) {}
    public void onStateChange(boolean recoverable, com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicStateListener.LinkMicChangePushInfo info) {}
}
