package com.tencent.ilive.uicomponent.minicardcomponent_interface;

// Stand-in for the live SDK's interface MiniCardComponent (not in the first commit).
public interface MiniCardComponent {
    public interface ReportReasonCallback {
        void onCancelClicked(boolean b, String s);
        void onOtherClicked(boolean b, String s);
        void onReasonClick(boolean b, int i, String s);
    }
    void dismissMiniCard();
    void dismissReportReasonDialog();
    void setMiniCardCallback(com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardCallback miniCardCallback);
    void setFollowCallback(com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardFollowCallback miniCardFollowCallback);
    void openMiniCard(com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardOpenReq miniCardOpenReq);
    com.tencent.ilive.uicomponent.UIViewModel getViewModel();
    void init(com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardAdapter adapter);
    void setReportReasonCallback(ReportReasonCallback callback);
    void openReportReasonDialog();
}
