package com.tencent.ilive.commonpages.room.basemodule;

// Stand-in for the live SDK's class BaseChangeVideoRateModule (not in the first commit).
public class BaseChangeVideoRateModule {
    public java.util.List mDataList;
    public java.lang.Object/*?*/ mChangeVideoRateComponent;
    public com.youzan.androidsdk.event.Event getEvent() { return null; }
    public com.tencent.livesdk.liveengine.LiveEngine getLiveEngine() { return null; }
    public com.tencent.falco.base.libapi.log.LogInterface getLog() { return null; }
    public com.tencent.ilivesdk.qualityreportservice_interface.QualityReportServiceInterface qualityReportServiceInterface;
    public com.tencent.ilivesdk.changevideorateservice_interface.ChangeVideoRateServiceInterface mChangeVideoRateService;
    public java.lang.Object/*?*/ getLowLevelItem() { return null; }
    public void showFormalToast(java.lang.String s, int i) {}
    public void showDebugToast(java.lang.String s) {}
    public com.tencent.livesdk.roomengine.RoomEngine getRoomEngine() { return null; }
    public void onEnterRoom(boolean isInRoom) {}
    public void onDestroy() {}
    public void onPlayOver() {}
}
