package com.tencent.ilive.linkmiccomponent_interface;

// Stand-in for the live SDK's interface LinkMicComponent (not in the first commit).
public interface LinkMicComponent {
    void init(com.tencent.ilive.linkmiccomponent_interface.LinkMicComponentAdapter adapter);
    void setLinkMicListener(com.tencent.ilive.linkmiccomponent.OnLinkMicListener listener);
    void setReportListener(com.tencent.ilive.linkmiccomponent.ReportListener reportListener);
    android.view.ViewGroup showLinkMicView(boolean isShow, com.tencent.ilive.linkmiccomponent_interface.LinkMicMediaInfo linkMicMediaInfo);
    void showOppsiteMuteView(boolean isOppsiteMute);
    void showAnchorNoticeText(boolean isShow, String content);
    void showOppositeNoticeText(boolean isShow, String content);
}
