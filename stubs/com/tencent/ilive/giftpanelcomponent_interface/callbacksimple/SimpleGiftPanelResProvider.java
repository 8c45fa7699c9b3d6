package com.tencent.ilive.giftpanelcomponent_interface.callbacksimple;

// Stand-in for the live SDK's class SimpleGiftPanelResProvider (not in the first commit).
public class SimpleGiftPanelResProvider {
    public int getChargeTvColor() { return 0; }
    public int getCoinResId() { return 0; }
}
