package com.tencent.ilive.giftpanelcomponent_interface.callback;

// Stand-in for the live SDK's interface GiftPanelResProvider (not in the first commit).
public interface GiftPanelResProvider {
}
