package com.tencent.ilive.giftpanelcomponent_interface.callback;

// Stand-in for the live SDK's interface PanelEventListener (not in the first commit).
public interface PanelEventListener {
    void sendComboGiftEvent(com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent panelSendGiftEvent);
    void sendGiftOver(java.lang.Object panelSendGiftInfo);
    void sendGift(java.lang.Object panelSendGiftInfo);
    void onSendGiftNeedAuth();
    void sendGift(com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent mPanelSendGiftEvent);
    void sendGiftOver(com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent mPanelSendGiftEvent);
    void onLeftBalanceLow(int type);
}
