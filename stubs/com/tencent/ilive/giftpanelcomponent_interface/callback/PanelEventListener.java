package com.tencent.ilive.giftpanelcomponent_interface.callback;

// Stand-in for the live SDK's interface PanelEventListener (not in the first commit).
public interface PanelEventListener {
    void sendComboGiftEvent(com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent panelSendGiftEvent);
    default void sendGiftOver(Object panelSendGiftInfo) {}
    default void sendGift(Object panelSendGiftInfo) {}
    void onSendGiftNeedAuth();
    default void sendGift(com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent mPanelSendGiftEvent) {}
    default void sendGiftOver(com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent mPanelSendGiftEvent) {}
    void onLeftBalanceLow(int type);
}
