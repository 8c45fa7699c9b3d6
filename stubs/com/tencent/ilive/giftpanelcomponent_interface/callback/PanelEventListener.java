package com.tencent.ilive.giftpanelcomponent_interface.callback;

import com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent;

// Stand-in for the live SDK's listener of what the user does in the gift panel.
public interface PanelEventListener {
    void sendComboGiftEvent(PanelSendGiftEvent event);
    void sendGift(PanelSendGiftEvent event);
    void sendGiftOver(PanelSendGiftEvent event);
    void onSendGiftNeedAuth();
    void onLeftBalanceLow(int type);
}
