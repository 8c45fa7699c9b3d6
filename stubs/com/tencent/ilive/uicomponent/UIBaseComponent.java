package com.tencent.ilive.uicomponent;

// Stand-in for the live SDK's class UIBaseComponent (not in the first commit).
public class UIBaseComponent {
    public com.tencent.ilive.uicomponent.UIView getView() { return null; }
    public com.tencent.ilive.uicomponent.UIViewModel getViewModel() { return null; }
    public void addBarrageEvent(com.tencent.ilive.barragecomponent_interface.BarrageChatData chatInfo) {}
    public void addBarrageGiftEvent(com.tencent.ilive.barragecomponent_interface.BarrageGiftData giftData) {}
    public void init(com.tencent.ilive.barragecomponent_interface.BarrageComponentAdapter adapter) {}
    public void initView(android.view.View root, android.view.ViewStub control, android.view.ViewStub barrageStub) {}
    public void onCreate(android.view.View root) {}
    public void onDestroy() {}
    public void setListener(com.tencent.ilive.barragecomponent_interface.BarrageListener listener) {}
    public void setSwitchButtonEnable(boolean enable) {}
    public void showBarrage(boolean show) {}
    public void showSwitch(boolean show) {}
    public void init(java.lang.Object adapter) {}
    public void setLinkMicListener(com.tencent.ilive.linkmiccomponent.OnLinkMicListener listener) {}
    public void setReportListener(com.tencent.ilive.linkmiccomponent.ReportListener reportListener) {}
    public android.view.ViewGroup showLinkMicView(boolean isShow, com.tencent.ilive.linkmiccomponent_interface.LinkMicMediaInfo linkMicMediaInfo) { return null; }
    public void showOppsiteMuteView(boolean isOppsiteMute) {}
    public void showAnchorNoticeText(boolean isShow, String content) {}
    public void showOppositeNoticeText(boolean isShow, String content) {}
    public boolean containMask(long uid) { return false; }
    public void init(com.tencent.ilive.linkmicmaskcomponent_interface.LinkMicMaskComponentAdapter adapter) {}
    public void removeAllMask() {}
    public void removeMask(long uin) {}
    public void setVideoView(android.view.View videoView) {}
    public void showMask(int vw, int vh, java.util.List<com.tencent.ilive.linkmicmaskcomponent.MaskData> maskDatas) {}
    public int getVisibility() { return 0; }
    public void playAnimation() {}
    public com.tencent.falco.base.libapi.log.LogInterface getLog() { return null; }
    public void cancelAnimation() {}
    public android.view.View getRootView() { return null; }
    public void setVisibility(int visibility) {}
    public void setAdapter(com.tencent.ilive.roomlikebuttoncomponentinterface.RoomLikeButtonComponentAdapter roomLikeButtonComponentAdapter) {}
    public void setOnRoomLikeBtnClickListener(android.view.View.OnClickListener listener) {}
    public void init(com.tencent.ilive.screenswitchcomponent_interface.ScreenSwitchComponentAdapter adapter) {}
    public void setSwitchButtonShow(boolean show) {}
    public void setSwitchListener(com.tencent.ilive.screenswitchcomponent_interface.ScreenSwitchListener listener) {}
    public void showSwitchButton(com.tencent.ilive.screenswitchcomponent_interface.SwitchButtonStyle style) {}
    public void init(com.tencent.ilive.subjectcomponent_interface.SubjectComponentAdapter adapter) {}
    public void setOnClickListener(com.tencent.ilive.subjectcomponent_interface.OnClickViewListener onClickViewListener) {}
    public void setOnSubjectChangedListener(com.tencent.ilive.subjectcomponent_interface.OnSubjectChangedListener onSubjectChangedListener) {}
    public void setSubject(com.tencent.ilive.subjectcomponent_interface.model.SubjectBean subjectBean) {}
    public void setVisibility(boolean isVisible) {}
    public void showSubjectSelectDialog() {}
    public void init(com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponentAdapter adapter) {}
    public com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponentAdapter getChatComponentAdapter() { return null; }
    public void changeChatViewVisibility(int visibility) {}
    public void relayoutChatList(int height) {}
    public void displayChatMessage(java.lang.Object prepareChatViewMessage) {}
    public void setOnClickChatItemListener(com.tencent.ilive.uicomponent.chatcomponentinterface.model.OnClickChatItemListener clickChatItemListener) {}
    public void removeOnClickChatItemListener(com.tencent.ilive.uicomponent.chatcomponentinterface.model.OnClickChatItemListener clickChatItemListener) {}
    public void getLocationOnScreen(int [] location) {}
    public void pauseRefreshList() {}
    public void resumeRefreshList() {}
    public int getMeasuredHeight() { return 0; }
    public void setCustomItemAdapter(com.tencent.ilive.uicomponent.chatcomponentinterface.CustomItemAdapter adapter) {}
    public void sendOnClickItemMessageNormal(com.tencent.ilive.uicomponent.chatcomponentinterface.model.UIChatUidInfo info) {}
    public void init(com.tencent.ilive.uicomponent.ecommercecomponent_interface.ECommerceAdapter adapter, boolean isLandscape) {}
    public void setProgramId(String programId) {}
    public void setJumpUrl(String jumpUrl) {}
    public void setIsAudience() {}
    public void recommendCommodity(com.tencent.ilive.uicomponent.ecommercecomponent_interface.model.CommodityBean bean) {}
    public com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface getImageLoader() { return null; }
    public void setOnRecommendBubbleListener(com.tencent.ilive.uicomponent.ecommercecomponent_interface.RecommendBubbleListener listener) {}
    public void setGoodsBubbleView(android.view.ViewStub viewStub) {}
    public void cancelRecommend() {}
    public void setGoodNum(int num) {}
    public void setECommerceEnable(boolean enable) {}
    public void onActivityCreate(androidx.lifecycle.LifecycleOwner owner) {}
    public void onActivityDestroy(androidx.lifecycle.LifecycleOwner owner) {}
    public void onActivityPause(androidx.lifecycle.LifecycleOwner owner) {}
    public void onActivityResume(androidx.lifecycle.LifecycleOwner owner) {}
    public void onActivityStart(androidx.lifecycle.LifecycleOwner owner) {}
    public void onActivityStop(androidx.lifecycle.LifecycleOwner owner) {}
    public void onLifecycleChanged(androidx.lifecycle.LifecycleOwner owner, androidx.lifecycle.Lifecycle.Event event) {}
    public void onChangeLayout(int configChangeFlags, int newState, int uiType, int index) {}
    public com.tencent.ilive.uicomponent.inputcomponent_interface.InputLayoutStyle STYLE_SINGLE_ICON;
    public com.tencent.ilive.uicomponent.inputcomponent_interface.InputLayoutStyle STYLE_TEXT_LAYOUT;
    public void show() {}
    public void hide() {}
    public void init(com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardAdapter adapter) {}
    public void setReportReasonCallback(com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardComponent.ReportReasonCallback callback) {}
    public void dismissReportReasonDialog() {}
    public void setMiniCardCallback(com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardCallback miniCardCallback) {}
    public void openMiniCard(com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardOpenReq openReq) {}
    public void openReportReasonDialog() {}
    public void setFollowCallback(com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardFollowCallback followCallback) {}
    public void dismissMiniCard() {}
    public void init(com.tencent.ilive.linkmiccomponent_interface.LinkMicComponentAdapter adapter) {}
    public void displayChatMessage(com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData prepareChatViewMessage) {}
}
