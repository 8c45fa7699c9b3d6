package com.tencent.ilive.giftpanelcomponent_interface.callback;

// Stand-in for the live SDK's interface ChargeCallback (not in the first commit).
public interface ChargeCallback {
    void onChargeOk(long balance);
    void onChargeError(int errorCode, String desc);
}
