package com.tencent.ilive.giftpanelcomponent_interface.callback;

// Stand-in for the live SDK's provider of the gift panel's colours, texts and coin icon (0 or null: the panel's own).
public interface GiftPanelResProvider {
    default String getBalanceText() {
        return null;
    }

    int getBalanceTvColor();
    String getChargeText();
    int getChargeTvColor();

    default int getCoinResId() {
        return 0;
    }
}
