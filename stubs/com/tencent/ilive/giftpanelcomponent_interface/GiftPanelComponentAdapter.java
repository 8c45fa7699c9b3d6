package com.tencent.ilive.giftpanelcomponent_interface;

// Stand-in for the live SDK's interface GiftPanelComponentAdapter (not in the first commit).
public interface GiftPanelComponentAdapter {
    com.tencent.ilive.giftpanelcomponent_interface.callback.GiftPanelResProvider getResProvider();
    void queryAllGifts(com.tencent.ilive.giftpanelcomponent_interface.model.OpenPanelReq req, com.tencent.ilive.giftpanelcomponent_interface.callback.UiServiceCallback callback);
    void queryTBalance(com.tencent.ilive.giftpanelcomponent_interface.callback.UiServiceCallback callback);
    void sendGift(com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent event, com.tencent.ilive.giftpanelcomponent_interface.callbacksimple.SimpleUiServiceCallback uiServiceCallback);
    com.tencent.falco.base.libapi.channel.ChannelInterface getChannel();
    com.tencent.falco.base.libapi.datareport.DataReportInterface getDataReport();
    com.tencent.falco.base.libapi.http.HttpInterface getHttp();
    com.tencent.falco.base.libapi.log.LogInterface getLogger();
    com.tencent.falco.base.libapi.toast.ToastInterface getToast();
    com.tencent.falco.base.libapi.activitylife.ActivityLifeService getActivityLifeService();
    com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface getImageLoaderInterface();
    com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService getAppGeneralInfoService();
    com.tencent.ilive.giftpanelcomponent_interface.model.GiftUserInfo getGiftUserInfo();
    long getRoomId();
    String getGiftLogoUrl(String url, long timeStamp);
    void onChargeJump(com.tencent.ilive.giftpanelcomponent_interface.callback.ChargeCallback chargeCallback);
}
