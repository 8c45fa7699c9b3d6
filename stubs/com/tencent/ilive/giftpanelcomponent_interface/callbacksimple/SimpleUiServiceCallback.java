package com.tencent.ilive.giftpanelcomponent_interface.callbacksimple;

// Stand-in for the live SDK's class SimpleUiServiceCallback (not in the first commit).
public class SimpleUiServiceCallback {
    public void onPresentGift(com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent panelSendGiftEvent) {}
    public void onPresentGiftFail(com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent panelSendGiftEvent) {}
}
