package com.tencent.ilive.giftpanelcomponent_interface.callbacksimple;

import com.tencent.ilive.giftpanelcomponent_interface.callback.PanelEventListener;
import com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent;

// Stand-in for the live SDK's empty gift panel listener, to override in part.
public class SimplePanelEventListener implements PanelEventListener {
    public void sendGift(PanelSendGiftEvent event) {}
    public void sendComboGiftEvent(PanelSendGiftEvent event) {}
    public void onLeftBalanceLow(int leftBalance) {}
    public void sendGiftOver(PanelSendGiftEvent event) {}
    public void onSendGiftNeedAuth() {}
}
