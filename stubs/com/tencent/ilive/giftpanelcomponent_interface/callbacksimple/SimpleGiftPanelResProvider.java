package com.tencent.ilive.giftpanelcomponent_interface.callbacksimple;

import com.tencent.ilive.giftpanelcomponent_interface.callback.GiftPanelResProvider;

// Stand-in for the live SDK's resource provider that keeps all of the panel's own look.
public class SimpleGiftPanelResProvider implements GiftPanelResProvider {
    public int getBalanceTvColor() { return 0; }
    public String getChargeText() { return null; }
    public int getChargeTvColor() { return 0; }
    public int getCoinResId() { return 0; }
}
