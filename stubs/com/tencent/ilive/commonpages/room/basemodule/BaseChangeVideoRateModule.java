package com.tencent.ilive.commonpages.room.basemodule;

// Stand-in for the live SDK's class BaseChangeVideoRateModule (not in the first commit).
public class BaseChangeVideoRateModule extends com.tencent.ilive.pages.room.bizmodule.RoomBizModule {
    public java.util.List mDataList;
    public java.lang.Object/*?*/ mChangeVideoRateComponent;
    public com.tencent.livesdk.liveengine.LiveEngine getLiveEngine() { return null; }
    public com.tencent.ilivesdk.qualityreportservice_interface.QualityReportServiceInterface qualityReportServiceInterface;
    public com.tencent.ilivesdk.changevideorateservice_interface.ChangeVideoRateServiceInterface mChangeVideoRateService;
    public java.lang.Object/*?*/ getLowLevelItem() { return null; }
    public void showFormalToast(java.lang.String s, int i) {}
    public void showDebugToast(java.lang.String s) {}
}
