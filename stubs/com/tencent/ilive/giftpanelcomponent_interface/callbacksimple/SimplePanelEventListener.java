package com.tencent.ilive.giftpanelcomponent_interface.callbacksimple;

// Stand-in for the live SDK's class SimplePanelEventListener (not in the first commit).
public class SimplePanelEventListener {
    public void sendGift(com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent event) {}
    public void sendComboGiftEvent(com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent event) {}
    public void onLeftBalanceLow(int leftBalance) {}
    public void sendGiftOver(com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent event) {}
    public void onSendGiftNeedAuth() {}
}
